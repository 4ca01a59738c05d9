/*
 * Checked exception adding no constructor, message or fields to Exception.
 */
package co.syvizo.m.application.environment.exceptions;

public class DeviceCreationException extends Exception
{

}
