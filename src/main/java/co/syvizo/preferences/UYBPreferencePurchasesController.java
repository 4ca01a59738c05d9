/*
 * Runs a purchases refresh, or a promotional code entry, from a settings activity and reports the
 * outcome in a dialog. Either start method first registers this controller for the purchase
 * success and fail events. The purchase path then shows a progress dialog and asks the application
 * to update purchases. When a result event arrives, the controller unregisters, dismisses any
 * progress dialog and shows a success or failure dialog. stopController removes the registration
 * when the owning screen stops.
 */
package co.syvizo.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.util.Eventing;
import co.syvizo.view.preferences.PromotionalCodeDialogGenerator;

public class UYBPreferencePurchasesController implements Eventing.EventListener {

    /**
     * This is the context for every dialog, and it is finished when the user confirms a successful
     * update.
     */
    private Activity activity;
    /**
     * Set only while the progress dialog is up; it goes back to null on cancel or when a result
     * arrives.
     */
    private ProgressDialog updateProgressDialog;
    private AlertDialog updateResultDialog;

    public UYBPreferencePurchasesController(Activity activity) {
        this.activity = activity;
    }

    public void startPurchaseUpdate() {
        // Registration comes before the update request, so the listener is in place before any
        // result can be posted.
        this.addEvents();
        this.showUpdateProgressDialog();
        UYBApplication.get().updatePurchases();
    }

    public void startPromoCodeUpdate() {
        // The events are registered before the code dialog opens, so a later success or fail event
        // goes to handlePurchasesUpdateEvent just as on the purchase path.
        this.addEvents();
        PromotionalCodeDialogGenerator codeDialog = new PromotionalCodeDialogGenerator(activity, this);
        codeDialog.generateAndShowDialog();
    }

    private void addEvents() {
        Eventing.add(Eventing.Event.PURCHASES_UPDATE_SUCCESS, this);
        Eventing.add(Eventing.Event.PURCHASES_UPDATE_FAIL, this);
    }

    private void showUpdateProgressDialog() {
        updateProgressDialog = new ProgressDialog(activity);
        updateProgressDialog.setMessage(activity.getString(R.string.purchases_update_ongoing_message));
        // The dialog cannot be dismissed with the back key; only the cancel button closes it.
        updateProgressDialog.setCancelable(false);
        updateProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling drops the dialog and unregisters both events, so a late result
                // produces no result dialog.
                updateProgressDialog = null;
                Eventing.remove(Eventing.Event.PURCHASES_UPDATE_SUCCESS, UYBPreferencePurchasesController.this);
                Eventing.remove(Eventing.Event.PURCHASES_UPDATE_FAIL, UYBPreferencePurchasesController.this);
            }
        });
        updateProgressDialog.show();
    }

    @Override
    public void onEvent(Eventing.Event event) {
        // Any other event is ignored.
        if ((event == Eventing.Event.PURCHASES_UPDATE_SUCCESS) || (event == Eventing.Event.PURCHASES_UPDATE_FAIL)) {
            handlePurchasesUpdateEvent(event);
        }
    }

    private void handlePurchasesUpdateEvent(Eventing.Event event) {
        // remove listener
        Eventing.remove(Eventing.Event.PURCHASES_UPDATE_SUCCESS, this);
        Eventing.remove(Eventing.Event.PURCHASES_UPDATE_FAIL, this);

        // remove progress dialog (if it exists)
        if (updateProgressDialog != null) {
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
        }

        // show result dialog
        if (event == Eventing.Event.PURCHASES_UPDATE_SUCCESS) {
            showUpdateSuccessDialog();
        } else if (event == Eventing.Event.PURCHASES_UPDATE_FAIL) {
            showUpdateFailDialog();
        }
    }

    private void showUpdateFailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.purchases_update_fail_title));
        builder.setMessage(activity.getString(R.string.purchases_update_fail_message));
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // On failure, OK just closes the dialog and the activity stays open for a retry.
                updateResultDialog.dismiss();
                updateResultDialog = null;
            }
        });
        updateResultDialog = builder.create();
        updateResultDialog.show();
    }

    private void showUpdateSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.purchases_update_success_title));
        builder.setMessage(activity.getString(R.string.purchases_update_success_message));
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // On success, OK closes the dialog and finishes the activity, which leaves the
                // settings screen.
                updateResultDialog.dismiss();
                activity.finish();
            }
        });
        updateResultDialog = builder.create();
        updateResultDialog.show();
    }

    public void stopController() {
        // Removes both registrations so no purchase event reaches this controller after its screen
        // is gone.
        Eventing.remove(Eventing.Event.PURCHASES_UPDATE_SUCCESS, this);
        Eventing.remove(Eventing.Event.PURCHASES_UPDATE_FAIL, this);
    }
}
