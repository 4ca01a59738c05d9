/*
 * Fourth step of the entry chain. Each decision builds a fresh StatisticsController on the entry
 * activity and reads the unlock count. A count of zero opens the first-solve screen and finishes
 * the entry activity. Any other count installs WelcomeState and asks the parent to continue.
 */
package co.syvizo.appentry;

import android.content.Intent;

import co.syvizo.m.home.activities.EntryActivity;
import co.syvizo.activity.FirstSolveLockScreenActivity;
import co.syvizo.controller.StatisticsController;

/**
 * Switches to the first solve lock screen activity, if no unlock has been counted yet.
 * Goes to WelcomeState otherwise.
 *
 */
public class FirstLockScreenState extends EntryState {


    FirstLockScreenState(EntryActivity entry) {
        super(entry);
    }

    @Override
    public void switchToActivity() {
        if(shouldSwitchToFirstSolve()) {
            Intent switchTo = new Intent(getParentActivity(), FirstSolveLockScreenActivity.class);
            switchTo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getParentActivity().startActivity(switchTo);
            getParentActivity().finish();
        }
        else {
            getParentActivity().setState( new WelcomeState(getParentActivity()) );
            getParentActivity().switchToNextActivity();
        }
    }

    private boolean shouldSwitchToFirstSolve() {
        // The controller is created per call and is not kept between decisions.
        StatisticsController statisticsController = new StatisticsController(getParentActivity());

        // Only a count of exactly zero counts as first use. A count of 3, for example, leads to
        // WelcomeState.
        if(statisticsController.countUnlocks() == 0) {
            return true;
        }
        else  {
            return false;
        }
    }
}
