/*
 * Ads switch that stores the new value through the base class and then passes it to the
 * advertisement system's preference handler. It also labels the switch's off side "AUTO".
 */
package co.syvizo.preferences.entity;

import android.content.Context;
import android.util.AttributeSet;

import co.syvizo.advertisement.AdvertisementSystem;
import co.syvizo.preferences.UYBSwitchPreference;

public class UYBPreferenceAdsActivated extends UYBSwitchPreference {

    private static final CharSequence ADVERTISEMENT_OFF_TEXT = "AUTO";

    public UYBPreferenceAdsActivated(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean updatePreference(Object newValue) {
        boolean result = false;
        // The base class always returns true, so the ad system is told about every change after
        // the change has been stored.
        if (super.updatePreference(newValue)) {
            result = true;

            AdvertisementSystem.getInstance()
                    .getPreference().onAdvertisementPreferenceValueChange((Boolean) newValue);
        }

        return result;
    }

    @Override
    public void initPreference() {
        super.initPreference();

        // Runs after super.initPreference has loaded the checked state, and changes only the off
        // label.
        this.setSwitchTextOff(ADVERTISEMENT_OFF_TEXT);
    }
}
