package co.syvizo.m.application.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrmliteColumnUtils {

    private static final LLog LOG = LLogImpl.getLogger(OrmliteColumnUtils.class, true);

    private final SQLiteDatabase db;
    private final ConnectionSource connection;

    public OrmliteColumnUtils(SQLiteDatabase db, ConnectionSource connection) {
        this.db = db;
        this.connection = connection;
    }

    private List<String> getTableColumns(String tableName) {
        List<String> result = new ArrayList<>();
        String query = "pragma table_info(" + tableName +");";

        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            int index = cursor.getColumnIndex("name");
            result.add(cursor.getString(index));
        }
        cursor.close();

        return result;
    }

    /**
     * SQLite has no DROP COLUMN method.
     * That's why we CREATE a new one while DROPPING the former table.
     * Takes the tableName and removeColumns Array to create the final database without the given columns
     * @param table the table name
     * @param removeColumns the old table's columns to be removed in the new table
     * @throws SQLException
     */
    public void removeColumns(Class<? extends AbstractModelParent> tabelClass, String table, String... removeColumns) throws SQLException {
        // All steps share one transaction, so a failure at any step rolls back and leaves the
        // original table in place.
        db.beginTransaction();
        try {
            List<String> columns = getTableColumns(table);
            // Names not present among the columns are ignored.
            columns.removeAll(Arrays.asList(removeColumns));
            String columnsCSV = TextUtils.join(",", columns);

            // A table named table_old must not already exist, or the rename fails.
            String tempTableName = table + "_old";
            String renameTable = "ALTER TABLE " + table + " RENAME TO " + tempTableName + ";";
            db.execSQL(renameTable);

            // The new table follows the class's current schema, so every kept column must exist
            // there or the copy fails.
            TableUtils.createTable(connection, tabelClass);

            // E.g. columns a, b, c with b removed gives INSERT INTO t(a,c) SELECT a,c FROM t_old.
            String copyContent = "INSERT INTO " + table + "(" + columnsCSV + ") SELECT " + columnsCSV + " FROM " + tempTableName + ";";
            db.execSQL(copyContent);

            String cleanUp = "DROP TABLE " + tempTableName + ";";
            db.execSQL(cleanUp);

            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

}
