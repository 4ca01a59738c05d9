/*
 * Builds the own-pack menu items, one simple item per option with its title taken from a string
 * resource. Clicking an item forwards that option to the given listener. Items are added as
 * upload, edit, delete, and the popup's list adapter shows them in that order.
 */
package co.syvizo.m.creator.own.menu.factory;

import android.content.Context;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.creator.own.menu.OwnPackMenuOption;
import co.syvizo.m.creator.own.menu.OwnPackOptionsMenu;
import co.syvizo.m.moremenu.CustomOptionsMenuItemBase;
import co.syvizo.m.moremenu.MoreMenuItemList;
import co.syvizo.m.packlist.menu.PackOptionsMenuItemSimple;

public class OwnPackOptionsFactory implements OwnPackOptionsMenu.MenuOptionsFactory {

    private final Context context;
    private final OwnPackMenuOption.ClickListener clickListener;

    public OwnPackOptionsFactory(Context context, OwnPackMenuOption.ClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * The option is captured for each item, so one shared listener can tell which entry was
     * tapped.
     */
    private CustomOptionsMenuItemBase create(final OwnPackMenuOption option, int titleRes) {
        return new PackOptionsMenuItemSimple(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onOptionClicked(option);
            }
        }, context.getString(titleRes));
    }

    @Override
    public MoreMenuItemList createOptions() {
        MoreMenuItemList list = MoreMenuItemList.empty();
        list.add(create(OwnPackMenuOption.UPLOAD, R.string.pack_creator_own_pack_option_upload));
        list.add(create(OwnPackMenuOption.EDIT, R.string.pack_creator_own_pack_option_edit));
        list.add(create(OwnPackMenuOption.DELETE, R.string.pack_creator_own_pack_option_delete));
        return list;
    }
}
