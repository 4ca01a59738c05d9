/*
 * Resolves, caches and applies the app's UI locale from stored language and country preferences,
 * falling back to the device default locale. getUiLocale builds the Locale once and keeps it in a
 * static field, which appendUiLanguage and getUiLocaleForRequestHeader read. setUILanguage
 * persists a new locale and clears that cache, so the next getUiLocale call reads the new
 * preferences again. At startup init runs initLanguage, which fills in a missing stored country
 * from the UiLanguage table and then applies the locale without a restart. Static helpers also
 * list the enabled keyboard locales and read the SIM country.
 */
package co.syvizo.m.languages;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.languages.events.UiLangUpdateEvent;
import co.syvizo.m.languages.exceptions.LanguageDetectionException;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UiLanguageController {

    private static final LLog LOG = LLogImpl.getLogger(UiLanguageController.class, true);
    private static final LLog LOG_UI = LLogImpl.getLogger(UiLanguageController.class, true);

    /**
     * Holds "language_country" of the cached locale, e.g. "uk_UA", and is set each time
     * getUiLocale rebuilds the cache; it keeps its old value when that rebuild fails.
     */
    public static String uiLangForEvents;

    /**
     * Only setUILanguage uses it, to reach the application-level Resources.
     */
    private Context context;

    /**
     * Shared cache for getUiLocale; null means not read yet or cleared by setUILanguage after a
     * change.
     */
    private static Locale localeVmMemory;

    public UiLanguageController(Context context)
    {
        this.context = context;
    }

    /**
     * Always starts a new query string with "?", e.g. ".../list" with a de_DE UI locale becomes
     * ".../list?language=de"; only the language part is sent.
     */
    public static String appendUiLanguage(String requestUrl)
    {
        String ending = "?language=" + getUiLocale().getLanguage();
        return requestUrl + ending;
    }

    /**
     * Collects the locale string of every enabled subtype of every enabled input method, in that
     * order, without removing duplicates; a null context is reported and gives an empty list.
     */
    public static List<String> getKeyboardLanguages(Context context)
    {
        if (context == null)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return new ArrayList<String>();
        }

        List<String> languages = new ArrayList<String>();

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> inputMethodLst = inputMethodManager.getEnabledInputMethodList();

        for (InputMethodInfo method : inputMethodLst)
        {
            // The true argument also includes subtypes the system selected implicitly.
            List<InputMethodSubtype> submethods = inputMethodManager.getEnabledInputMethodSubtypeList(method, true);
            for (InputMethodSubtype submethod : submethods)
            {
                languages.add(submethod.getLocale());
            }
        }

        return languages;
    }

    /**
     * Returns the country ISO of the SIM as reported by TelephonyManager; a null context is
     * reported and yields the literal "ERROR" instead of a country.
     */
    public static String getSimCountryIso(Context context)
    {
        if (context == null)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return "ERROR";
        }

        TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyMgr.getSimCountryIso();
    }

    public static Locale getUiLocale()
    {
        if (localeVmMemory == null)
        {
            LOG_UI.v("localeVmMemory == null");

            try
            {
                // Store the native language and country once, if no value is present
                if (ProxyPreferences.hasPreferenceNotPresent(APP_PREFERENCE.PREF_APP_LANGUAGE_NATIVE) == true)
                {
                    // The native language and country are written only while no native value
                    // exists, and this method does not read them.
                    String defaultLanguage = Locale.getDefault().getLanguage();
                    ProxyPreferences.setPreferenceString(APP_PREFERENCE.PREF_APP_LANGUAGE_NATIVE, defaultLanguage);

                    String defaultCountry = Locale.getDefault().getCountry();
                    ProxyPreferences.setPreferenceString(APP_PREFERENCE.PREF_APP_COUNTRY_NATIVE, defaultCountry);
                }


                String defaultLanguage = Locale.getDefault().getLanguage();
                // A stored value wins over the device default; with nothing stored on a de_AT
                // device the result is Locale de_AT and uiLangForEvents "de_AT".
                String language = ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_APP_LANGUAGE, defaultLanguage);

                String defaultCountry = Locale.getDefault().getCountry();
                String country = ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_APP_COUNTRY, defaultCountry);

                localeVmMemory = new Locale(language, country);
                uiLangForEvents = localeVmMemory.getLanguage() + "_" + localeVmMemory.getCountry();

            }
            catch (Exception e)
            {
                ExceptionHandler.logAndSendException(e);
                // Any failure is reported and the device default is cached instead, so later calls
                // return it until setUILanguage clears the cache.
                localeVmMemory = Locale.getDefault();
            }
        }

        LOG_UI.v("getUiLocale " + localeVmMemory);
        return localeVmMemory;
    }

    /**
     * This is the kind of API text we are aiming for:
     * uk_UA
     * de
     */
    public static String getUiLocaleForRequestHeader()
    {
        LOG_UI.v("getUiLocaleForRequestHeader()");

        String restLocale;

        Locale uiLocale = getUiLocale();

        // A Locale of "pt" with "BR" yields "pt_BR", while a Locale with an empty country yields
        // just its language.
        if (StringUtils.nullOrEmpty(uiLocale.getCountry())) // If we have no country, use the language only
        {
            restLocale = uiLocale.getLanguage();
        }
        else
        {
            restLocale = uiLocale.getLanguage() + "_" + uiLocale.getCountry();
        }

        return restLocale;

    }

    /**
     * Builds a short-lived controller for the context and applies the stored locale; this path
     * never exits the process.
     */
    public static void init(Context context)
    {
        LOG.d("init()");
        UiLanguageController languageController = new UiLanguageController(context);
        languageController.initLanguage();
    }

    /**
     * Returns the first UiLanguage whose language and country both equal the stored values
     * exactly, or null when none does; stored "de" with no country on an en_US device compares de
     * with US.
     */
    public static UiLanguage tryGetAppLanguageFromPreference()
    {
        LOG_UI.v("tryGetAppLanguageFromPreference()");
        UiLanguage result = null;

        String defaultLanguage = Locale.getDefault().getLanguage();
        String language = ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_APP_LANGUAGE, defaultLanguage);

        String defaultCountry = Locale.getDefault().getCountry();
        String country = ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_APP_COUNTRY, defaultCountry);

        for (UiLanguage uiLanguage : UiLanguage.values())
        {
            if (uiLanguage.getTwoLetterIsoLanguage().equals(language) == true)
            {
                if (uiLanguage.getCountryCode().equals(country) == true)
                {
                    return uiLanguage;
                }
            }

        }

        return result;
    }

    public void initLanguage()
    {
        LOG_UI.v("initLanguage()");

        String defaultLanguage = Locale.getDefault().getLanguage();
        String language = ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_APP_LANGUAGE, defaultLanguage);

        // If only the language is stored, derive the country from the matching UiLanguage
        {
            // The country is only derived when a language was stored explicitly but no country
            // was.
            if (ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.PREF_APP_LANGUAGE))
            {
                // Language set, country not
                if (ProxyPreferences.hasPreferenceNotPresent(APP_PREFERENCE.PREF_APP_COUNTRY))
                {
                    UiLanguage[] availableLanguages = UiLanguage.values();
                    for (UiLanguage uiLanguage : availableLanguages)
                    {
                        // Chinese_Simplified is never used as the source of the derived country.
                        if (uiLanguage == UiLanguage.Chinese_Simplified)
                        {
                            continue;
                        }
                        else if (uiLanguage.getTwoLetterIsoLanguage().equals(language))
                        {
                            // The loop does not stop at a match, so each later entry with the same
                            // language overwrites the country and sends another event; the last
                            // match in enum order wins.
                            ProxyPreferences.setPreferenceString(APP_PREFERENCE.PREF_APP_COUNTRY, uiLanguage.getCountryCode());
                            new UiLangUpdateEvent(uiLanguage.getCountryCode()).send();
                        }
                    }
                }
            }
        }

        // Read after the derivation above, so a country written there is the one applied.
        String defaultCountry = Locale.getDefault().getCountry();
        String country = ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_APP_COUNTRY, defaultCountry);

        // false applies the locale in place without sending a change event or exiting.
        setUILanguage(new Locale(language, country), false);
    }

    /**
     * Applies a locale to the JVM default and the application resources, persists it, and with
     * isRestartNeeded sends a change event and ends the process.
     */
    public void setUILanguage(Locale locale, boolean isRestartNeeded)
    {
        LOG_UI.v("setUILanguage ( locale: " + locale + " , withExit: " + isRestartNeeded + " )");

        Configuration config;
        Resources resources = this.context.getApplicationContext().getResources();

        Locale currentLocale = resources.getConfiguration().locale;

        if (currentLocale != null)
        {
            // If both the config and the default locale already match, nothing needs to be set
            Locale freshlyRefreshedLocale = Locale.getDefault();
            // Both the resources locale and the JVM default must already match; if only one does,
            // the full update still runs.
            if (currentLocale.equals(locale) && freshlyRefreshedLocale.equals(locale))
            {
                LOG_UI.v("Do not set locale or restart, already equals | " + locale);
                return;
            }

            Locale.setDefault(locale);
            config = new Configuration();
            config.locale = locale;
            resources.updateConfiguration(config, resources.getDisplayMetrics());

            // set in Preferences
            ProxyPreferences.setPreferenceString(APP_PREFERENCE.PREF_APP_LANGUAGE, locale.getLanguage());
            ProxyPreferences.setPreferenceString(APP_PREFERENCE.PREF_APP_COUNTRY, locale.getCountry());

            // Make sure this is reset. If not, old language will be set.
            localeVmMemory = null;

            if (isRestartNeeded)
            {
                new UiLanguageChangeEvent(currentLocale, locale).send();

                // The process ends with status 2 after the event is sent, so nothing after this
                // call runs.
                System.exit(2);
            }
        }
        else
        {
            // With no configuration locale nothing is changed or persisted; the problem is only
            // reported.
            LanguageDetectionException languageDetectionException = new LanguageDetectionException("Locale from ANDROID config is null");
            ExceptionHandler.logAndSendException(languageDetectionException);
        }
    }
}
