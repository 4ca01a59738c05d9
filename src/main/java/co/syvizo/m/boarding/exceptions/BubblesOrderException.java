/*
 * Checked exception with no message, cause or state of its own.
 */
package co.syvizo.m.boarding.exceptions;

public class BubblesOrderException extends Exception {
}
