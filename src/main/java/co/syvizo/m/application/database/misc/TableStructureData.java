/*
 * Contract for a table whose name, count and two titles can be queried.
 */
package co.syvizo.m.application.database.misc;

public interface TableStructureData {
    long count();
    String getTableName();
    String getTitleForException();
    String getTitleForCustomKey();
}
