package co.syvizo.m.application.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wrapper class for the table utilities to make development easier.
 *
 */
public class TableUtilsWrapper
{

    private static final LLog LOG = LLogImpl.getLogger(TableUtilsWrapper.class);

    /**
     * Boolean columns hold integers, so comparisons in raw SQL use these "1" and "0" strings.
     */
    public static final String BOOLEAN_TRUE =  "1";
    public static final String BOOLEAN_FALSE = "0";
    
    /**
     * Clears the given table.
     * Calls {@link TableUtils#clearTable(com.j256.ormlite.support.ConnectionSource, Class)}.
     * Please see the {@link TableUtils} for detailedinfo about the function.
     * 
     * @param connectionSource
     * The ORMLite connection source.
     * @param clazz
     * The class the table of which should get cleared.
     * @return
     * The result of {@link TableUtils#clearTable(com.j256.ormlite.support.ConnectionSource, Class)}.
     * @throws SQLException
     * Every exception thrown by the called method will get thrown upwards again.
     * 
     */
    public static int clearTable(ConnectionSource connectionSource, Class<? extends AbstractModelParent> clazz) throws SQLException {
    	int res = TableUtils.clearTable(connectionSource, clazz);
        LOG.i("clearTable(" + clazz.getName()  + ") RESULT " + res);
        return res;
    }

    /**
     * Wraps util method
     */
    public static int dropTable(ConnectionSource connectionSource, Class<? extends AbstractModelParent> clazz, boolean ignoreErrors) throws SQLException {
        int res = TableUtils.dropTable(connectionSource, clazz, ignoreErrors);
        LOG.i("dropTable(" + clazz.getName()  + ") RESULT " + res);
        return res;
    }

    /**
     * Dynamically executes "drop table"
     */
    public static int dropTable(ConnectionSource connectionSource, String tableName, SQLiteDatabase sqliteDatabase) throws SQLException {
        // Returns 1 whether or not the table existed, because IF EXISTS never reports which case
        // occurred.
        sqliteDatabase.execSQL("DROP TABLE IF EXISTS " + tableName);
        LOG.i("dropTable(" + tableName  + ") ");
        return 1;
    }

    /**
     * Wraps util method
     */
    public static int createTableIfNotExists(ConnectionSource connectionSource, Class<? extends AbstractModelParent> clazz) throws SQLException {
        int res = TableUtils.createTableIfNotExists(connectionSource, clazz);
        LOG.i("createTable(" + clazz.getName()  + ") RESULT " + res);
        return res;
    }

