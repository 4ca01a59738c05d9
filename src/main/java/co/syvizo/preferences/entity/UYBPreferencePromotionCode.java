/*
 * A clickable preference with no stored value. Each click starts a promo-code update through a new
 * UYBPreferencePurchasesController, and the stop action stops that controller. updatePreference
 * always accepts, and the summary and init hooks do nothing.
 */
package co.syvizo.preferences.entity;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import co.syvizo.activity.UYBPreferenceActivity;
import co.syvizo.preferences.IUYBPreferenceAction;
import co.syvizo.preferences.IUYBPreferenceEntity;
import co.syvizo.preferences.UYBPreferencePurchasesController;

public class UYBPreferencePromotionCode extends Preference implements IUYBPreferenceEntity, IUYBPreferenceAction {

    /**
     * Null until the first click, so doStopAction checks for null. Each click replaces it with a
     * new controller, so doStopAction stops only the latest one.
     */
    private UYBPreferencePurchasesController preferencePurchaceController;

    public UYBPreferencePromotionCode(Context context, AttributeSet attrs) {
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
        preferencePurchaceController.startPromoCodeUpdate();
    }

    @Override
    public boolean updatePreference(Object newValue) {
        return true;
    }

    @Override
    public void updateSummary(Object newValue) { }

    @Override
    public void initPreference() { }
}
