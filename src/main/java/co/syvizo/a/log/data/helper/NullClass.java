/*
 * Declares an empty public class with no fields or methods.
 */
package co.syvizo.a.log.data.helper;

public class NullClass {
}
