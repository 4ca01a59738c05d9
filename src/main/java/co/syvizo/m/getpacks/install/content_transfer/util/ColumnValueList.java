/*
 * Holds target column names and their select expressions as two parallel lists. set keeps them the
 * same length, and the insert builders read them out as arrays.
 */
package co.syvizo.m.getpacks.install.content_transfer.util;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ColumnValueList {

    private List<String> columns = new ArrayList<String>();
    private List<String> values = new ArrayList<String>();

    public String[] getColumnArray() {
        return this.columns.toArray(new String[this.columns.size()]);
    }

    /**
     * Returns the value of the first pair with that column name, so with duplicates the earlier
     * value wins. It returns null if the column was never set.
     */
    public String getValue(String columnName) {
        int indexOfColumn = columns.indexOf(columnName);
        if (indexOfColumn < 0) {
            return null;
        }

        return values.get(indexOfColumn);
    }

    public String[] getValueArray() {
        return this.values.toArray(new String[this.values.size()]);
    }

    /**
     * The value is the column name itself, so the SELECT copies the same-named remote column.
     */
    public ColumnValueList set(String column) {
        return set(column, column);
    }

    public ColumnValueList set(@NonNull String column, @NonNull String value) {
        this.columns.add(column);
        this.values.add(value);
        return this;
    }
}
