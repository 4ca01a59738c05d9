/*
 * Resolves a country code through a chain of fallbacks: the value from
 * UiLanguageController.getSimCountryIso, then the country of the application's resource
 * configuration, then the default Locale's country, and last a stored app-language preference that
 * defaults to the default Locale's language. getCountryCode never returns null and gives an empty
 * string when every step yields nothing.
 */
package co.syvizo.m.languages;

import android.content.Context;
import android.content.res.Configuration;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.Locale;

public final class LanguageUtils {

    private static final LLog LOG = LLogImpl.getLogger(LanguageUtils.class, true);


    private LanguageUtils(){}

    public static String getCountryCode(Context context)
    {
        String countyCode = UiLanguageController.getSimCountryIso(context);
        LOG.d("countyCode = UiLanguageController.getSimCountryIso(context) || " + countyCode);

        if (countyCode == null || countyCode.isEmpty()) {
            countyCode = getCountryCodeFromConfigurationOrLocale(context);
            // Catches both null and empty from the whole fallback chain, so callers only have to
            // handle "".
            if (countyCode == null || countyCode.isEmpty()) countyCode = ""; // we give up
        }
        return countyCode;
    }

    private static String getCountryCodeFromConfigurationOrLocale(Context context) {
        if (null != context) {
            Configuration config = context.getApplicationContext().getResources().getConfiguration();
            String country = config.locale.getCountry();
            LOG.d("country = .getConfiguration().locale.getCountry() || " + country);

            // A language-only locale such as "en" has an empty country and drops through to the
            // default Locale.
            if (country.isEmpty()) {
                return getCountryCodeFromLocaleOrLanguage();
            }
            else {
                return country;
            }
        }
        else {
            return getCountryCodeFromLocaleOrLanguage();
        }
    }

    private static String getCountryCodeFromLocaleOrLanguage() {
        String country = Locale.getDefault().getCountry();
        LOG.d("country = Locale.getDefault().getCountry() || " + country);
        // This last step can yield a language code rather than a country code: a default Locale of
        // "de" with no country and no stored preference gives "de".
        return country.isEmpty() ?
                ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_APP_LANGUAGE, Locale.getDefault().getLanguage()) :
                country;
    }

}
