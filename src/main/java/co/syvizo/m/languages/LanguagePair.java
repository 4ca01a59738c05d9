/*
 * Holds one Language together with whether it is selected; both fields are public and can be
 * changed directly.
 */
package co.syvizo.m.languages;

import co.syvizo.m.database.model.Language;

public class LanguagePair {
    public Language language;
    public boolean isSelected;

    public LanguagePair(Language language, boolean isSelected) {
        this.language = language;
        this.isSelected = isSelected;
    }
}
