/*
 * Lists the UI languages the app offers, each pairing a two-letter language code, a country code
 * and a string resource for its label. matchesLocale needs both the language and the country to
 * match exactly, so entries that share a language, such as the two Chinese ones, stay distinct.
 */
package co.syvizo.m.languages;

import co.syvizo.R;

import java.util.Locale;

public enum UiLanguage
{
    English ("en", "US", R.string.ui_language_label_en),
    German ("de", "DE", R.string.ui_language_label_de),
    Spanish ("es", "ES", R.string.ui_language_label_es),
    French ("fr", "FR", R.string.ui_language_label_fr),
    Italian ("it", "IT", R.string.ui_language_label_it),
    Portuguese ("pt", "BR", R.string.ui_language_label_pt),
    Romanian ("ro", "RO", R.string.ui_language_label_ro),
    Russian ("ru", "RU", R.string.ui_language_label_ru),
    Turkish ("tr", "TR", R.string.ui_language_label_tr),
    /**
     * Both Chinese entries share "zh" and differ only in country, so a lookup by language code
     * alone could not tell them apart.
     */
    Chinese_Simplified ("zh", "CN", R.string.ui_language_label_zh_simplified),
    Chinese_Traditional ("zh", "TW", R.string.ui_language_label_zh_traditionel),
    Korean ("ko", "KR", R.string.ui_language_label_ko),
    Hungarian ("hu", "HU", R.string.ui_language_label_hu),
    Arabic ("ar", "EG", R.string.ui_language_label_ar),
    Vietnamese ("vi", "VN", R.string.ui_language_label_vi),
    ;

    private final String twoLetterIso;
    private final String countryCode;
    private final int labelResId;

    UiLanguage(String twoLetterIso, String countryCode, int labelResId)
    {
        this.twoLetterIso = twoLetterIso;
        this.countryCode = countryCode;
        this.labelResId = labelResId;
    }


    // ---------------------------------------------------
    // Getter
    // ---------------------------------------------------

    public String getCountryCode()
    {
        return countryCode;
    }

    public int getLabelResId()
    {
        return labelResId;
    }

    public String getTwoLetterIsoLanguage()
    {
        return twoLetterIso;
    }


    // ---------------------------------------------------
    // Custom
    // ---------------------------------------------------

    /**
     *
     * @param locale
     * The Locale which should be compared
     *
     * @return true if <code>locale</code> matches this UiLanguage
     */
    public boolean matchesLocale(Locale locale)
    {
        // Both checks are exact and case-sensitive. Locale("pt","BR") matches Portuguese, while
        // Locale("pt","PT") and the language-only Locale("pt") match no entry.
        if (locale.getCountry().equals(countryCode)) {
            if (locale.getLanguage().equals(twoLetterIso)) {
                return true;
            }
        }

        return false;
    }


}
