/*
 * Maps SQLite's internal sqlite_sequence table, which holds one row per AUTOINCREMENT table with
 * the largest rowid used so far in seq.
 */
package co.syvizo.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = SQLiteSequence.TABLE_NAME)
public class SQLiteSequence {

    public static final String TABLE_NAME = "sqlite_sequence";
    /**
     * Table name whose sequence row is looked up by this key.
     */
    public static final String SEQUENCE_PRACTICE_NAME = "sequencePractice";

    public static final String NAME = "name";

    /**
     * The table name is the ORMLite id, so rows are fetched and updated by name.
     */
    @DatabaseField(id = true)
    private String name;
    @DatabaseField
    private int seq;

    public String getName() {
        return name;
    }

    public int getSeq() {
        return seq;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

}
