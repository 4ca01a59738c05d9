/*
 * Shows a modal progress dialog while the bound Scope loads, driven by event-bus messages.
 * Loading-start, reset-start and reset-finish events from that scope show it. An ItemsLoaded event
 * hides it. onPause and onResume unregister and re-register it along with the host lifecycle.
 */
package co.syvizo.m.practice.types.study.views.misc;

import android.app.ProgressDialog;
import android.content.Context;

import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.scope.Scope;
import co.syvizo.m.practice.scope.ScopeEvent;

public class StudyLoadingDialog extends ProgressDialog implements ScopeEvent.ReceiverUi, ScopeEvent.ItemsLoaded.ReceiverUi {

    private static final LLog LOG = LLogImpl.getLogger(StudyLoadingDialog.class, true);

    private Scope parentScope;

    // ----------------------------------------------------------------------------

    public StudyLoadingDialog(Context context) {
        super(context);
        // Because it is not cancelable, back presses and outside taps cannot hide it; within this
        // class only the ItemsLoaded handler and onPause dismiss it.
        this.setCancelable(false);
        // Registration starts before bind. Until then parentScope is null, so scope events
        // carrying a scope fail the identity check and are dropped.
        UybEventBus.register(this);
    }

    // ----------------------------------------------------------------------------

    public void bind(Scope scope) {
        this.parentScope = scope;
    }

    // ----------------------------------------------------------------------------
    // Event-Handling
    // ----------------------------------------------------------------------------

    @Override
    public void onEventMainThread(ScopeEvent.ItemsLoaded event) {
        // There is no scope check here, so an ItemsLoaded event from any scope closes the dialog.
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void onEventMainThread(ScopeEvent scopeEvent) {

        if (scopeEvent.scope != parentScope) {
            LOG.v("ScopeEvent [other scope, ABORTING with return] event.scope == " + scopeEvent.scope + " | this.parentScope  == " + parentScope);
            return;
        }

        LOG.v("ScopeEvent: " + scopeEvent.change);

        // Other change values do nothing. A show request while the dialog is already visible only
        // logs a warning.
        switch (scopeEvent.change) {
            case LoadingStarted:
                if (this.isShowing()) {
                    LOG.w("why is dialog already showing, check this | LoadingStarted");
                } else {
                    this.show();
                }
                break;
            case ResetFinished:
                if (this.isShowing()) {
                    LOG.w("why is dialog already showing, check this | ResetFinished");
                } else {
                    this.show();
                }
                break;
            case ResetStarted:
                if (this.isShowing()) {
                    LOG.w("why is dialog already showing, check this | ResetStarted");
                } else {
                    this.show();
                }
                break;

        }

    }

    // ----------------------------------------------------------------------------
    // Life Cycle
    // ----------------------------------------------------------------------------

    public void onPause() {
        // Unregistering before dismissing keeps any event from reopening the dialog while paused.
        UybEventBus.unregister(this);
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    public void onResume() {
        // This check prevents a second registration when onResume follows construction without an
        // onPause in between.
        if (UybEventBus.isNotRegistered(this)) {
            UybEventBus.register(this);
        }
    }

}
