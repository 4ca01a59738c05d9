/*
 * Checked exception without message or fields, recognised purely by its type.
 */
package co.syvizo.m.analytics.exceptions;

public class TagBeforeDbException extends Exception
{
}
