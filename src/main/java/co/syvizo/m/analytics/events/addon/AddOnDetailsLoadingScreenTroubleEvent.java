/*
 * Records choices made in the loading-screen trouble options under the AddOnLoadingscreen
 * category, the same category that AddOnLoadingScreenAnalyticsEvent uses. Each method raises one
 * LoadingScreenTroubleAction constant with no label, and install and uninstall come from
 * AddOnDetails.
 */
package co.syvizo.m.analytics.events.addon;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.tracers.misc.actions.LoadingScreenTroubleAction;

public final class AddOnDetailsLoadingScreenTroubleEvent extends AddOnDetails
{
    @Override
    public ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.AddOnLoadingscreen;
    }

    private AddOnDetailsLoadingScreenTroubleEvent()
    {
    }

    /**
     * Builds a new instance per call. The class is final and its constructor private, so other
     * classes obtain instances only through this method.
     */
    public static AddOnDetailsLoadingScreenTroubleEvent get()
    {
        return new AddOnDetailsLoadingScreenTroubleEvent();
    }

    public void openTroubleOptionsByUser()
    {
        doRaise(LoadingScreenTroubleAction.OPEN_TROUBLE_OPTIONS_BY_USER);
    }

    public void selectEverythingOk()
    {
        doRaise(LoadingScreenTroubleAction.EVERYTHING_OK);
    }

    public void selectRecreateSemperfied()
    {
        doRaise(LoadingScreenTroubleAction.RECREATE_SEMPERFIED);
    }

    public void selectRemoveSemperfied()
    {
        doRaise(LoadingScreenTroubleAction.REMOVE_SEMPERFIED);
    }

    public void selectRestoreOriginal()
    {
        doRaise(LoadingScreenTroubleAction.RESTORE_ORIGINAL);
    }

    public void selectFeedback()
    {
        doRaise(LoadingScreenTroubleAction.FEEDBACK);
    }
}
