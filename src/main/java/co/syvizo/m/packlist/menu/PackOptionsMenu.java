package co.syvizo.m.packlist.menu;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.syvizo.R;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.moremenu.CustomOptionsMenuItemBase;
import co.syvizo.m.moremenu.MoreMenuItemList;
import co.syvizo.m.packlist.items.PackMenuOption;
import co.syvizo.m.packlist.items.PackUiData;

/**
 * Popup list of pack options anchored to a view. The options are built once, in the constructor,
 * so options that change later need a new instance.
 */
public class PackOptionsMenu {

    private final Context context;
    private final View anchor;
    private final ListPopupWindow listPopupWindow;
    private final MoreMenuItemList menuItems;

    public PackOptionsMenu(View anchor, PackUiData uiData) {
        this.anchor = anchor;
        this.context = anchor.getContext();
        this.listPopupWindow = new ListPopupWindow(context);
        // createOptions runs only here; the popup adapter in initPopUp wraps this same list.
        this.menuItems = uiData.getMenuOptionsFactory(context).createOptions();
        initPopUp();
    }

    private int getSize(@DimenRes int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    private void initPopUp() {
        int minWidth = getSize(R.dimen.more_menu_item_width);
        MenuListAdapter adapter = new MenuListAdapter(context, menuItems, listPopupWindow);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setAnchorView(anchor);
        // Width comes from a dimension resource, not from the rows' content.
        listPopupWindow.setWidth(minWidth);
        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        // Modal, so the popup takes focus while it is shown.
        listPopupWindow.setModal(true);
    }

    public void show() {
        listPopupWindow.show();
    }

    /**
     * Provides the options to display in a pack menu
     * and handles clicks on them.
     */
    public interface Adapter {
        /**
         * Will be called when ever a pack menu is requested
         * @return the options menu to display
         */
        MenuOptionsFactory getOptionsFactory(Context context, PackUiData uiData);

        /**
         * Will be called when a menu item is clicked from the options menu
         * @param option the option type clicked. See {@link PackMenuOption}
         * @param pack the pack this option is for
         * @param position the position in the list the pack was in
         */
        void onOptionClicked(PackMenuOption option, Pack pack, int position);
    }

    public interface MenuOptionsFactory {
        /**
         * Will be called when ever a pack menu is requested
         * @return the options menu to display
         */
        MoreMenuItemList createOptions();
    }

    /**
     * The click listener is replaced on every getView call, so a recycled row always runs the
     * click handler of the item now at its position.
     */
    private class MenuListAdapter extends ArrayAdapter<CustomOptionsMenuItemBase> {

        private final ListPopupWindow listPopupWindow;

        public MenuListAdapter(Context context, MoreMenuItemList menuItems, ListPopupWindow listPopupWindow) {
            // A layout id of 0 is never inflated because getView is overridden and each item
            // builds its own view.
            super(context, 0, menuItems);
            this.listPopupWindow = listPopupWindow;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CustomOptionsMenuItemBase item = getItem(position);
            View view = item.getView(parent, convertView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss before running the item's action, so the popup is already closed
                    // when the action runs.
                    listPopupWindow.dismiss();
                    item.onClickListener.onClick(v);
                }
            });
            return view;
        }
    }
}
