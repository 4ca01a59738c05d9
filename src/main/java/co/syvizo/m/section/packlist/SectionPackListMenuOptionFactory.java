/*
 * Builds the overflow menu entries for one pack row in a section list. createOptions adds a
 * view-as entry only for vocabulary packs, then adds terms, move and uninstall entries in that
 * order. Each entry takes its text from a string resource and its click listener from the row's
 * PackUiData for a PackMenuOption, so a click is routed back through that data object. The move
 * entry's label is chosen when the menu is built, from how many vocabulary sections and editable
 * classes exist.
 */
package co.syvizo.m.section.packlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.moremenu.CustomOptionsMenuItemBase;
import co.syvizo.m.moremenu.MoreMenuItemList;
import co.syvizo.m.packlist.items.PackMenuOption;
import co.syvizo.m.packlist.items.PackUiData;
import co.syvizo.m.packlist.menu.PackOptionsMenu;
import co.syvizo.m.packlist.menu.PackOptionsMenuItemAdvanced;
import co.syvizo.m.packlist.menu.PackOptionsMenuItemSimple;

public class SectionPackListMenuOptionFactory implements PackOptionsMenu.MenuOptionsFactory {

    /**
     * The context and row data are fixed for each factory, and createOptions passes both to every
     * builder.
     */
    private final Context context;
    private final PackUiData data;

    public SectionPackListMenuOptionFactory(Context context, PackUiData data) {
        this.context = context;
        this.data = data;
    }

    private CustomOptionsMenuItemBase createFeedback(Context context, PackUiData pack) {
        return createItem(context, pack, R.string.section_pack_overview_more_menu_4, PackMenuOption.FEEDBACK);
    }
    @NonNull
    private static CustomOptionsMenuItemBase createItem(Context context, PackUiData pack, @StringRes int textId, PackMenuOption option) {
        String feedback = context.getString(textId);
        View.OnClickListener listener = pack.createOnClickListener(option);
        return new PackOptionsMenuItemSimple(listener, feedback);
    }

    private CustomOptionsMenuItemBase createMove(Context context, PackUiData pack) {
        // The counts are queried each time the menu is built, so the label follows the current
        // database. With 2 classes and 1 section it shows the section-or-class text. With 2
        // classes and 0 sections it shows the class-only text. With 0 classes it shows the third
        // menu string, whatever the section count.
        long sectionsCount = SectionDao.countVocabSections();
        long classesCount = SemperClass.countAllEditable();

        int textId;
        if (classesCount > 0 && sectionsCount > 0) {
            textId = R.string.pack_details_move_to_section_or_class;
        } else if (classesCount > 0) {
            textId = R.string.pack_details_move_to_class;
        } else {
            textId = R.string.section_pack_overview_more_menu_3;
        }

        return createItem(context, pack, textId, PackMenuOption.MOVE);
    }

    private CustomOptionsMenuItemBase createRate(Context context, PackUiData pack) {
        return createItem(context, pack, R.string.section_pack_overview_more_menu_5, PackMenuOption.RATE);
    }

    private CustomOptionsMenuItemBase createShare(Context context, PackUiData pack) {
        return createItem(context, pack, R.string.section_pack_overview_more_menu_7, PackMenuOption.SHARE);
    }

    private CustomOptionsMenuItemBase createTerms(Context context, PackUiData pack) {
        return createItem(context, pack, R.string.section_pack_overview_more_menu_2, PackMenuOption.TERMS);
    }

    private CustomOptionsMenuItemBase createUninstall(Context context, PackUiData pack) {
        return createItem(context, pack, R.string.section_pack_overview_more_menu_6, PackMenuOption.UNINSTALL);
    }




    private CustomOptionsMenuItemBase createViewAs(Context context, PackUiData data) {
        // The label shows the pack's current manner as a second text, so this uses the advanced
        // item with two strings instead of createItem.
        String mannerName = context.getString(getMannerNameResId(data.pack.getCurrentManner()));
        String viewAs = context.getString(R.string.section_pack_overview_more_menu_1);
        View.OnClickListener listener = data.createOnClickListener(PackMenuOption.VIEW_AS);
        return new PackOptionsMenuItemAdvanced(listener, viewAs, mannerName);
    }

    private @StringRes int getMannerNameResId(Manner manner) {

        // There is no default branch, so a manner other than these three falls through to the
        // report below.
        switch (manner) {
            case FLASHCARD:
                return R.string.settings_change_user_manner_flashcard_name;
            case VOCABULARY:
                return R.string.settings_change_user_manner_mc_name;
            case MIXED:
                return R.string.settings_change_user_manner_mixed_name;
        }

        // An unhandled manner is reported, not thrown, and the multiple-choice name is returned so
        // the menu still builds.
        ExceptionHandler.logAndSendException(new MissedCaseException("Missing case for manner: " + manner));
        return R.string.settings_change_user_manner_mc_name;
    }

    @Override
    public MoreMenuItemList createOptions() {

        MoreMenuItemList moreMenuItemList = MoreMenuItemList.empty();

        // The check uses getManner, while the view-as label shows getCurrentManner, so whether the
        // entry appears and what it displays come from different accessors.
        if (data.pack.getManner() == Manner.VOCABULARY) {
            moreMenuItemList.add(createViewAs(context, data));
        }

        // These three are added for every pack, in this order, after the optional view-as entry.
        moreMenuItemList.add(createTerms(context, data));
        moreMenuItemList.add(createMove(context, data));
        moreMenuItemList.add(createUninstall(context, data));

        return moreMenuItemList;
    }


}
