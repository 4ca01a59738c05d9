/*
 * Declares an empty class whose only member is the implicit no-argument constructor.
 */
package co.syvizo.m.application.log.data.helper;

public class NullClass
{
}
