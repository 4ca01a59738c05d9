/*
 * Checked exception whose message joins the string forms of a Language and a LanguageSelection,
 * e.g. "Language: X || Selection: Y".
 */
package co.syvizo.m.languages.exceptions;

import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.database.model.LanguageSelection;

public class LanguageEnsurePresenceException extends Exception
{
    public LanguageEnsurePresenceException(Language source, LanguageSelection selection)
    {
        super("Language: " + source + " || Selection: " + selection);
    }
}
