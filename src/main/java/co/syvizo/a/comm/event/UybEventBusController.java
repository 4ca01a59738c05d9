/*
 * Declares an empty class with no fields or methods.
 */
package co.syvizo.a.comm.event;

public class UybEventBusController
{
}
