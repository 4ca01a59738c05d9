package co.syvizo.modules.analytics.exceptions;

/** Raised when Container was null or could not be loaded */
public class UybTagManagerLoadingException extends Exception {
}
