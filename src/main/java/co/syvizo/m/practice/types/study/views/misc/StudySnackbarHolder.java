/*
 * Shows study-mode messages through one reusable Snackbar attached to a root view. The messages
 * are an empty-list notice with a reload action, a prompt to open the text-to-speech add-on, and
 * short notices for a full speech queue or an invalid volume. They arrive as event-bus events
 * while the holder is registered, between onResume and onPause. Dismiss-state events are filtered
 * to the bound scope; the other events are not. Every message goes through getSnackbar, so a new
 * one replaces the text, duration and action of whatever was showing.
 */
package co.syvizo.m.practice.types.study.views.misc;

import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.scope.Scope;
import co.syvizo.m.practice.scope.ScopeDismissState;
import co.syvizo.m.practice.scope.ScopeEvent;
import co.syvizo.m.practice.types.listen.events.ListenAndTypeNoTtsAddonEvent;
import co.syvizo.m.practice.types.study.events.StudyItemListEvent;
import co.syvizo.m.tts.states.TtsQueueState;
import co.syvizo.m.tts.states.TtsVolumeLowEvent;

/**
 * Contains a single snackbar view for study mode activities
 */
public class StudySnackbarHolder implements
        ScopeEvent.DismissState.ReceiverUi,
        StudyItemListEvent.EmptyList.ReceiverUi,
        ListenAndTypeNoTtsAddonEvent.ReceiverUi,
        TtsVolumeLowEvent.Receiver,
        TtsQueueState.Receiver {

    private static final LLog LOG = LLogImpl.getLogger(StudySnackbarHolder.class, true);

    /**
     * This view anchors Snackbar.make and supplies the context for the volume check.
     */
    private final View snackbarRootView;
    private Scope scope;
    /**
     * The snackbar is created on the first message and reused for every later one.
     */
    private Snackbar snackbarView;

    // ----------------------------------------------------------------------------

    /**
     * @param rootView The root view to use for {@link Snackbar#make(View, int, int)}
     */
    public StudySnackbarHolder(View rootView) {
        this.snackbarRootView = rootView;

    }

    // ----------------------------------------------------------------------------

    private void evaluateScope(ScopeDismissState scopeDismissState) {

        // ALL shows the empty-list notice; any other dismiss state hides a visible snackbar,
        // whatever message it carries.
        switch (scopeDismissState) {
            case ALL:
                LOG.v("evaluateScope() == " + scopeDismissState);
                showForEmpty();
                break;
            default:
                if (snackbarView == null) {
                    LOG.v("snackbarView == null, no need to dismiss");
                    return;
                }

                if (snackbarView.isShown()) {
                    snackbarView.dismiss();
                }

                break;
        }
    }

    // ----------------------------------------------------------------------------

    private Snackbar getSnackbar(@StringRes int text, int length) {
        if (snackbarView == null) {
            snackbarView = Snackbar.make(snackbarRootView, text, length);
        } else {
            snackbarView.setText(text);
            snackbarView.setDuration(length);
            // An empty label with a null listener removes the previous message's action button, so
            // it does not carry over to a plain notice.
            snackbarView.setAction("", null);
        }

        return snackbarView;
    }

    // ----------------------------------------------------------------------------

    private void showForEmpty() {
        snackbarView = getSnackbar(R.string.study_mode_list_empty_info, Snackbar.LENGTH_INDEFINITE);
        // The click reads the scope field at click time and calls startLoading(true) on it, so
        // bind must have run by then.
        snackbarView.setAction(R.string.study_mode_list_empty_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.d("snackbarView.onClick() - will call reset now");
                scope.startLoading(true);
            }
        });
        snackbarView.show();
    }

    // ----------------------------------------------------------------------------

    public void bind(Scope scope) {
        this.scope = scope;
    }

    // ----------------------------------------------------------------------------

    @Override
    public void onEventMainThread(ScopeEvent.DismissState state) {
        // Before bind, every dismiss state is ignored.
        if (scope == null) return;

        // Scopes are compared through matches rather than by reference.
        if (this.scope.matches(state.scope)) {
            this.evaluateScope(state.dismissState);
        }
    }

    @Override
    public void onEventMainThread(ListenAndTypeNoTtsAddonEvent event) {
        snackbarView = getSnackbar(R.string.toast_listen_and_type_activate_tts_addon, Snackbar.LENGTH_INDEFINITE);
        snackbarView.setAction(R.string.toast_listen_and_type_activate_tts_addon_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The TTS add-on's details are opened with the clicked view's context.
                AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.TTS).openAddOnDetails(v.getContext());
            }
        }).show();
    }

    @Override
    public void onEventMainThread(StudyItemListEvent.EmptyList emptyList) {
        this.showForEmpty();
    }

    @Override
    public void onEventMainThread(TtsQueueState event) {
        // While the volume is invalid, both the error report and the queue-full notice are
        // skipped.
        if (TtsVolumeLowEvent.isVolumeInvalid(snackbarRootView.getContext())) {
            // nothing is reported while the volume is invalid
            return;
        }

        // Each reported queue state is sent as an exception whose message is the event's string
        // form.
        ExceptionHandler.logAndSendException(new Exception("" + event));

        showSnackbar(R.string.tts_speaker_toast_queue_full, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onEventMainThread(TtsVolumeLowEvent event) {
        showSnackbar(R.string.tts_speaker_toast_volume_invalid, Snackbar.LENGTH_SHORT);
    }


    // ----------------------------------------------------------------------------
    // Life Cycle
    // ----------------------------------------------------------------------------

    public void onPause() {
        // The constructor registers nothing, so onResume must run before any message can appear.
        UybEventBus.unregister(this);
    }

    public void onResume() {
        UybEventBus.register(this);
    }

    // ----------------------------------------------------------------------------
    // Public Handling
    // ----------------------------------------------------------------------------

    public void showSnackbar(int text, int length) {
        // This is public so other code can show a plain message; getSnackbar also clears any
        // earlier action.
        snackbarView = getSnackbar(text, length);
        snackbarView.show();
    }

}
