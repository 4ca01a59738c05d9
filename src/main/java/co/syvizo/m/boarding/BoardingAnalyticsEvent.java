/*
 * Records boarding-flow analytics through one shared instance. appSelect raises a product event
 * through doRaise, while the other methods store BOARDING events through
 * getDbAnalytics().createAndStore, each choosing a BoardingAction and an EventLabel and sometimes
 * a numeric value and text. Several methods accept null and store a fixed id or text instead.
 */
package co.syvizo.m.boarding;

import co.syvizo.m.accounts.data.RegistrationType;
import co.syvizo.m.addons.data.AddOn;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.BoardingAction;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.views.overlays.BubblesChoiceView;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.tutorial.view.FeatureLsChoiceView;

public class BoardingAnalyticsEvent extends AnalyticsEventBase {

    /***********************************************************************************************
     * Init
     **********************************************************************************************/

    private static BoardingAnalyticsEvent instance = new BoardingAnalyticsEvent();
    private static final LLog LOG = LLogImpl.getLogger(BoardingAnalyticsEvent.class);

    /**
     * Returns the instance created when the class loads, so every caller shares it.
     */
    public static BoardingAnalyticsEvent get() {
        return BoardingAnalyticsEvent.instance;
    }


    /**
     * Actions for the BoardingC product category; only appSelect is raised in this class.
     */
    public enum BoadingCAction {

        /**
         * Boarding: selected preselected item
         */
        preselectionClick,

        /**
         * Boarding: selected item with suggestions dialog
         */
        curatedItemDialogClick,

        buttonClick,

        appSelect,

        appGroupSelect
    }

    public void appSelect(String appName, boolean isActivated) {
        // Encodes the new checkbox state as 2 when activated and 1 when not, with the app name as
        // the event text.
        int val = (isActivated) ? 2 : 1;
        doRaise(ProductAnalyticsCategory.BoardingC, BoadingCAction.appSelect, appName, val);
    }

    /***
     * Log an {@link Language} result, if no language could be guessed, send the String "NULL".
     */
    public void guessLanguageResult(Language guessedLanguage) {
        String name = "NULL";
        if (guessedLanguage != null)
            name = guessedLanguage.toString();

        getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.LANG_GUESS, EventLabel.INFO, name);
    }

    public void logHaveToCreateDefault() {
        getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.LANG_FALLBACK, EventLabel.ERROR);
    }

    public void noteRemindFromNoContent() {
        getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.REMIND_LS, EventLabel.SUCCESS);
    }

    @Deprecated
    public void logSelection(FeatureLsChoiceView.Selected decision) {
        // None is stored as WASTEFUL with the text NoSelection; any other choice as SUCCESS with
        // its ordinal as value and its name as text.
        switch (decision) {
            case None:
                getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.DECIDE, EventLabel.WASTEFUL, "NoSelection");
                break;

            default:
                getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.DECIDE, EventLabel.SUCCESS, decision.ordinal(), decision.name());
                break;
        }
    }

    /**
     * Converts by constant name, so each BubblesChoiceView.Selected constant needs a same-named
     * FeatureLsChoiceView.Selected constant, or valueOf throws IllegalArgumentException.
     */
    public void logSelection(BubblesChoiceView.Selected decision) {
        logSelection(FeatureLsChoiceView.Selected.valueOf(decision.name()));
    }

    public void installFromBubbles(AddOn addOn) {
        // The add-on identifier is stored twice, as its id for the value and its name for the
        // text.
        getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.ADD_ON_INSTALL, EventLabel.SUCCESS,
                addOn.getIdentifier().getId(), addOn.getIdentifier().name());
    }

    public void trackParentMailChange(String oldMail, String newMail) {
        // Both addresses are stored as given, old one first, under the CHANGE label.
        getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.PARENTS_MAIL_CHANGE, EventLabel.CHANGE, oldMail, newMail);
    }

    public void noteErrorOnRegistration(ServerError error) {
        // the error can be null (no answer from the server), its text is stored as given
        getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.BUBBLES_REGISTER, EventLabel.FAIL, String.valueOf(error));
    }

    public void noteRegistrationSuccess(RegistrationType registrationType) {
        // The ordinal is read, so the type must not be null, and reordering the RegistrationType
        // constants changes the stored value.
        getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.BUBBLES_REGISTER, EventLabel.SUCCESS, registrationType.ordinal(), registrationType.name());
    }

    /**
     * Log to analytics when the stay button in the quitdialog is pressed.
     */
    public void logStayClick(ActivityIdentifier activityIdentifier) {
        // A null identifier is stored with id 0 and, through string concatenation, the text null;
        // otherwise its own id and toString text are stored.
        int exerciseTypeID = 0;
        if (activityIdentifier != null)
            exerciseTypeID = activityIdentifier.getId();


        getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.QUIT_DIALOG, EventLabel.DISMISS, exerciseTypeID, activityIdentifier + "");
    }


    /**
     * Log to analytics when the quit button in the quitdialog is pressed.
     */
    public void logQuitClick(ActivityIdentifier activityIdentifier) {
        // Same null handling as logStayClick, labelled QUIT instead of DISMISS.
        int exerciseTypeID = 0;
        if (activityIdentifier != null)
            exerciseTypeID = activityIdentifier.getId();

        getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.QUIT_DIALOG, EventLabel.QUIT, exerciseTypeID, activityIdentifier + "");
    }


    /**
     * Log to analytics when the quitdialog is displayed.
     */
    public void logQuitDialogShown(ActivityIdentifier activityIdentifier) {
        // Same null handling as logStayClick, labelled SHOW.
        int exerciseTypeID = 0;
        if (activityIdentifier != null)
            exerciseTypeID = activityIdentifier.getId();

        getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.QUIT_DIALOG, EventLabel.SHOW, exerciseTypeID, activityIdentifier + "");
    }
}
