package co.syvizo.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import co.syvizo.exceptions.ExceptionHandler;

import java.sql.SQLException;

/**
 * Class that executes our writing and reading statements.
 * The user can specify whether he wants to use an existing database or
 * whether the database is retrieved from the helper held by {@link DbSingleton}.
 */
public final class QueryExecutor  {

    /**
     * Private empty constructor to hide the implicit one.
     * Does not serve any purpose!
     */
    private QueryExecutor() {
    }

    /**
     * Executes the given writing statement using a writable database.
     * If you want to have more control on the database used please use
     * {@link QueryExecutor#executeWritingStatement(String, android.database.sqlite.SQLiteDatabase)}.
     * @param statement
     * The statement that should be executed. Must not be <code>null</code> or the empty string.
     * @throws SQLException
     * If anything goes wrong during the execution. This also throws SQL exceptions if no
     * writable database could be retrieved or if the statement could not be compiled.
     * @throws IllegalArgumentException
     * if the statement is null or the empty string.
     */
    public static void executeWritingStatement (String statement) throws SQLException {
        // The helper is null until DbSingleton.init has run, so calling this earlier throws
        // NullPointerException rather than SQLException.
        SQLiteDatabase sqliteDatabase = DbSingleton.getDatabaseHelperStatic().getWritableDatabase();
        if (sqliteDatabase == null) {
            throw new SQLException("could not get writable database!");
        }

        executeWritingStatement(statement, sqliteDatabase);
    }

    /**
     * Executes the given writing statement using the given database.
     * @param statement
     * The statement that should be executed. Must not be <code>null</code> or the empty string.
     * @param sqliteDatabase
     * The database that should be used for the statement.
     * @throws SQLException
     * If anything goes wrong during the execution. This also throws SQL exceptions if
     * the statement could not be compiled.
     * @throws IllegalArgumentException
     * if the database or the statement is null, or the statement is the empty string.
     */
    public static void executeWritingStatement (String statement, SQLiteDatabase sqliteDatabase) throws SQLException {
        compileAndExecuteWritingStatement(sqliteDatabase, statement);
    }

    /**
     * Compiles the given statement using the database and then executes it.
     * @param database
     * The database that this transaction should be compiled with. You are
     * responsible for closing the database!
     * @param statement
     * The statement that should be compiled. It must be executable without binding
     * additional parameters! Must not be <code>null</code> or the empty string.
     * @throws SQLException
     * If the statement could not be compiled.
     * @throws IllegalArgumentException
     * if the database or the statement is null. Also throws this when the
     * statement is the empty string.
     */
    private static void compileAndExecuteWritingStatement (SQLiteDatabase database, final String statement) throws SQLException {
        if (database == null) {
            throw new IllegalArgumentException("database is null!");
        }
        if (statement == null) {
            throw new IllegalArgumentException("statement is null!");
        }
        if (statement.equals("")) {
            throw new IllegalArgumentException("statement is empty!");
        }

        // The compiled statement is run with execute(), which returns no rows. The statement must
        // be complete as written, with no '?' left to bind.
        SQLiteStatement sqliteStatement = database.compileStatement(statement);
        if (sqliteStatement == null) {
            throw new SQLException("could not compile the statement " + statement + "!");
        }
        sqliteStatement.execute();
    }

    /**
     * Executes the given reading statement using a readable database
     * to read and return one integer value. SQL exceptions are reported
     * and turned into the default value.
     * @param sqliteStatement
     * The statement that should be executed. Must not be <code>null</code> or the empty string.
     * @return
     * The integer resulting from the query or the default value if nothing
     * was found or the query went wrong.
     * @throws IllegalArgumentException
     * if the sqliteStatement is null or the empty string.
     */
    public static int executeReadingStatementForIntWithDefaultValue (final String sqliteStatement, int defValue) {
        // The default comes back when the query yields no rows or no readable database is
        // available. Only java.sql.SQLException is caught. Android's SQLite errors are runtime
        // exceptions and pass through to the caller, as does IllegalArgumentException.
        Cursor cursor = null;
        try {
            cursor = getCursorAtFirstEntry(sqliteStatement);

            // On an empty result, moveToFirst leaves the cursor after the last row, so this check
            // detects zero rows.
            if (!cursor.isAfterLast()) {
                // Only the first column of the first row is read. Further rows and columns are
                // ignored.
                defValue = cursor.getInt(0);
            }
        } catch (SQLException sqle) {
            ExceptionHandler.logAndSendException(sqle);
        } finally {
            // The cursor stays null if getting the database threw before assignment.
            if (cursor != null) {
                cursor.close();
            }
        }
        return defValue;
    }

