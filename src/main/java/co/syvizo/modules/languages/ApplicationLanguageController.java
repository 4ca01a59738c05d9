/*
 * Applies and persists the app's UI language and tracks the device country. initLanguage reads the
 * saved language preference, falling back to the default locale's language, and hands it to
 * setUILanguage. setUILanguage sets the JVM default locale and the application resources'
 * configuration, then saves the language back to that preference, so the static getters reflect
 * the last successful call. updateCountryCodeIfNecessary compares the country from
 * CountryCodeUtility with the saved country preference and pushes a CountryCodeEvent to the data
 * layer on a change, or on the first unchanged call in the process.
 */
package co.syvizo.modules.languages;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.exceptions.LanguageDetectionException;
import co.syvizo.modules.analytics.tags.DataLayerSingleton;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ApplicationLanguageController {

    private static final LLog LOG = LLog.getLogger(ApplicationLanguageController.class);

    private Context context;

    /**
     * Rejects a null context up front because setUILanguage dereferences it for the application
     * resources and the country lookup.
     */
    public ApplicationLanguageController(Context context) {
        if (context == null) {
            throw new NullPointerException("context can't be null");
        }

        this.context = context;
    }

    /**
     * Init the language from the preference and if preference not set, from default locale.
     */
    public void initLanguage() {
        String currentLang = ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_APP_LANGUAGE, "");

        // An empty string is the preference default and means no language was ever saved; the
        // first call then seeds the preference from the system language through setUILanguage.
        if (currentLang.isEmpty()) {
            LOG.v("Initializing the language from default locale!");
            setUILanguage(Locale.getDefault().getLanguage());
        }
        else {
            LOG.v("Initializing the language from saved preference!");
            setUILanguage(currentLang);
        }
    }

    /**
     * Set the application user interface language. The String must be an official iso language code, like "en" or "de".
     * @param languageAsIso The new language to set
     */
    public void setUILanguage(final String languageAsIso) {
        LOG.v("ApplicationLanguageController tries to set UI language to: " + languageAsIso);
        // An empty code is logged and ignored, so neither the locale nor the preference changes.
        if (languageAsIso.isEmpty()) {
            LOG.e("Can't change ui language, iso code is null!");
            return ;
        }

        Resources res = context.getApplicationContext().getResources();
        final Locale current = res.getConfiguration().locale;

        if (null != current) {

            // The country part comes from CountryCodeUtility, which tries the SIM country first,
            // so the new locale pairs the requested language with the device's country, e.g. "de"
            // with SIM "at" gives de_AT.
            String country = CountryCodeUtility.getCountryCode(context);
            Locale localeNew = new Locale(languageAsIso, country);

            Locale defaultLocale = Locale.getDefault();

            // Both the resources configuration and the JVM default must already match; if either
            // differs, both are rewritten so they stay in step.
            if (current.equals(localeNew) && defaultLocale.equals(localeNew)) {
                LOG.v("Do not set locale or restart, already equals");
                return ;
            }

            // Changing the default and the shared application Resources configuration makes later
            // resource lookups and Locale.getDefault() callers see the new language.
            Locale.setDefault(localeNew);
            Configuration config = new Configuration();
            config.locale = localeNew;
            res.updateConfiguration(config, res.getDisplayMetrics());

            // Only the language part is stored, so getUILanguageAsIso later returns e.g. "de", not
            // "de_AT".
            ProxyPreferences.setPreferenceString(APP_PREFERENCE.PREF_APP_LANGUAGE, localeNew.getLanguage());
        }
        else {
            // With no configuration locale nothing is changed or saved; the failure is only
            // reported.
            ExceptionHandler.logAndSendException(new LanguageDetectionException("Locale from ANDROID config is null"));
        }
    }

    /**
     * Returns the country code of the SIM. Use in requests for system language detection
     *
     * @param context
     *            The app context.
     * @return the country code perceived from SIM
     */
    public static String getSimLanguage(Context context) {
        // The result can be empty when no SIM is present; CountryCodeUtility treats null or empty
        // as the cue to fall back to the locale.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = manager.getSimCountryIso();
        return countryCode;
    }

    /**
     * Adds the language as the first query parameter, e.g. "path" becomes "path?language=de", so
     * the URL must not already carry a query part.
     */
    public static String appendUiLanguage(String url) {
        return url + "?language=" + getUILanguageAsIso();
    }

    public static String getUiLanguage() {
        return getUILanguageAsIso();
    }

    /**
     * Get the current user interface language as official iso language code. Example "en" or "de".
     * @return The language code
     */
    public static String getUILanguageAsIso() {
        // When no language is saved, the default locale's language is returned, the same choice
        // initLanguage would make.
        String languageAsIso = ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_APP_LANGUAGE, Locale.getDefault().getLanguage());

        LOG.v("ApplicationLanguageController returning current language as iso: " + languageAsIso);
        // Longer codes are only logged; callers still receive them unchanged.
        if(languageAsIso.length() > 2) {
            LOG.w("The ApplicationLanguage returns a language code with more than 2 letters! Code: " + languageAsIso);
        }
        return languageAsIso;
    }

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    private static String lastCountryCodePush;

    /**
     * Updates the country code based on new values if necessary. Does nothing if the value is still correct.
     * If the new value could not be fetched, an exception is logged and sent.
     * */
    public static void updateCountryCodeIfNecessary(Context context) {
        // lastCountryCodePush is static, so it lasts for the process and limits pushes of an
        // unchanged saved country to once per process run.
        String countryPref = ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_APP_COUNTRY, "");
        String countryNew = CountryCodeUtility.getCountryCode(context);

        // A missing country is reported and nothing is saved or pushed, so the old preference
        // stays.
        if (null != countryNew && !countryNew.isEmpty() ) {

            // The change is saved before the push, so the next call with the same country sees it
            // as unchanged.
            if (!countryPref.equals(countryNew)) {
                LOG.v("Country changed, save new country: " + countryNew + ", old was: " + countryPref);
                ProxyPreferences.setPreferenceString(APP_PREFERENCE.PREF_APP_COUNTRY, countryNew);
                pushCountryCodeToDataLayer(countryNew);
            }
            else {
                LOG.v("Country code still the same ('" + countryPref + "'). No update needed.");

                // equals tolerates a null lastCountryCodePush, so the first unchanged call in a
                // process always takes the push branch.
                if (countryPref.equals(lastCountryCodePush)) {
                    LOG.v("Skip push, already done at least once with this value");
                }
                else {
                    lastCountryCodePush = countryPref;
                    LOG.i("Was first call, pushing event");
                    pushCountryCodeToDataLayer(countryPref);
                }
            }
        }
        else {
            LOG.e("Aborting to prevent NPE");
            ExceptionHandler.logAndSendException(new IllegalArgumentException("CountryCode not found"));
        }
    }

    /**
     * Puts the code into a single-entry map under "countryCode", the payload of the data-layer
     * event.
     */
    private static void pushCountryCodeToDataLayer(String countryFromLocale) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("countryCode", countryFromLocale);

        DataLayerSingleton.pushEvent("CountryCodeEvent", values);
    }

    /**
     * Built from the language alone, so the locale's country is empty.
     */
    public static Locale getUiLocale() {
        return new Locale(getUILanguageAsIso());
    }

    /**
     * Because the country is empty, the result ends with an underscore, e.g. "de_".
     */
    public static String getUiLocaleForRequestHeader() {
        Locale locale = getUiLocale();
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
