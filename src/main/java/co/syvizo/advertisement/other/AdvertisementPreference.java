package co.syvizo.advertisement.other;

import co.syvizo.advertisement.AdvertisementSystem;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.preferences.APP_PREFERENCE;

/**
 * This class handles the advertisement's preference settings.
 */
public class AdvertisementPreference {

    //region - Members

    public static final int PREF_OPTION_DEFAULT = 0;
    public static final int PREF_OPTION_ON = 1;
    /**
     * Stays PREF_OPTION_DEFAULT until initPreferenceOption reads the stored setting.
     */
    private int preferenceValue = 0;
    //endregion //

    /**
     * Retrieves the current value of preference on this app start.
     */
    public void initPreferenceOption() {
        // An unset preference reads as false, so a fresh install starts at PREF_OPTION_DEFAULT.
        if (UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PREF_ADS_ACTIVATED, false)) {
            preferenceValue = PREF_OPTION_ON;
        } else {
            preferenceValue = PREF_OPTION_DEFAULT;
        }
    }

    /**
     * Handles a change of the advertisement preference option.
     *
     * @param optionOnSelected true if the option "on" was selected
     */
    public void onAdvertisementPreferenceValueChange(boolean optionOnSelected) {

        // Only a real transition acts; selecting the value already held changes nothing and does
        // not rebuild the provider list.
        if (optionOnSelected && preferenceValue == PREF_OPTION_DEFAULT) {
            setAdvertisementPreferenceValue(PREF_OPTION_ON);
            // The list is rebuilt only when purchases would otherwise suppress ads.
            if (!AdvertisementSystem.getInstance().getPurchaseUtil().showAdvertisement()) {
                AdvertisementSystem.getInstance().reinitProviderList();
            }
        } else if (!optionOnSelected && preferenceValue == PREF_OPTION_ON) {
            setAdvertisementPreferenceValue(PREF_OPTION_DEFAULT);
            AdvertisementSystem.getInstance().reinitProviderList();
        }
    }

    //region - Getter / Setter

    public void setAdvertisementPreferenceValue(int value) {
        // No range check; any value other than the two constants matches neither branch of
        // onAdvertisementPreferenceValueChange.
        preferenceValue = value;
    }

    public int getAdvertisementPreferenceValue() {
        return preferenceValue;
    }
    //endregion //

}
