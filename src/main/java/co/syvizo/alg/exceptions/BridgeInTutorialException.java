package co.syvizo.alg.exceptions;

/**
 * If the MainActivity started a bridge when a Tutorial is still running
 */
public class BridgeInTutorialException extends Exception {
}
