/*
 * Offer to start free trials for the loading-screen and lock-screen add-ons. It closes at once
 * when offline; otherwise it cancels the matching trial notification and waits for a button. Later
 * updates the reminder, while Try activates both trials and opens the add-on choice screen. Both
 * buttons close the dialog.
 */
package co.syvizo.m.payment.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.io.network.UybNetworkState;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.payment.PaymentFeature;
import co.syvizo.m.payment.freetrial.FreeTrial;
import co.syvizo.m.payment.freetrial.notifications.ls_trial.FeatureLsTrialNotification;
import co.syvizo.m.tutorial.activities.FeatureLsChoiceActivity;

import java.sql.SQLException;

public class FreeTrialLockAndLoadingDialog extends UybAppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(FreeTrialLockAndLoadingDialog.class, true);

    public FreeTrialLockAndLoadingDialog() {
        super(FreeTrialLockAndLoadingDialog.class.getSimpleName(), ActivityIdentifier.FreeTrialLockAndLoadingDialog);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FreeTrialLockAndLoadingDialog.class);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UybNetworkState networkState = UybNetworkState.getConnectionType(this);
        // Leaves before the layout is set or the notification is cancelled, so an offline visit
        // changes nothing.
        if (!networkState.isOnline()) {
            ToastCreator.showLongToast(this, R.string.class_mates_loading_error_sub);
            this.finish();
            return;
        }

        setContentView(R.layout.free_trail_dialog);
        FeatureLsTrialNotification.cancel(this);
        findViewById(R.id.free_trail_dialog_laterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LOG.i("Later clicked");
                // Later only updates the reminder; no trial is started.
                FeatureLsTrialNotification.updateReminder();
                FreeTrialLockAndLoadingDialog.this.finish();
            }
        });

        findViewById(R.id.free_trail_dialog_tryButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LOG.i("start trial clicked");
                try {
                    // Activation can throw SQLException. If the first call throws, the second
                    // trial is not activated and the choice screen is not opened.
                    FreeTrial.getFor(PaymentFeature.ADDON_LOADING_SCREEN)
                            .activate();

                    FreeTrial.getFor(PaymentFeature.ADDON_LOCK_SCREEN)
                            .activate();

                    FeatureLsChoiceActivity.start(view.getContext());
                } catch (SQLException e) {
                    ExceptionHandler.logAndSendException(e);
                }
                // Reached after success or a reported failure, so Try closes the dialog in both
                // cases.
                FreeTrialLockAndLoadingDialog.this.finish();
            }
        });
    }

}
