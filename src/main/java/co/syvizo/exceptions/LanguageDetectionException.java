/*
 * Checked exception that passes the given string straight through as its message.
 */
package co.syvizo.exceptions;

public class LanguageDetectionException extends Exception
{
    public LanguageDetectionException(String s) {
        super(s);
    }
}
