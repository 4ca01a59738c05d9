/*
 * Checked exception with a message; setUILanguage reports it when the configuration locale is
 * null.
 */
package co.syvizo.m.languages.exceptions;

public class LanguageDetectionException extends Exception
{
    public LanguageDetectionException(String string)
    {
        super(string);
    }
}
