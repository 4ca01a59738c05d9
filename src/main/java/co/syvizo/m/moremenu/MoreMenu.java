/*
 * Shows a list of menu items as a modal popup anchored to a view. The constructor takes the
 * anchor's context, creates the ListPopupWindow and configures it at once, so show can be called
 * right after construction. The inner adapter asks each item for its own row view. It also wraps
 * each click so the popup is dismissed before the item's listener runs.
 */
package co.syvizo.m.moremenu;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.syvizo.R;

public class MoreMenu {

    private final View anchor;
    private final MoreMenuItemList menuItems;
    private final ListPopupWindow listPopupWindow;
    private final Context context;

    public MoreMenu(View anchor, MoreMenuItemList menuItems) {
        this.anchor = anchor;
        context = anchor.getContext();
        listPopupWindow = new ListPopupWindow(context);
        this.menuItems = menuItems;
        initPopUp();
    }

    private void initPopUp() {
        int width = getSize(R.dimen.more_menu_item_width);
        listPopupWindow.setAdapter(new MenuListAdapter(context, menuItems, listPopupWindow));
        listPopupWindow.setAnchorView(anchor);
        listPopupWindow.setWidth(width);
        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setModal(true);
    }

    private int getSize(@DimenRes int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public void show() {
        listPopupWindow.show();
    }

    private class MenuListAdapter extends ArrayAdapter<CustomOptionsMenuItemBase> {

        private final ListPopupWindow listPopupWindow;

        public MenuListAdapter(Context context, MoreMenuItemList menuItems, ListPopupWindow listPopupWindow) {
            // Resource id 0 is passed because ArrayAdapter never inflates rows itself here:
            // getView is overridden and delegates to each item.
            super(context, 0, menuItems);
            this.listPopupWindow = listPopupWindow;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CustomOptionsMenuItemBase item = getItem(position);
            View menuItem = item.getView(parent, convertView);
            // A new listener is set on every getView call, so a recycled row always triggers the
            // item currently at its position.
            menuItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listPopupWindow.dismiss();
                    item.onClickListener.onClick(v);
                }
            });

            return menuItem;
        }
    }
}
