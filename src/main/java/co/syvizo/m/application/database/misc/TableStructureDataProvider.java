/*
 * Supplies an iterable of table descriptions, each one a TableStructureData.
 */
package co.syvizo.m.application.database.misc;

public interface TableStructureDataProvider {
    Iterable<TableStructureData> getData();
}
