/*
 * Bus event reporting that a table's rows were deleted, with the table name and the number of
 * deleted rows; listeners match it by exact name or by name prefix, ignoring case.
 */
package co.syvizo.m.application.database.events.bus;

import co.syvizo.m.application.event.UybBusEventBase;

import java.util.Locale;

public class TableContentClearedEvent extends UybBusEventBase {

    private final String tableName;
    private final int entriesDeleted;

    public TableContentClearedEvent(String tableName, int entriesDeleted) {

        this.tableName = tableName;
        this.entriesDeleted = entriesDeleted;

        if (tableName == null) {
            throw new IllegalArgumentException("TableName cannot be NULL");
        }

    }

    public boolean matchesTable(String tableName) {
        return this.tableName.equalsIgnoreCase(tableName);
    }

    /**
     * Both names are lowercased with the English locale, so the prefix test does not change under
     * locale-specific case rules.
     */
    public boolean tableStartsWith(String tableName) {
        return this.tableName.toLowerCase(Locale.ENGLISH).startsWith(tableName.toLowerCase(Locale.ENGLISH));
    }
}
