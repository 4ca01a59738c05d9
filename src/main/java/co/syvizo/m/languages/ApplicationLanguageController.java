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
import co.syvizo.m.languages.exceptions.LanguageDetectionException;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads and applies the app UI language. It is kept in PREF_APP_LANGUAGE as a language code and
 * falls back to the device default locale.
 */
public class ApplicationLanguageController
{
	private static final LLog LOG = LLogImpl.getLogger(ApplicationLanguageController.class, true);

	private Context context;

	public ApplicationLanguageController(Context context)
	{
        // Fails at construction, because setUILanguage needs the context to reach application
        // resources and the SIM country.
        if(context == null) throw new NullPointerException("context can't be null");
        this.context = context;
	}

	/**
	 * Get the country iso as in the SIM card
	 * @param context Current context
     * @return The two letter country iso of the sim
     */
	public static String getSimLanguage(Context context)
	{
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Callers treat a null or empty result as "no SIM country" and fall back to other sources.
		return manager.getSimCountryIso();
	}

	/**
	 * Gets the locales of the enabled keyboards with the help of the InputMethodManager
	 * @param context Current context
     * @return A list with the locales of all enabled keyboard subtypes
     */
	public static List<String> getKeyboardLanguages(Context context)
	{
		List<String> installedKeyboardLocals = new ArrayList<String>();
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		for (InputMethodInfo inputMethodInfo : manager.getEnabledInputMethodList())
		{
			// Passing true also lists implicitly enabled subtypes. Locales may be empty strings
			// and may repeat across input methods.
			List<InputMethodSubtype> inputMethodSubtypes = manager.getEnabledInputMethodSubtypeList(inputMethodInfo, true);
			for (InputMethodSubtype s : inputMethodSubtypes)
			{
				installedKeyboardLocals.add(s.getLocale());
			}
		}
		return installedKeyboardLocals;
	}

	/**
	 * Appends the current application language to the url
	 * @param url String of the url to be appended
     * @return String with the complete url with the language set
     */
	public static String appendUiLanguage(String url)
	{
		// Expects a url without a query string, because "?language=" is always appended.
		return url + "?language=" + getUILanguageAsIso();
	}

	/**
	 * Gets the current ui language of the app as a two character ISO code
	 * @return The current in settings set language
     */
	public static String getUILanguageAsIso()
	{
		// Falls back to the device language when nothing is saved. The value is not checked
		// against AppLanguages.
		String languageAsIso = ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_APP_LANGUAGE, Locale.getDefault().getLanguage());
		LOG.v("ApplicationLanguageController returning current language as iso: " + languageAsIso);
		// Only logs a warning. A longer code is still returned unchanged.
		if(languageAsIso.length() > 2) LOG.w("The ApplicationLanguage returns a language code with more than 2 letters! Code: " + languageAsIso);
		return languageAsIso;
	}

	public static String getUiLanguage() {
		String result = getUILanguageAsIso();
		return result;
	}

	public static String getUiLocaleForRequestHeader()
	{
		Locale locale = getUiLocale();
		// getUiLocale builds its Locale from the language alone, so the country is empty and this
		// returns the bare code, e.g. "de".
		return StringUtils.nullOrEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + ("_" + locale.getCountry());
	}

	public static Locale getUiLocale()
	{
		Locale locale = new Locale(getUILanguageAsIso());
		return locale;
	}

	/**
	 * Initializes the language of the app from the saved app preference.
     */
	public void initLanguage()
	{
		// The empty default tells "never saved" apart from a stored code.
		String currentLang = ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_APP_LANGUAGE, "");

		if (currentLang.isEmpty())
		{
			LOG.v("Initializing the language from default locale!");
			// The device language is stored only if setUILanguage finds that the locale differs
			// from the current one.
			setUILanguage(Locale.getDefault().getLanguage());
		}
		else
		{
			LOG.v("Initializing the language from saved preference!");
			setUILanguage(currentLang);
		}
	}

	/**
	 * Sets the language of the application and stores it in the app preferences
	 * @param twoLetterLanguageIso The two letter iso code of the language which should be set.
	 */
	public void setUILanguage(String twoLetterLanguageIso)
	{
		LOG.v("ApplicationLanguageController tries to set UI language to: " + twoLetterLanguageIso);
		// Only empty input is rejected here. A null code throws a NullPointerException from
		// isEmpty.
		if(twoLetterLanguageIso.isEmpty())
		{
			LOG.e("Can't change ui language, iso code is null!");
			return;
		}

		Resources res = this.context.getApplicationContext().getResources();
		Locale current = res.getConfiguration().locale;

		if (current != null)
		{
			// The country comes from the SIM first, then from the default locale, then from the
			// saved language, so it may be one the user never chose.
			String country = CountryCodeUtility.getCountryCode(context);
			Locale localeNew = new Locale(twoLetterLanguageIso, country);
			Locale defaultLocale = Locale.getDefault();

			// Both the resource configuration and the JVM default must already match. Otherwise
			// both are rewritten and the language is stored.
			if (current.equals(localeNew) && defaultLocale.equals(localeNew))
			{
				LOG.v("Do not set locale or restart, already equals");
			}
			else
			{
				Locale.setDefault(localeNew);
				Configuration config = new Configuration();
				config.locale = localeNew;
				// Strings resolved from application resources after this call use the new locale.
				res.updateConfiguration(config, res.getDisplayMetrics());

				// Only the language is stored. The country is derived again on every call.
				ProxyPreferences.setPreferenceString(APP_PREFERENCE.PREF_APP_LANGUAGE, localeNew.getLanguage());

			}
		}
		else
		{
			ExceptionHandler.logAndSendException(new LanguageDetectionException("Locale from ANDROID config is null"));
		}
	}




}
