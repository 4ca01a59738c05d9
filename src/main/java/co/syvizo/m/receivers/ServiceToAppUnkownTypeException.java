/*
 * Checked exception type that adds no fields, messages or constructors of its own.
 */
package co.syvizo.m.receivers;

public class ServiceToAppUnkownTypeException extends Exception {}
