package co.syvizo.m.home.quizlet.creator;

import co.syvizo.m.application.database.model.Language;

/**
 * The languages a pack can be made in: the server's language id (as in LanguageIdent), the
 * display name and the ISO 639-1 code Quizlet uses.
 */
public enum LanguageMapping {
    English(85, "English", "en"),
    Hungarian(102, "Hungarian", "hu"),
    Vietnamese(144, "Vietnamese", "vi"),
    Espanol(87, "Español", "es"),
    Italian(100, "Italian", "it"),
    German(101, "German", "de"),
    French(86, "French", "fr"),
    Portuguese(94, "Portuguese", "pt"),
    Russian(88, "Russian", "ru"),
    Turkish(137, "Turkish", "tr"),
    Mandarin_Simplified(107, "Mandarin (Simplified)", "zh"),
    Mandarin_Traditional(135, "Mandarin (Traditional)", "zh"),
    Arabic(120, "Arabic", "ar"),
    Japanese(112, "Japanese", "ja"),
    Korean(138, "Korean", "ko"),
    Dutch(89, "Dutch", "nl"),
    Danish(103, "Danish", "da"),
    Bokmal(95, "Norwegian (Bokmål)", "nb"),
    Hindi(163, "Hindi", "hi"),
    Urdu(186, "Urdu", "ur"),
    Persian(142, "Persian", "fa"),
    Polish(93, "Polish", "pl"),
    Swedish(91, "Swedish", "sv"),
    Finnish(99, "Finnish", "fi"),
    Indonesian(165, "Indonesian", "id"),
    Hebrew(106, "Hebrew", "he"),
    Ancient_Greek(174, "Ancient Greek", "el"),
    Latin(238, "Latin", "la"),
    Other(1, "Other", "");

    public final int id;
    public final String name;
    public final String iso639_1;

    LanguageMapping(int id, String name, String iso639_1) {
        this.id = id;
        this.name = name;
        this.iso639_1 = iso639_1;
    }

    /**
     * The mapping with the given language id, or null when there is none.
     */
    public static LanguageMapping getById(int id) {
        for (LanguageMapping mapping : values()) {
            if (mapping.id == id) {
                return mapping;
            }
        }
        return null;
    }

    /**
     * The first mapping with the given ISO 639-1 code (Quizlet's set languages), or Other.
     */
    public static LanguageMapping getByIso639_1(String iso639_1) {
        for (LanguageMapping mapping : values()) {
            if (mapping != Other && mapping.iso639_1.equals(iso639_1)) {
                return mapping;
            }
        }
        return Other;
    }

    public Language toLanguage() {
        return new Language(id, name, iso639_1);
    }
}
