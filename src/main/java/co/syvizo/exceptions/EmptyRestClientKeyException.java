package co.syvizo.exceptions;

/**
 * Exception class to announce, that we tried to make a UYB request without first fetching the app key
 */
public class EmptyRestClientKeyException extends Exception {
}
