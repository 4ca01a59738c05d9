/*
 * Checked exception with no message and no fields, so its type is the only information it carries.
 */
package co.syvizo.m.languages.exceptions;

public class LanguageFallbackToDefaultException extends Exception
{
}