    /**
     * Drops and recreates a table in one transaction
     * @param db                The SQLiteDatabase
     * @param connectionSource  The ConnectionSource
     * @param tableClass        The ModelClass of the table
     * @throws SQLException
     */
    public static void recreateTable(SQLiteDatabase db, ConnectionSource connectionSource, Class<? extends AbstractModelParent> tableClass) throws SQLException {
        // The drop and the create share one transaction, so a failed create rolls back the drop,
        // as long as db is the same database connectionSource writes to.
        db.beginTransaction();
        try {
            // With ignoreErrors false, a missing table throws. This skips
            // setTransactionSuccessful, so nothing is committed.
            TableUtilsWrapper.dropTable(connectionSource, tableClass, false);
            TableUtilsWrapper.createTableIfNotExists(connectionSource, tableClass);
            db.setTransactionSuccessful();
            LOG.i("Successfully finished recreating table for class " + tableClass.getSimpleName() + ".");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Drops the table by name; a missing table is no error.
     */
    public static void dropTableIfExists(String tableName, SQLiteDatabase sqliteDatabase) {
        sqliteDatabase.execSQL("DROP TABLE IF EXISTS " + tableName);
        LOG.i("dropTableIfExists(" + tableName + ")");
    }

    public static boolean isTableEmpty(SQLiteDatabase sqliteDatabase, String tableName) {
        Cursor cursor = sqliteDatabase.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
        try {
            return !cursor.moveToFirst() || cursor.getLong(0) == 0;
        } finally {
            cursor.close();
        }
    }

    public static boolean databaseHasTable(final SQLiteDatabase sqliteDatabase, final String sTableName) {
        // sqlite_master stores the name exactly as created, and '=' compares text
        // case-sensitively. sTableName is placed between quotes verbatim.
        final String sqliteStatement = "select DISTINCT tbl_name from sqlite_master where tbl_name = '" + sTableName + "'";

        boolean hasTable = false;
        Cursor cursor = QueryExecutor.executeReadingStatement(sqliteStatement, sqliteDatabase);
        if (cursor != null) {
            if (0 < cursor.getCount()) {
                hasTable = true;
            }
            cursor.close();
        }
        return hasTable;
    }

    public static void addColumnIfNotExists(SQLiteDatabase sqliteDatabase, String tableName, String columnName, String datatype) {
        addColumnIfNotExists(sqliteDatabase, tableName, columnName, datatype, "");
    }

    public static void addColumnIfNotExists(SQLiteDatabase sqliteDatabase, String tableName, String columnName, String datatype, String defaultValue) {
        // SQLite rejects ADD COLUMN for a name that already exists, so the column list is checked
        // first.
        if (!hasColumn(sqliteDatabase, tableName, columnName)) { // Avoid crash if column already exists
            String alterTableStatement = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + datatype;
            // A null or empty default omits the DEFAULT clause, and existing rows then get NULL.
            // The value is inserted verbatim, so a text default must carry its own quotes.
            // Example: "0" gives "... ADD COLUMN c INTEGER DEFAULT 0".
            if (defaultValue != null && ! defaultValue.isEmpty()) {
                alterTableStatement += " DEFAULT " + defaultValue;
            }
            sqliteDatabase.execSQL(alterTableStatement);
        }
    }

    /**
     * Same as above on a table of an attached database (schemaName as given to ATTACH).
     */
    public static void addColumnIfNotExists(SQLiteDatabase sqliteDatabase, String schemaName, String tableName, String columnName, String datatype, String defaultValue) {
        if (!hasColumn(sqliteDatabase, schemaName, tableName, columnName)) {
            String alterTableStatement = "ALTER TABLE " + schemaName + "." + tableName + " ADD COLUMN " + columnName + " " + datatype;
            if (defaultValue != null && !defaultValue.isEmpty()) {
                alterTableStatement += " DEFAULT " + defaultValue;
            }
            sqliteDatabase.execSQL(alterTableStatement);
        }
    }

    /**
     * Rebuilds the table without the listed columns in four steps: rename, create, copy, drop.
     * Renaming first frees tableName for createTableCmd, which must define at least every kept
     * column. No transaction is opened here, so a failure midway leaves tableName_old in place.
     */
    public void dropColumn(SQLiteDatabase db, ConnectionSource connectionSource, String createTableCmd, String tableName, String[] colsToRemove) throws SQLException
    {
        List<String> updatedTableColumns = getTableColumns(tableName, db);
        // Remove the columns we don't want anymore from the table's list of columns
        updatedTableColumns.removeAll(Arrays.asList(colsToRemove));

        // The column list is read before the rename, so it describes the original table.
        String columnsSeperated = TextUtils.join(",", updatedTableColumns);

        db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tableName + "_old;");

        // Creating the table on its new format (no redundant columns)
        db.execSQL(createTableCmd);

        // Populating the table with the data
        db.execSQL("INSERT INTO " + tableName + "(" + columnsSeperated + ") SELECT "
                + columnsSeperated + " FROM " + tableName + "_old;");
        // The old table is dropped only after its rows have been copied into the new one.
        db.execSQL("DROP TABLE " + tableName + "_old;");
    }

    public List<String> getTableColumns(String tableName, SQLiteDatabase db) {

        ArrayList<String> columns = new ArrayList<>();
        // table_info returns one row per column, and its "name" column holds the column name. An
        // unknown table yields no rows and so an empty list.
        String cmd = "pragma table_info(" + tableName + ");";
        Cursor cur = db.rawQuery(cmd, null);

        while (cur.moveToNext()) {
            columns.add(cur.getString(cur.getColumnIndex("name")));
        }

        cur.close();

        return columns;
    }

    public static boolean hasColumn(final SQLiteDatabase sqliteDatabase, final String tableName, final String columnName) {
        return hasColumnIn(sqliteDatabase, "PRAGMA table_info(" + tableName + ")", columnName);
    }

    private static boolean hasColumnIn(final SQLiteDatabase sqliteDatabase, final String sqliteStatement, final String columnName) {
        boolean hasColumn = false;
        Cursor cursor = QueryExecutor.executeReadingStatement(sqliteStatement, sqliteDatabase);
        //check if we could read out the columns info
        if (cursor.moveToFirst()) {
            do {
                // Index 1 of table_info is the column name (cid, name, type, notnull, dflt_value,
                // pk).
                final String currentColumn = cursor.getString(1);
                // The match is case-sensitive, so pass the name in the case it was created with.
                if (columnName.equals(currentColumn)) {
                    hasColumn = true;
                    break;
                }
            } while (cursor.moveToNext());
        }
        //do not forget to close the cursor
        cursor.close();
        return hasColumn;
    }

    public static boolean existsColumn(SQLiteDatabase sqliteDatabase, String tableName, String columnName) {
        return hasColumn(sqliteDatabase, tableName, columnName);
    }

    /**
     * Like {@link #hasColumn(SQLiteDatabase, String, String)} for a table of an attached database.
     */
    public static boolean hasColumn(SQLiteDatabase sqliteDatabase, String schemaName, String tableName, String columnName) {
        return hasColumnIn(sqliteDatabase, "PRAGMA " + schemaName + ".table_info(" + tableName + ")", columnName);
    }

    public static void debugTableVerify(ConnectionSource connectionSource, Class<? extends AbstractModelParent> clazz)
    {
        // If the create throws, the error is reported and swallowed, and res stays 0.
        int res = 0;
        try {
            res = TableUtils.createTableIfNotExists(connectionSource, clazz);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        if(res > 0) {
            LOG.w("Autocreated table: " +clazz);
        }
    }

    public static void resetColumn(SQLiteDatabase sqliteDatabase, String tableName, String columnName, int intValue) throws SQLException{

        // A missing table or column is turned into a java.sql.SQLException before any UPDATE runs.
        if(!databaseHasTable(sqliteDatabase, tableName)) {
            throw new SQLException("Can't reset column " + columnName + " on table " + tableName + ". Table doesn't exist!");
        }

        if(!hasColumn(sqliteDatabase, tableName, columnName)) {
            throw new SQLException("Can't reset column " + columnName + " on table " + tableName + ". Column doesn't exist!");
        }

        // There is no WHERE clause, so every row is set. Example: intValue 0 gives "UPDATE t SET c
        // = 0".
        String sqliteStatement = "UPDATE " + tableName + " SET " + columnName + " = " + String.valueOf(intValue);
        sqliteDatabase.execSQL(sqliteStatement);
    }
}
