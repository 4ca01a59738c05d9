/*
 * Shows a modal popup list anchored to a view, filled with menu items that a factory supplies. The
 * constructor takes its context from the anchor, asks the factory for the items once, and sets up
 * the popup, so show can be called right away. Each row's click first dismisses the popup and then
 * runs that item's own click listener.
 */
package co.syvizo.m.creator.own.menu;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.syvizo.R;
import co.syvizo.m.moremenu.CustomOptionsMenuItemBase;
import co.syvizo.m.moremenu.MoreMenuItemList;

public class OwnPackOptionsMenu {
    private final Context context;
    private final View anchor;
    private final ListPopupWindow listPopupWindow;
    private final MoreMenuItemList menuItems;

    public OwnPackOptionsMenu(View anchor, MenuOptionsFactory factory) {
        this.anchor = anchor;
        this.context = anchor.getContext();
        this.listPopupWindow = new ListPopupWindow(context);
        this.menuItems = factory.createOptions();
        initPopUp();
    }

    private int getSize(@DimenRes int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    private void initPopUp() {
        // The width comes from a dimension resource, converted to whole pixels, and the height
        // follows the list's content.
        int size = getSize(R.dimen.more_menu_item_width);
        listPopupWindow.setAdapter(new MenuListAdapter(context, menuItems, listPopupWindow));
        listPopupWindow.setAnchorView(anchor);
        listPopupWindow.setWidth(size);

        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        // A modal popup takes touch and key input while it is shown.
        listPopupWindow.setModal(true);
    }

    public void show() {
        listPopupWindow.show();
    }

    private class MenuListAdapter extends ArrayAdapter<CustomOptionsMenuItemBase> {
        private final ListPopupWindow listPopupWindow;

        public MenuListAdapter(Context context, MoreMenuItemList menuItems, ListPopupWindow listPopupWindow) {
            // The resource id is 0 because each item builds its own row view in getView.
            super(context, 0, menuItems);
            this.listPopupWindow = listPopupWindow;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CustomOptionsMenuItemBase item = getItem(position);
            // The item may reuse convertView, so the listener is set again on every call, since a
            // recycled row would otherwise keep the listener of a different item.
            View view = item.getView(parent, convertView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // Dismissing before the callback means the popup closes even if the callback opens
                // another screen or throws.
                listPopupWindow.dismiss();
                item.onClickListener.onClick(v);
                }
            });
            return view;
        }
    }

    public interface MenuOptionsFactory {
        MoreMenuItemList createOptions();
    }
}
