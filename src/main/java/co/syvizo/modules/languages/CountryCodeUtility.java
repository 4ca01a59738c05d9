/*
 * Finds a country code by trying sources in order: the SIM country from
 * ApplicationLanguageController, then the application configuration locale's country, then the
 * default locale's country, and finally the saved app language or the default locale's language.
 * getCountryCode never returns null and returns an empty string only when all of these yield
 * nothing.
 */
package co.syvizo.modules.languages;

import android.content.Context;

import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;

import java.util.Locale;

/**
 * Retrieving a countryCode from several Apis
 *
 */
public final class CountryCodeUtility {

    private CountryCodeUtility() {
        /* Statics only */
    }

    public static String getCountryCode(Context context) {
        String countyCode = ApplicationLanguageController.getSimLanguage(context);

        if (countyCode == null || countyCode.isEmpty()) {
                countyCode = getCountryCodeFromConfigurationOrLocale(context);
                if (countyCode == null || countyCode.isEmpty()) {
                    countyCode = "";
                }
        }


        return countyCode;
    }

    private static String getCountryCodeFromConfigurationOrLocale(Context context) {
        String result = "";

        if (null != context) {
            result =  context.getApplicationContext()
                    .getResources().getConfiguration().locale.getCountry();
            // An empty configuration country falls through to the default locale instead of being
            // returned.
            if (result.isEmpty()) {
                return getCountryCodeFromLocaleOrLanguage();
            }
        }
        else {
            return getCountryCodeFromLocaleOrLanguage();
        }



        return result;
    }

    private static String getCountryCodeFromLocaleOrLanguage() {
        String countryCodeFromLocale = Locale.getDefault().getCountry();

        if (countryCodeFromLocale.isEmpty()) {
            // This last step yields a language code, e.g. "de", in place of a country.
            countryCodeFromLocale = ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_APP_LANGUAGE, Locale.getDefault().getLanguage());
        }

        return countryCodeFromLocale;
    }


}
