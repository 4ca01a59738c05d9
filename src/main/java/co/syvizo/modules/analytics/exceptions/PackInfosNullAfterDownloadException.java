package co.syvizo.modules.analytics.exceptions;

/**
 * Indicates that we get wrong results
 */
public class PackInfosNullAfterDownloadException extends Exception {
}
