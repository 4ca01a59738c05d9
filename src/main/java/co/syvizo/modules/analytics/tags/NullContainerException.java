/*
 * Checked exception type that adds no state or behaviour to Exception.
 */
package co.syvizo.modules.analytics.tags;

public class NullContainerException extends Exception {
}
