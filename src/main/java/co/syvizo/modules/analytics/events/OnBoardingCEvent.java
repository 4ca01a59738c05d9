/*
 * Tracks the onboarding app-selection flow under the BoardingC category. Labels carry app names or
 * button names, and small numeric codes go in the value slot: dialog-option ids, page ids, and 1
 * or 2 for the selection state.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class OnBoardingCEvent extends EventBase
{
    @Override
    public ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.BoardingC;
    }

    public void preselectClick(String applicationName)
    {
        doRaise(Action.preselectionClick, applicationName);
    }

    public void curatedItemDialogClick(String applicationName, DialogOption dialogOption)
    {
        // The option's id is sent, not its name, so END_SETUP is 1, EDIT is 2 and CANCEL is 3.
        doRaise(Action.curatedItemDialogClick, applicationName, dialogOption.id);
    }

    public void buttonClick(ButtonClickLabel buttonClickLabel, SelectAppsPage selectAppsPage)
    {
        // The label is the button's name() string, and the value is the page id, for example
        // adjustApps on manualSelect gives the value 3.
        doRaise(Action.buttonClick, buttonClickLabel.name(), selectAppsPage.id);
    }

    public void appSelect(String applicationName, boolean selected)
    {
        // Selected maps to 2 and deselected to 1, so the base default of 0 never stands for a
        // selection state.
        int selectNotSelect = (selected) ? 2 : 1;
        doRaise(Action.appSelect, applicationName, selectNotSelect);
    }

    public void appGroupSelect(AppGroup appGroup, boolean selected)
    {
        int selectNotSelect = (selected) ? 2 : 1;
        doRaise(Action.appGroupSelect, appGroup.name(), selectNotSelect);
    }

    public enum AppGroup
    {
        social, games
    }

    public enum SelectAppsPage
    {
        preselection(1),
        edit(2),
        manualSelect(3);

        /**
         * Read directly by the raise methods, so changing these numbers changes the values already
         * being reported.
         */
        int id;

        SelectAppsPage(int i)
        {
            id = i;
        }
    }

    public enum ButtonClickLabel
    {
        finalizeBoarding,
        adjustApps
    }

    public enum DialogOption
    {
        END_SETUP(1),
        EDIT(2),
        CANCEL(3);

        int id;

        DialogOption(int i)
        {
            id = i;
        }
    }

    public enum Action
    {
        preselectionClick, curatedItemDialogClick, buttonClick,
        appSelect, appGroupSelect
    }
}
