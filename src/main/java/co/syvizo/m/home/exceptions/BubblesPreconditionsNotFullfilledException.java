/*
 * Checked exception with no message or fields of its own.
 */
package co.syvizo.m.home.exceptions;

public class BubblesPreconditionsNotFullfilledException extends Exception
{

}
