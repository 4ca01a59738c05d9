/*
 * Checked exception with no fields or constructors of its own; it carries only what Exception
 * provides.
 */
package co.syvizo.m.synchronization.spice;

public class AnonRegisterRequestException extends Exception {}
