/*
 * Preference that runs a manual synchronization behind a progress dialog and reports the result. A
 * click registers this object for the success and fail events, shows the progress dialog, passes
 * it to StaticProgressListenerProvider and starts the synchronization service. The first of those
 * events, or the cancel button, removes both registrations and dismisses the progress dialog; an
 * event then shows a success or failure alert. doStopAction removes the registrations as well.
 */
package co.syvizo.preferences.entity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.activity.UYBPreferenceActivity;
import co.syvizo.preferences.IUYBPreferenceAction;
import co.syvizo.preferences.IUYBPreferenceEntity;
import co.syvizo.util.Eventing;
import co.syvizo.util.StaticProgressListenerProvider;
import co.syvizo.view.UYBSimpleDynamicProgressDialog;

public class UYBPreferenceSyncData extends Preference implements IUYBPreferenceEntity, Eventing.EventListener, IUYBPreferenceAction {

    /**
     * Non-null only while the progress dialog is showing. It is cleared when the run ends or is
     * canceled, and both paths check for null first.
     */
    private UYBSimpleDynamicProgressDialog synchronizationProgressDialog;
    private AlertDialog synchronizationResultDialog;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that built
     * this preference.
     */
    private Handler mHandler = new Handler();

    public UYBPreferenceSyncData(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void doStopAction() {
        Eventing.remove(Eventing.Event.SYNCHRONIZATION_AND_KNOWLEDGE_FETCH_SUCCESS, this);
        Eventing.remove(Eventing.Event.SYNCHRONIZATION_AND_KNOWLEDGE_FETCH_FAIL, this);
    }

    @Override
    public void doStartOnClickAction(UYBPreferenceActivity activity) {
        // Registered before the service starts, so an event fired early in the run is not missed.
        Eventing.add(Eventing.Event.SYNCHRONIZATION_AND_KNOWLEDGE_FETCH_SUCCESS, this);
        Eventing.add(Eventing.Event.SYNCHRONIZATION_AND_KNOWLEDGE_FETCH_FAIL, this);

        this.showSynchronizationProgressDialog();

        // Must follow showSynchronizationProgressDialog, which assigns the field passed here.
        // Called earlier, it would receive null or a dialog from an earlier run.
        StaticProgressListenerProvider.getInstance(this.synchronizationProgressDialog);

        UYBApplication.startSynchronizationService(activity, true, true);
    }

    @Override
    public boolean updatePreference(Object newValue) {
        return true;
    }

    @Override
    public void updateSummary(Object newValue) { }

    @Override
    public void initPreference() { }

    private void showSynchronizationProgressDialog() {
        this.synchronizationProgressDialog = new UYBSimpleDynamicProgressDialog(this.getContext());

        this.synchronizationProgressDialog.setMessage(this.getContext().getString(R.string.synchronize_data_ongoing_message));
        this.synchronizationProgressDialog.setCancelable(false);
        this.synchronizationProgressDialog.setCancelButton(this.getContext().getString(android.R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Canceling announces SYNCHRONIZATION_CANCELED and then removes both registrations
                // the click added, so the result handler is not reached for this run.
                Eventing.fire(Eventing.Event.SYNCHRONIZATION_CANCELED);

                Eventing.remove(Eventing.Event.SYNCHRONIZATION_AND_KNOWLEDGE_FETCH_SUCCESS, UYBPreferenceSyncData.this);
                Eventing.remove(Eventing.Event.SYNCHRONIZATION_AND_KNOWLEDGE_FETCH_FAIL, UYBPreferenceSyncData.this);

                if (synchronizationProgressDialog != null) {
                    synchronizationProgressDialog.dismiss();
                    synchronizationProgressDialog = null;
                }
            }
        });

        this.synchronizationProgressDialog.show();
    }

    private void handleSynchronizationAndKnowledgeFetchEvent(Eventing.Event event) {
        // Removing both registrations first ties one result to each click.
        Eventing.remove(Eventing.Event.SYNCHRONIZATION_AND_KNOWLEDGE_FETCH_SUCCESS, this);
        Eventing.remove(Eventing.Event.SYNCHRONIZATION_AND_KNOWLEDGE_FETCH_FAIL, this);

        if (this.synchronizationProgressDialog != null) {
            this.synchronizationProgressDialog.dismiss();
            this.synchronizationProgressDialog = null;
        }

        if (event == Eventing.Event.SYNCHRONIZATION_AND_KNOWLEDGE_FETCH_SUCCESS) {
            this.showSynchronizationSuccessDialog();
        } else if (event == Eventing.Event.SYNCHRONIZATION_AND_KNOWLEDGE_FETCH_FAIL) {
            this.showSynchronizationFailDialog();
        }
    }

    @Override
    public void onEvent(final Eventing.Event event) {
        // Events may arrive on another thread. Posting to mHandler runs the dialog work on the
        // thread that owns its Looper.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any other event type reaching this listener is ignored.
                if (event == Eventing.Event.SYNCHRONIZATION_AND_KNOWLEDGE_FETCH_SUCCESS || event == Eventing.Event.SYNCHRONIZATION_AND_KNOWLEDGE_FETCH_FAIL) {
                    handleSynchronizationAndKnowledgeFetchEvent(event);
                }
            }
        });
    }

    private void showSynchronizationFailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());

        builder.setMessage(this.getContext().getString(R.string.synchronize_data_failure_message));
        builder.setCancelable(false);
        builder.setPositiveButton(this.getContext().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only clears the field; the alert closes itself when OK is pressed.
                synchronizationResultDialog = null;
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void showSynchronizationSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());

        builder.setMessage(this.getContext().getString(R.string.synchronize_data_success_message));
        builder.setCancelable(false);
        // A null listener lets OK simply dismiss the success alert.
        builder.setPositiveButton(this.getContext().getString(android.R.string.ok), null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
