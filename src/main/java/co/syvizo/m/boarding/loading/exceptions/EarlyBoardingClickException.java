package co.syvizo.m.boarding.loading.exceptions;

/**
 * Reported when the old boarding is finalized before its app list was set up.
 */
public class EarlyBoardingClickException extends Exception
{
}
