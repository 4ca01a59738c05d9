/*
 * Checked exception with only the default constructor, so it carries no message.
 */
package co.syvizo.modules.languages.exceptions;

public class LanguageInitFailedException extends Exception {
}
