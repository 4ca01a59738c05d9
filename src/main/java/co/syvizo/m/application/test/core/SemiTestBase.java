/*
 * Subclass of GenericTestBase that adds no members of its own.
 */
package co.syvizo.m.application.test.core;

public class SemiTestBase extends GenericTestBase {
}
