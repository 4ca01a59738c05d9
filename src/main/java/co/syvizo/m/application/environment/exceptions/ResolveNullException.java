/*
 * Checked exception with only the default constructor and no fields.
 */
package co.syvizo.m.application.environment.exceptions;

public class ResolveNullException extends Exception
{

}
