package co.syvizo.exceptions;

/**
 * Marker exception class to indicate a Google Analytics dispatch in ten minutes interval
 */
public class GoogleAnalyticsTenMinutesException extends Exception
{
}
