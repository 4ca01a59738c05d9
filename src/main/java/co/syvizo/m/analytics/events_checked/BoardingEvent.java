/*
 * Records onboarding analytics under the BOARDING category: quit-dialog shows and clicks, per-step
 * tracking, unexpected step states, language guessing, add-on installs from the bubbles flow and
 * the choice made in BubblesChoiceView. Most methods hand a BoardingAction, an EventLabel and a
 * few values to getDbAnalytics().createAndStore. appSelect goes through doRaise with the BoardingC
 * product category instead. Callers use the shared instance from get().
 */
package co.syvizo.m.analytics.events_checked;

import android.content.DialogInterface;

import co.syvizo.m.addons.data.AddOn;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.BoardingAction;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.boarding.bubbles.views.overlays.BubblesChoiceView;
import co.syvizo.m.getpacks.install.PackInstallEcho;
import co.syvizo.m.preferences.MinimumAppLifetime;

public class BoardingEvent extends AnalyticsEventBase {

    // Instance part
    private static final LLog LOG = LLogImpl.getLogger(BoardingEvent.class);
    private static BoardingEvent instance = new BoardingEvent();

    public static BoardingEvent get() {
        return instance;
    }
    
    
    // Methods    

    public void showRetryNotifyDuringBubbles(PackInstallEcho response) {
        LOG.e("Todo: Log retry NOTIFY of " + response);
    }

    public void showRetryActivityDuringBubbles(PackInstallEcho response) {
        LOG.e("Todo: Log retry SHOW of " + response);
    }

    public void clickRetryInBubbles(PackInstallEcho response, long createdAt) {
        LOG.e("Todo: Log retry EXECUTE of " + response);
    }

    public void logQuitClick(DialogInterface dialog, ActivityIdentifier viewIdentifier) {
        // A null identifier stores 0 as the view id and the text "null" beside it, because string
        // concatenation turns null into "null"; otherwise its getId() and string form are stored.
        int onView = 0;
        if(viewIdentifier != null) {
            onView = viewIdentifier.getId();
        }
        // The two methods below do the same with the labels SHOW and DISMISS, all three under
        // QUIT_DIALOG.
        getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.QUIT_DIALOG, EventLabel.QUIT, onView, viewIdentifier + "");
    }

    public void logQuitDialogShown(DialogInterface dialog, ActivityIdentifier viewIdentifier) {
        int onView = 0;
        if(viewIdentifier != null) {
            onView = viewIdentifier.getId();
        }
        getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.QUIT_DIALOG, EventLabel.SHOW, onView, viewIdentifier + "");
    }

    public void logDismissClick(DialogInterface dialog, ActivityIdentifier viewIdentifier) {
        int onView = 0;
        if(viewIdentifier != null) {
            onView = viewIdentifier.getId();
        }
        getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.QUIT_DIALOG, EventLabel.DISMISS, onView, viewIdentifier + "");
    }

    public void earlyEagerTracking(BubblesStep step, MinimumAppLifetime lifetime) {
        // A null step or lifetime is reported to ExceptionHandler as an IllegalArgumentException
        // and nothing is stored; step is checked first, so if both are null only one report is
        // sent.
        if(step == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        } else if (lifetime == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        } else {
            // Each value is stored by name and by number: the step's enum id and the lifetime's
            // ordinal, both as Long.
            getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.STEP_TRACK, EventLabel.INFO,
                    step.name(), lifetime.name(), Long.valueOf(step.getEnumId()), Long.valueOf(lifetime.ordinal()));
        }
    }

    public void logForcesFinish(UybActivity activity, BubblesStep resumedStep, BubblesStep forbiddenStep, BubblesStep currentStep) {
        // Every argument must be non-null; the activity is stored by its simple class name and
        // each step by name.
        getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.STEP_WEIRD, EventLabel.ERROR, activity.getClass().getSimpleName(),
                resumedStep.name(), forbiddenStep.name(), currentStep.name());
    }

    public void guessLanguageResult(Language language) {
        // A null language is stored as the text "NULL", otherwise as its toString().
        String languageString = "NULL";
        if(language != null) {
            languageString = language.toString();
        }

        getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.LANG_GUESS, EventLabel.INFO, languageString);
    }

    public void logHaveToCreateDefault() {
        getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.LANG_FALLBACK, EventLabel.ERROR);
    }

    public void installFromBubbles(AddOn addOn) {
        // addOn and its identifier must be non-null; both the identifier's id and its constant
        // name are stored.
        getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.ADD_ON_INSTALL, EventLabel.SUCCESS, addOn.getIdentifier().getId(),
                addOn.getIdentifier().name());
    }

    public void logSelection(BubblesChoiceView.Selected selected) {
        // Switching on a null enum throws NullPointerException, so selected must be non-null.
        switch (selected) {
            case None:
                // None counts as WASTEFUL with only a marker string; every other value counts as
                // SUCCESS with its ordinal and name.
                getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.DECIDE, EventLabel.WASTEFUL, "NoSelection");
                break;
            default:
                getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.DECIDE, EventLabel.SUCCESS, selected.ordinal(), selected.name());
        }
    }

    public void noteRemindFromNoContent() {
        getDbAnalytics().createAndStore(EventCategory.BOARDING, BoardingAction.REMIND_LS, EventLabel.SUCCESS);
    }

    /**
     * Constants passed to doRaise as the action under BoardingC.
     */
    public enum BoadingCAction { preselectionClick, curatedItemDialogClick, buttonClick, appSelect, appGroupSelect }


    public void appSelect(String applicationName, boolean selected) {
        // Selection state as a number, e.g. appSelect(name, true) raises value 2 and false raises
        // 1.
        int selectedValue = selected ? 2 : 1;
        doRaise(ProductAnalyticsCategory.BoardingC, BoadingCAction.appSelect, applicationName, selectedValue);
    }
}
