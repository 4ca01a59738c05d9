/*
 * Couples a language with its selection flag so the list adapter can render and report one row.
 */
package co.syvizo.modules.languages;

import co.syvizo.database.model.Language;

public class LanguagePair {
    public Language language;
    public boolean isSelected;

    public LanguagePair(Language language, boolean isSelected) {
        this.language = language;
        this.isSelected = isSelected;
    }
}
