package co.syvizo.m.languages;

import android.content.Context;
import android.content.res.Configuration;

import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.Locale;

public final class CountryCodeUtility {

	private CountryCodeUtility() 
	{
		// no constructor needed
	}
	
	/**
	 * Returns the current country code based on the 
	 * SIM language, the configuration and the locale settings.
	 * @param context used to check for SIM data
	 * @return the ISO country code of e.g. 'us', 'de', 'uk'
	 */
	public static String getCountryCode(Context context)
	{
		// Order: SIM country, then default locale country, then saved app language. The result is
		// never null; it is empty at worst.
		String countyCode = ApplicationLanguageController.getSimLanguage(context);
		
		if (countyCode == null || countyCode.isEmpty()) 
		{
			countyCode = getCountryCodeFromConfigurationOrLocale(context);
			
			if (countyCode == null || countyCode.isEmpty())
			{
				countyCode = "";
			}
		}
		
		return countyCode;
	}
	
	private static String getCountryCodeFromConfigurationOrLocale(Context context)
	{
		if (context != null) 
		{
	        Configuration config = context.getApplicationContext().getResources().getConfiguration();
	        String country = config.locale.getCountry();
	        
	        if (country.isEmpty()) 
			{
				return getCountryCodeFromLocaleOrLanguage();
			}
		}
		else
		{
			return getCountryCodeFromLocaleOrLanguage();
		}
		
		return getCountryCodeFromLocaleOrLanguage();
	}
	
	private static String getCountryCodeFromLocaleOrLanguage()
	{
		String country = Locale.getDefault().getCountry();
        
        if(country.isEmpty()) 
		{
			// This last fallback yields a language code, not a country code, e.g. "de" when the
			// default locale has no country.
			country = ProxyPreferences.getPreferenceString(APP_PREFERENCE.PREF_APP_LANGUAGE, Locale.getDefault().getLanguage());
		}
        
		return country;
	}
	
}
