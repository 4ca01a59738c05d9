/*
 * Builds the more-menu entries shown for one pack in the section overview. createMenuItemsFor
 * decides which entries appear and in what order. Each create method resolves its label from the
 * context and takes its click listener from the pack's item data, so a click reports the matching
 * PackMenuOption back through that data. Label-only entries go through createItem; the view-as
 * entry also shows the name of the pack's current manner.
 */
package co.syvizo.m.section.packsoverview.items;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.moremenu.CustomOptionsMenuItemBase;
import co.syvizo.m.moremenu.MoreMenuItemList;
import co.syvizo.m.packlist.menu.PackOptionsMenuItemAdvanced;
import co.syvizo.m.packlist.menu.PackOptionsMenuItemSimple;

public enum PackItemMoreMenuItemFactory {
    /**
     * Single-element enum used as a singleton; it has no fields, so the one instance serves every
     * pack.
     */
    INSTANCE;

    public MoreMenuItemList createMenuItemsFor(Context context, SectionPackUiItemData data) {
        MoreMenuItemList menuItems = MoreMenuItemList.empty();

        // Entries are added in display order. View-as comes first and only for vocabulary packs,
        // followed by terms, share, move, feedback, rate and uninstall. A vocabulary pack
        // therefore gets seven entries and any other pack six.
        if(data.pack.getManner() == Manner.VOCABULARY) {
            menuItems.add(createViewAs(context, data));
        }

        menuItems.add(createTerms(context, data));
        menuItems.add(createShare(context, data));
        menuItems.add(createMove(context, data));
        menuItems.add(createFeedback(context, data));
        menuItems.add(createRate(context, data));
        menuItems.add(createUninstall(context, data));

        return menuItems;
    }

    private CustomOptionsMenuItemBase createViewAs(Context context, SectionPackUiItemData data) {
        // The second text comes from getCurrentManner, while whether this entry appears at all is
        // decided by getManner in createMenuItemsFor.
        String mannerString = context.getString(getMannerNameResId(data.pack.getCurrentManner()));
        String label = context.getString(R.string.section_pack_overview_more_menu_1);
        // The listener is built now but calls back only when clicked, reporting the option fixed
        // here.
        View.OnClickListener onClickListener = data.getOnClickListener(PackMenuOption.VIEW_AS);

        return new PackOptionsMenuItemAdvanced(onClickListener, label, mannerString);
    }

    private int getMannerNameResId(Manner manner) {
        // Starts at the vocabulary name, so a manner with no case still gets a label after the
        // missed case is reported.
        int resId = R.string.settings_change_user_manner_mc_name;

        switch (manner) {
            case MIXED:
                resId = R.string.settings_change_user_manner_mixed_name;
                break;
            case VOCABULARY:
                resId = R.string.settings_change_user_manner_mc_name;
                break;
            case FLASHCARD:
                resId = R.string.settings_change_user_manner_flashcard_name;
                break;
            default:
                ExceptionHandler.logAndSendException(new MissedCaseException("Missing case for manner: " + manner));
        }
        return resId;
    }

    private CustomOptionsMenuItemBase createTerms(Context context, SectionPackUiItemData data) {
        return createItem(context, data, R.string.section_pack_overview_more_menu_2, PackMenuOption.TERMS);
    }

    private CustomOptionsMenuItemBase createShare(Context context, SectionPackUiItemData data) {
        return createItem(context, data, R.string.section_pack_overview_more_menu_7, PackMenuOption.SHARE);
    }

    private CustomOptionsMenuItemBase createMove(Context context, SectionPackUiItemData data) {
        return createItem(context, data, R.string.section_pack_overview_more_menu_3, PackMenuOption.MOVE);
    }

    private CustomOptionsMenuItemBase createFeedback(Context context, SectionPackUiItemData data) {
        return createItem(context, data, R.string.section_pack_overview_more_menu_4, PackMenuOption.FEEDBACK);
    }

    private CustomOptionsMenuItemBase createRate(Context context, SectionPackUiItemData data) {
        return createItem(context, data, R.string.section_pack_overview_more_menu_5, PackMenuOption.RATE);
    }

    private CustomOptionsMenuItemBase createUninstall(Context context, SectionPackUiItemData data) {
        return createItem(context, data, R.string.section_pack_overview_more_menu_6, PackMenuOption.UNINSTALL);
    }

    /**
     * Creates a simple menu item with the given label that reports the given option when clicked.
     */
    @NonNull
    private CustomOptionsMenuItemBase createItem(Context context, SectionPackUiItemData data, @StringRes int labelResId, PackMenuOption option) {
        // The label is resolved once when the menu is built, not when the entry is shown.
        String label = context.getString(labelResId);
        View.OnClickListener onClickListener = data.getOnClickListener(option);
        return new PackOptionsMenuItemSimple(onClickListener, label);
    }

}
