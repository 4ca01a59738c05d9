/*
 * Checked exception whose message joins the language and the selection with " || "; either
 * argument may be null and then prints as "null".
 */
package co.syvizo.exceptions;

import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.database.model.LanguageSelection;

public class LanguageSelectionDuplicationException extends Exception {

    public LanguageSelectionDuplicationException(Language language, LanguageSelection selection) {
        super("Language: " + language + " || Selection: " + selection);
    }

}
