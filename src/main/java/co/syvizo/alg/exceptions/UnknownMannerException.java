package co.syvizo.alg.exceptions;

/**
 * Easy a puzzle manner, as hash or key
 */
public class UnknownMannerException extends Exception {
}
