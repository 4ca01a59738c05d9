/*
 * Marker checked exception with no message, cause or fields.
 */
package co.syvizo.exceptions;

public class LoadingScreenNotInstalledException extends Exception
{
}
