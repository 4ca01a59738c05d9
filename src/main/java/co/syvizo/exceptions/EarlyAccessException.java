package co.syvizo.exceptions;

/**
 * Marker class to indicate, that a function was invoked too early.
 */
public class EarlyAccessException extends Exception
{
}