    /**
     * Executes the given reading statement using a readable database
     * to read and return one long value. SQL exceptions are reported
     * and turned into the default value.
     * @param sqliteStatement
     * The statement that should be executed. Must not be <code>null</code> or the empty string.
     * @return
     * The long resulting from the query or the default value if nothing
     * was found or the query went wrong.
     * @throws IllegalArgumentException
     * if the sqliteStatement is null or the empty string.
     */
    public static long executeReadingStatementForLongWithDefaultValue (final String sqliteStatement, long defValue) {
        Cursor cursor = null;
        try {
            cursor = getCursorAtFirstEntry(sqliteStatement);

            // Same read rule as the int variant: the first column of the first row, or the
            // default.
            if (!cursor.isAfterLast()) {
                defValue = cursor.getLong(0);
            }
        } catch (SQLException sqle) {
            ExceptionHandler.logAndSendException(sqle);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return defValue;
    }

    /**
     * The result of moveToFirst is not checked here. Callers test isAfterLast to tell whether a
     * row exists.
     */
    private static Cursor getCursorAtFirstEntry (final String sqliteStatement) throws SQLException {
        Cursor cursor = executeReadingStatement(sqliteStatement);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Executes the given reading statement using a readable database.
     * If you want to have more control about the database used, please
     * use {@link co.syvizo.database.QueryExecutor#executeReadingStatement(String, android.database.sqlite.SQLiteDatabase)}.
     * @param sqliteStatement
     * The statement that should be executed. Must not be <code>null</code> or the empty string.
     * @return
     * The cursor resulting from the query. This is not closed yet, so please
     * put the resulting cursor into a try-finally-block!
     * @throws IllegalArgumentException
     * if the sqliteStatement is null or the empty string.
     * @throws SQLException
     * if no readable database could be retrieved
     */
    public static Cursor executeReadingStatement (String sqliteStatement) throws SQLException {
        // As with the writable path, this throws NullPointerException if DbSingleton.init has not
        // run.
        SQLiteDatabase sqliteDatabase = DbSingleton.getDatabaseHelperStatic().getReadableDatabase();
        if (sqliteDatabase == null) {
            throw new SQLException("could not get readable database!");
        }

        return executeReadingStatement(sqliteStatement, sqliteDatabase);
    }

    /**
     * Executes the given reading statement using the given database.
     * @param sqliteStatement
     * The statement that should be executed. Must not be <code>null</code> or the empty string.
     * @param sqliteDatabase
     * The database that should be used for the statement.
     * @return
     * The cursor resulting from the query. This is not closed yet, so please
     * put the resulting cursor into a try-finally-block!
     * @throws IllegalArgumentException
     * if the database or the sqliteStatement is null, or the statement is the empty string.
     */
    public static Cursor executeReadingStatement (String sqliteStatement, SQLiteDatabase sqliteDatabase) {
        return compileAndExecuteReadingStatement(sqliteDatabase, sqliteStatement);
    }

    /**
     * Runs the given statement as a raw query on the database.
     * @param database
     * The database that the query should run on. You are
     * responsible for closing the database!
     * @param sqliteStatement
     * The statement that should be executed. It must be executable without binding
     * additional parameters! Must not be <code>null</code> or the empty string.
     * @return
     * The cursor resulting from the query. This is not closed yet, so please
     * put the resulting cursor into a try-finally-block!
     * @throws IllegalArgumentException
     * if the database or the statement is null. Also throws this when the
     * statement is the empty string.
     */
    private static Cursor compileAndExecuteReadingStatement (SQLiteDatabase database, String sqliteStatement) {
        if (database == null) {
            throw new IllegalArgumentException("database is null!");
        }
        if (sqliteStatement == null) {
            throw new IllegalArgumentException("statement is null!");
        }
        if ("".equals(sqliteStatement)) {
            throw new IllegalArgumentException("statement is empty!");
        }

        // Selection args are null, so the statement must contain no '?' placeholders. The returned
        // cursor is open and belongs to the caller.
        return database.rawQuery(sqliteStatement, null);
    }

    /**
     * Executes the given reading statement using a readable database
     * to read and return one float value. SQL exceptions are reported
     * and turned into the default value.
     * @param sqliteStatement
     * The statement that should be executed.
     * @return
     * The float resulting from the query or the default value if nothing
     * was found or the query went wrong.
     * @throws IllegalArgumentException
     * if the sqliteStatement is null or the empty string.
     */
    public static float executeReadingStatementForFloatWithDefaultValue (final String sqliteStatement, float defValue) {
        Cursor cursor = null;
        try {
            cursor = getCursorAtFirstEntry(sqliteStatement);

            // Same read rule as the int variant: the first column of the first row, or the
            // default.
            if (!cursor.isAfterLast()) {
                defValue = cursor.getFloat(0);
            }
        } catch (SQLException sqle) {
            ExceptionHandler.logAndSendException(sqle);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return defValue;
    }
}
