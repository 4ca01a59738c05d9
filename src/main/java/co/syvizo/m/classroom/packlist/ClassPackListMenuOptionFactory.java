/*
 * Builds the options menu for one pack in a class's pack list. createOptions adds entries in a
 * fixed order: view-as for vocabulary packs only, then terms, share, move if editable, feedback,
 * rate, and uninstall if editable. Each entry's click listener comes from the pack's PackUiData
 * for the matching PackMenuOption, so the click is handled wherever that data routes it. Labels
 * are resolved from string resources through the given context at the moment the menu is built,
 * not when it is clicked.
 */
package co.syvizo.m.classroom.packlist;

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

public class ClassPackListMenuOptionFactory implements PackOptionsMenu.MenuOptionsFactory {

    private final Context context;
    private final PackUiData data;
    /**
     * Gates the move and uninstall entries; set from the class's canEdit value when the factory is
     * made.
     */
    private final boolean canEdit;

    public ClassPackListMenuOptionFactory(Context context, PackUiData data, boolean canEdit) {
        this.context = context;
        this.data = data;
        this.canEdit = canEdit;
    }

    private CustomOptionsMenuItemBase createFeedback(Context context, PackUiData data) {

        return createItem(context, data, R.string.section_pack_overview_more_menu_4, PackMenuOption.FEEDBACK);
    }

    /**
     * Shared helper for single-label entries: it resolves the label, asks the pack data for a
     * listener tied to the option, and wraps both in a simple menu item.
     */
    @NonNull
    private static CustomOptionsMenuItemBase createItem(Context context, PackUiData data, @StringRes int optionNameResId, PackMenuOption packMenuOption) {
        String optionName = context.getString(optionNameResId);
        View.OnClickListener onClickListener = data.createOnClickListener(packMenuOption);
        return new PackOptionsMenuItemSimple(onClickListener, optionName);
    }

    private CustomOptionsMenuItemBase createMove(Context context, PackUiData data) {
        // Both counts are queried each time the move entry is built, so the label follows the
        // current sections and editable classes.
        long numberOfVocabSections = SectionDao.countVocabSections();
        long numberOfEditableClasses = SemperClass.countAllEditable();

        int optionNameResId;
        // With editable classes and vocab sections both present (say 2 and 3) the label is
        // move-to-section-or-class. With classes but no vocab sections (2 and 0) it is
        // move-to-class. With no editable classes it is the default label, whatever the section
        // count.
        if (numberOfEditableClasses > 0 && numberOfVocabSections > 0) {
            optionNameResId = R.string.pack_details_move_to_section_or_class;
        } else if (numberOfEditableClasses > 0) {
            optionNameResId = R.string.pack_details_move_to_class;
        } else {
            optionNameResId = R.string.section_pack_overview_more_menu_3;
        }

        return createItem(context, data, optionNameResId, PackMenuOption.MOVE);
    }

    private CustomOptionsMenuItemBase createRate(Context context, PackUiData data) {
        return createItem(context, data, R.string.section_pack_overview_more_menu_5, PackMenuOption.RATE);
    }

    private CustomOptionsMenuItemBase createShare(Context context, PackUiData data) {

        return createItem(context, data, R.string.section_pack_overview_more_menu_7, PackMenuOption.SHARE);
    }

    private CustomOptionsMenuItemBase createTerms(Context context, PackUiData data) {
        return createItem(context, data, R.string.section_pack_overview_more_menu_2, PackMenuOption.TERMS);
    }

    private CustomOptionsMenuItemBase createUninstall(Context context, PackUiData packUiData) {
        return createItem(context, packUiData, R.string.section_pack_overview_more_menu_6, PackMenuOption.UNINSTALL);
    }

    /**
     * Two-part entry: a fixed usage label plus the display name of the pack's current manner, read
     * through getCurrentManner.
     */
    private CustomOptionsMenuItemBase createViewAs(Context context, PackUiData data) {
        String optionName = context.getString(getMannerNameResId(data.pack.getCurrentManner()));
        String optionNameUsage = context.getString(R.string.section_pack_overview_more_menu_1);

        View.OnClickListener onClickListener = data.createOnClickListener(PackMenuOption.VIEW_AS);
        return new PackOptionsMenuItemAdvanced(onClickListener, optionNameUsage, optionName);
    }

    private int getMannerNameResId(Manner manner) {
        // Maps each known manner to its display name. Any other value is logged and sent as a
        // missed case, then falls back to the same name as VOCABULARY so the menu still builds.
        switch (manner) {
            case MIXED:
                return R.string.settings_change_user_manner_mixed_name;
            case FLASHCARD:
                return R.string.settings_change_user_manner_flashcard_name;
            case VOCABULARY:
                return R.string.settings_change_user_manner_mc_name;
            default:
                ExceptionHandler.logAndSendException(new MissedCaseException("Missing case for manner: " + manner));
                return R.string.settings_change_user_manner_mc_name;
        }
    }

    @Override
    public MoreMenuItemList createOptions() {
        MoreMenuItemList moreMenuItemList = MoreMenuItemList.empty();

        // The view-as entry is added only when the pack's manner, read here through getManner, is
        // VOCABULARY.
        if (data.pack.getManner() == Manner.VOCABULARY) {
            moreMenuItemList.add(createViewAs(context, data));
        }

        moreMenuItemList.add(createTerms(context, data));
        moreMenuItemList.add(createShare(context, data));

        // Move and uninstall are added only when canEdit is true; with canEdit false and a
        // non-vocabulary pack, the menu holds four entries: terms, share, feedback and rate.
        if (canEdit) {
            moreMenuItemList.add(createMove(context, data));
        }

        moreMenuItemList.add(createFeedback(context, data));
        moreMenuItemList.add(createRate(context, data));

        if (canEdit) {
            moreMenuItemList.add(createUninstall(context, data));
        }

        return moreMenuItemList;
    }
}
