package co.syvizo.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.controller.PurchaseController;
import co.syvizo.controller.StatisticsController;
import co.syvizo.util.Eventing;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.view.BuyPremiumDialog;
import co.syvizo.view.SlidingPanel;
import co.syvizo.view.UYBLoadingScreen;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Shown while the user has not unlocked yet: starts the lock screen service and
 * shows either the app of the day dialog or, after purchase updates, the premium dialog.
 */
public class FirstSolveLockScreenActivity extends AbstractActivity implements Eventing.EventListener {

    private static final LLog LOG = LLogImpl.getLogger(FirstSolveLockScreenActivity.class);

    private UYBLoadingScreen loadingScreen;
    private Dialog buyDialog;
    private AlertDialog appOfTheDayBonusDialog;

    @Override
    protected void openSliders() {

    }

    @Override
    protected void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial_end_solve_first);
        LOG.d("ON CREATE");

        this.loadingScreen = (UYBLoadingScreen) findViewById(R.id.loadingScreen);
    }

    private void initEventListener() {
        // event
        Eventing.add(Eventing.Event.PURCHASES_UPDATE_SUCCESS, this);
        Eventing.add(Eventing.Event.PURCHASES_UPDATE_FAIL, this);
    }

    /**
     * True only before the first recorded unlock.
     */
    private boolean shouldSwitchToFirstSolve() {
        // is it the first unlock at all?
        StatisticsController controller = new StatisticsController(this);
        return controller.countUnlocks() == 0;
    }

    private void showPremiumDialogIfNecessary() {
        // The loading screen is dismissed on every purchase event, whatever the outcome.
        loadingScreen.postDismiss();

        // no purchases yet
        if (!PurchaseController.userHasAlreadyPurchasedItems()) {
            // validate that we're not re-showing the dialog
            if (buyDialog == null || !buyDialog.isShowing()) {
                // No dialog is created for an activity that is already finishing.
                if (!isFinishing()) {
                    buyDialog = new BuyPremiumDialog(this);
                    buyDialog.show();
                }
            }
        }
        // user has purchased items
        else {
            // a buy dialog may still be showing
            if (buyDialog != null && buyDialog.isShowing()) {
                buyDialog.dismiss();
            }
        }
    }

    private void showAppOfTheDayDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_bonus_carrier_title, getString(R.string.bonus_app_of_the_day)));
        builder.setMessage(getString(R.string.dialog_bonus_app_of_the_day_message));
        builder.setPositiveButton(getString(R.string.dialog_bonus_carrier_button), null);
        builder.setCancelable(false);
        appOfTheDayBonusDialog = builder.create();
        appOfTheDayBonusDialog.show();
    }

    /**
     * The dialog is shown only within the app of the day bonus period.
     *
     * @return if dialog() should be shown.
     */
    private boolean shouldShowAppOfTheDayDialog() {
        // Both boundaries are inclusive, so a time exactly equal to either one counts as inside
        // the window.
        long currentTime = System.currentTimeMillis();

        // Fri, 06 Dec 2013 11:00:00 GMT
        long START_TIME = 1386327600000L;

        // Mon, 09 Dec 2013 19:00:00 GMT
        long END_TIME = 1386615600000L;

        return !(currentTime < START_TIME || currentTime > END_TIME);
    }

    @Override
    protected void onResume() {

        // is this the correct activity?
        if (shouldSwitchToFirstSolve()) {

            // start the lock screen service
            UYBApplication.startLockScreenService(this);

            // show dialog-------------------------------------------------------------------------
            if (shouldShowAppOfTheDayDialog()) {
                loadingScreen.postDismiss();
                showAppOfTheDayDialog();
            } else {
                // wait for purchase updates
                initEventListener();
            }
            // show dialog-------------------------------------------------------------------------

        } else {
            // finish this activity
            finish();
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        LOG.d("ON DESTROY");
        Eventing.remove(Eventing.Event.PURCHASES_UPDATE_SUCCESS, this);
        Eventing.remove(Eventing.Event.PURCHASES_UPDATE_FAIL, this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        LOG.d("ON PAUSE (causes ON DESTROY)");
        // Both dialogs are dismissed on pause so that neither is left showing.
        if (buyDialog != null) {
            buyDialog.dismiss();
        }
        if (appOfTheDayBonusDialog != null) {
            appOfTheDayBonusDialog.dismiss();
        }
        super.onPause();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Events for premium dialog
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onEvent(Eventing.Event event) {
        // Success and failure lead to the same check, because it reads the purchase state itself.
        if (event.equals(Eventing.Event.PURCHASES_UPDATE_SUCCESS) || event.equals(Eventing.Event.PURCHASES_UPDATE_FAIL)) {
            LOG.d("ON EVENT");
            showPremiumDialogIfNecessary();
        }
    }
}
