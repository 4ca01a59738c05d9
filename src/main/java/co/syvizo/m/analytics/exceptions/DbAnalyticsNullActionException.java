/*
 * Checked exception with no message or fields; only its type carries meaning.
 */
package co.syvizo.m.analytics.exceptions;

public class DbAnalyticsNullActionException extends Exception
{
}
