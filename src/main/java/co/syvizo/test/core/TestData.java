/*
 * Declares an interface with no members; implementing it adds no methods.
 */
package co.syvizo.test.core;

public interface TestData {


}
