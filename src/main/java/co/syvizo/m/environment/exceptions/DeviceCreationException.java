/*
 * Checked exception with no message, constructor or fields of its own.
 */
package co.syvizo.m.environment.exceptions;

public class DeviceCreationException extends Exception {

}
