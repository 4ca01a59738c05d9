/*
 * Checked exception type with no members or constructors of its own.
 */
package co.syvizo.m.analytics.exceptions;

public class DbAnalyticsNullCatException extends Exception {
}
