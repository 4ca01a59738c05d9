/*
 * Empty class with no fields or methods of its own.
 */
package co.syvizo.m.application.event;

public class UybEventBusController
{
}
