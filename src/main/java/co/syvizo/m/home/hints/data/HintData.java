/*
 * Base for home widget hints: each subclass supplies an identifier, a view and click actions, and
 * may override priority and blocking. createHintView records the Context before it delegates to
 * doCreateHintView. Click actions built later read that Context, so a view must be created before
 * any action that needs it is built or run. The helper factories wrap clicks so that each one
 * reports a tap event, logs interactions against the identifier and can start an Activity.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.data.HintInteraction;
import co.syvizo.m.home.hints.HintButton;
import co.syvizo.m.home.hints.HintViewEvent;

public abstract class HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintData.class, true);

    /**
     * Set only by createHintView; read by getContext and by the Runnables from
     * createActionForIntent.
     */
    private Context context;
    protected ViewGroup parent;

    public abstract HintIdentifier getHintIdentifier();


    // - - - - - - - - - - -
    // Button actions
    // - - - - - - - - - - -

    /**
     * Returns the Runnable that should be triggered when the hint view
     * is clicked
     */
    public abstract Runnable getPrimaryClickAction();
    /**
     * Default priority is 0 unless a subclass overrides it.
     */
    public int getPriority() { return 0; }

    /**
     * By default the click for 'no, Thanks!' is implemented.
     * Override this if you do not like that
     */
    public Runnable getSecondaryClickAction() {
        return createNoThanksClickAction();
    }


    // - - - - - - - - - -
    // Validation
    // - - - - - - - - - -

    public boolean isBlocked() {
        // By default a hint is never blocked.
        return false;
    }

    // -------- Create HintView ---------

    public View createHintView(Context context, ViewGroup viewGroup) {
        // Stored before delegating, so actions built afterwards can reach the Context.
        this.context = context;
        return doCreateHintView(context, viewGroup);
    }

    @Nullable
    protected abstract View doCreateHintView(Context context, ViewGroup viewGroup);

    protected Context getContext() {
        // A null Context is reported but still returned, so callers receive null here rather than
        // an exception.
        if (context == null) {
            LOG.e("getContext() will return NULL");
            ExceptionHandler.logAndSendException(new IllegalStateException("Context NULL, should not happen"));
        }

        return context;
    }

    protected Runnable createNoThanksClickAction() {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                // Reports a NORMAL tap first, then tells the identifier that the hint was
                // declined.
                HintViewEvent.create().tapHint(HintData.this, HintButton.NORMAL);
                getHintIdentifier().noThanksClick();
            }
        };

        return runnable;
    }

    protected Runnable createAction(HintButton hintButtonClicked, Runnable additionalRunnable) {
        // Passes a null intent, so the resulting action runs its side steps and ends at the
        // warning branch without starting an Activity.
        return createActionForIntent(null, hintButtonClicked, additionalRunnable);
    }


    protected Runnable createActionForIntent(Intent intent, HintButton hintButtonClicked) {
        return createActionForIntent(intent, hintButtonClicked, null);
    }



    protected Runnable createActionForIntent(final Intent intent, final HintButton hintButtonClicked, final Runnable additionalRunnable) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                LOG.d("Button click on HomeWidgetHint: " + HintData.this.getHintIdentifier() + "; Button: " + hintButtonClicked.name());
                HintViewEvent.create().tapHint(HintData.this, hintButtonClicked);


                // The extra Runnable runs after the tap event and before the interactions are
                // logged.
                if (additionalRunnable != null) {
                    additionalRunnable.run();
                }


                // Both Interacted and ActionClicked are logged for every button, including NORMAL.
                HintData.this.getHintIdentifier().logInteraction(HintInteraction.Interacted);
                HintData.this.getHintIdentifier().logInteraction(HintInteraction.ActionClicked);


                // A null intent is allowed and only logged. Otherwise the Activity is started with
                // the Context saved by createHintView.
                if (intent == null) {
                    LOG.w("Intent == null.");

                } else {
                    HintData.this.context.startActivity(intent);
                }



            }
        };

        return runnable;

    }
}
