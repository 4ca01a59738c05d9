/*
 * Lists the supported app languages, each tied to a two-letter ISO code.
 */
package co.syvizo.modules.languages;

import java.util.Locale;

public enum AppLanguages {

    English("en"),
    German("de"),
    Spanish("es"),
    French("fr"),
    Italian("it"),
    Portuguese("pt"),
    Russian("ru"),
    Turkish("tr"),
    Chinese("zh")
    ;

    private final String twoLetterIso;

    private AppLanguages(String twoLetterIso)
    {
        this.twoLetterIso = twoLetterIso;
    }

    public String getIso()
    {
        return this.twoLetterIso;
    }

    /**
     * Names the language in its own language, e.g. German gives "Deutsch" rather than the device's
     * wording.
     */
    public String getFullName() {
        Locale locale = new Locale(twoLetterIso);
        return locale.getDisplayName(locale);
    }

}
