/*
 * Clickable preference for restoring purchases. Each click creates a
 * UYBPreferencePurchasesController for the activity and calls startPurchaseUpdate, and the stop
 * action stops that controller if one exists. No value is kept, so updatePreference always returns
 * true.
 */
package co.syvizo.preferences.entity;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import co.syvizo.activity.UYBPreferenceActivity;
import co.syvizo.preferences.IUYBPreferenceAction;
import co.syvizo.preferences.IUYBPreferenceEntity;
import co.syvizo.preferences.UYBPreferencePurchasesController;

public class UYBPreferenceRestoreSubscriptions extends Preference implements IUYBPreferenceEntity, IUYBPreferenceAction {

    /**
     * Package-private and null until the first click. A later click overwrites it, so doStopAction
     * can reach only the newest controller.
     */
    UYBPreferencePurchasesController preferencePurchaceController;

    public UYBPreferenceRestoreSubscriptions(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void doStopAction() {
        if (preferencePurchaceController != null) {
            preferencePurchaceController.stopController();
        }
    }

    @Override
    public void doStartOnClickAction(UYBPreferenceActivity activity) {

        this.preferencePurchaceController = new UYBPreferencePurchasesController(activity);
        preferencePurchaceController.startPurchaseUpdate();
    }

    @Override
    public boolean updatePreference(Object newValue) { return true; }

    @Override
    public void initPreference() { }

    @Override
    public void updateSummary(Object newValue) { }

}
