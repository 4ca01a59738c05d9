/*
 * Records onboarding clicks and app selections under the boarding category. Each public method
 * passes an Action constant, a label and an integer value to doRaise. Dialog options and pages
 * send their explicit ids rather than ordinals, and selection state is encoded as 1 or 2.
 * Instances come only from create().
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class OnBoardingCAnalyticsEvent extends AnalyticsEventBase {

    private OnBoardingCAnalyticsEvent() {
    }

    public static OnBoardingCAnalyticsEvent create() {
        return new OnBoardingCAnalyticsEvent();
    }

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.BoardingC;
    }

    public void preselectClick(String packageName) {
        doRaise(Action.preselectionClick, packageName);
    }

    public void curatedItemDialogClick(String packageName, DialogOption option){
        doRaise(Action.curatedItemDialogClick, packageName, option.id);
    }

    public void buttonClick(ButtonClickLabel clickLabels, SelectAppsPage currentPage) {
        doRaise(Action.buttonClick, clickLabels.name(), currentPage.id);
    }

    public void appSelect(String packageName, boolean isSelected) {
        // Deselected maps to 1 and selected to 2, so appSelect(name, true) raises the value 2.
        int option = 1;
        if (isSelected)
            option = 2;

        doRaise(Action.appSelect, packageName, option);
    }

    /**
     * Uses the same 1 or 2 encoding as appSelect, with the group's enum name as the label.
     */
    public void appGroupSelect(AppGroup group, boolean isSelected){
        int option = 1;
        if(isSelected)
            option = 2;
        doRaise(Action.appGroupSelect, group.name(), option);
    }

    /* ************************************************************************************
     * Enums
     * ***********************************************************************************/

    public enum Action {
        preselectionClick,
        curatedItemDialogClick,
        buttonClick,
        appSelect,
        appGroupSelect
    }

    /**
     * These ids are the values sent with the event. Changing an id changes what reporting sees,
     * while reordering the constants does not.
     */
    public enum DialogOption {
        END_SETUP(1),
        EDIT(2),
        CANCEL(3);

        int id;

        DialogOption(int id) {
            this.id = id;
        }
    }

    public enum ButtonClickLabel {
        finalizeBoarding,
        adjustApps,
    }

    public enum SelectAppsPage {
        preselection(1),
        edit(2),
        manualSelect(3);

        int id;

        SelectAppsPage(int id) {
            this.id = id;
        }
    }

    public enum AppGroup {
        social,
        games
    }
}
