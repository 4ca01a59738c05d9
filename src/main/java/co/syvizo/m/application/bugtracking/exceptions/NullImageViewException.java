/*
 * Checked exception with no message or extra state; only its type tells the caller what failed.
 */
package co.syvizo.m.application.bugtracking.exceptions;

public class NullImageViewException extends Exception
{

}
