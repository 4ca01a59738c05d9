package co.syvizo.m.languages;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * Represents one of the available languages of the application
 * ISO-Standard: ISO 639-1
 */
public enum AppLanguages
{
    /**
     * Each code is passed to new Locale, so the native name and the sorted position both come from
     * the platform's locale data.
     */
    English("en"),
    German("de"),
    Spanish("es"),
    French("fr"),
    Italian("it"),
    Portuguese("pt"),
    Russian("ru"),
    Turkish("tr"),
    Chinese("zh"),
    Korean("ko"),
    Hungarian("hu"),
    Arabic("ar"),
    Vietnamese("vi");

    /**
     * Comparator for the sorted order of app languages
     */
    public static final Comparator<AppLanguages> COMPARATOR = new Comparator<AppLanguages>()
    {
        @Override
        public int compare(AppLanguages lhs, AppLanguages rhs)
        {
            // Sorts by each language's native name, ignoring case, not by declaration order or by
            // the name in the current UI language.
            return lhs.getFullName().compareToIgnoreCase(rhs.getFullName());
        }
    };

    private final String twoLetterIso;

    AppLanguages(String twoLetterIso)
    {
        this.twoLetterIso = twoLetterIso;
    }


    /**
     * Gets the two character iso code of the application language
     * @return the iso of the current language
     */
    public String getIso()
    {
        return twoLetterIso;
    }

    /**
     * Gets the full name of the language in itself: English => "English"; German => "Deutsch"
     * @return the full name of the current language
     */
    public String getFullName()
    {
        // The language is shown in itself, e.g. "de" gives "Deutsch". No country is set, so the
        // name has no region part.
        Locale locale = new Locale(twoLetterIso);
        return locale.getDisplayName(locale);
    }

    /**
     * Get the AppLanguages sorted by the comparator
     */
    public static AppLanguages[] getSorted()
    {
        // values() returns a new array on each call, so sorting it in place leaves the enum's own
        // order unchanged.
        AppLanguages[] appLanguages = AppLanguages.values();
        Arrays.sort(appLanguages, COMPARATOR);
        return appLanguages;
    }

}
