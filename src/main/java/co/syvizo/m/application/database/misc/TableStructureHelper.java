/*
 * Declares an empty public class with no fields or methods.
 */
package co.syvizo.m.application.database.misc;

public class TableStructureHelper {
}
