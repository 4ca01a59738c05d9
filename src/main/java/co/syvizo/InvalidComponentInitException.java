/*
 * Argument exception whose message records a component's name and type, built when initialization
 * finds a bad component.
 */
package co.syvizo;

class InvalidComponentInitException extends IllegalArgumentException
{
    InvalidComponentInitException(IComponent component)
    {
        super("Found invalid component initialization. " +
                "Name: " + component.getName() +
                ", type: " + component.getType());
    }
}
