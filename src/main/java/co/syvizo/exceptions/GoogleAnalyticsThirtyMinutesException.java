package co.syvizo.exceptions;

/**
 * Marker exception class to indicate a Google Analytics dispatch in thirty minutes interval
 */
public class GoogleAnalyticsThirtyMinutesException extends Exception
{
}
