/*
 * Runs raw SQL against the database held by DbSingleton, or against a database the caller passes
 * in. Each public method routes through a private compile-and-execute helper, which checks the
 * arguments before anything reaches SQLite. Read calls return the Cursor as is, while the int
 * variant reads the first column of the first row and closes its own cursor.
 */
package co.syvizo.m.application.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import java.sql.SQLException;

public final class QueryExecutor {

	private QueryExecutor() {
	}

	/**
	 * IMPORTANT: Do not forget to close the cursor after accessing it.
	 * 
	 * @return Cursor over the result of the given SQL SELECT statement.
	 */
	private static Cursor compileAndExecuteReadingStatement(final SQLiteDatabase database, final String statement) {
		if (database == null) {
			throw new IllegalArgumentException("database is null!");
		}

		if (statement == null) {
			throw new IllegalArgumentException("statement is null!");
		}

		// Only the exact empty string is rejected; a statement made only of spaces passes this
		// check and reaches SQLite.
		if ("".equals(statement)) {
			throw new IllegalArgumentException("statement is empty!");
		}

		return database.rawQuery(statement, null);
	}

	private static void compileAndExecuteWritingStatement(final SQLiteDatabase database, final String statement) throws SQLException {
		if (database == null) {
			throw new IllegalArgumentException("database is null!");
		}

		if (statement == null) {
			throw new IllegalArgumentException("statement is null!");
		}

		if (statement.equals("")) {
			throw new IllegalArgumentException("statement is empty!");
		}

		// compileStatement prepares the SQL, and execute runs it without returning rows, so this
		// path suits statements such as INSERT, UPDATE or CREATE rather than SELECT.
		SQLiteStatement sqLiteStatement = database.compileStatement(statement);
		if (sqLiteStatement != null) {
			sqLiteStatement.execute();
		} else {
			throw new SQLException("could not compile the statement " + statement + "!");
		}
	}

	public static Cursor executeReadingStatement(final String statement) throws SQLException {
		// DbSingleton.init must have run, because the helper returned here is used directly.
		SQLiteDatabase readableDatabase = DbSingleton.getDatabaseHelperStatic().getReadableDatabase();
		if (readableDatabase != null) {
			return executeReadingStatement(statement, readableDatabase);
		} else {
			throw new SQLException("could not get readable database!");
		}
	}

	public static Cursor executeReadingStatement(final String statement, final SQLiteDatabase database) {
		return compileAndExecuteReadingStatement(database, statement);
	}

	/**
	 * Executes an SQLite statement which is able to resolve only an integer value
	 * 
	 * @param statement The SQLite statement to be executed
	 * @param defaultValue The default value to return in any case, except you have read correctly the number of entries from the database
	 */
	public static int executeReadingStatementForIntWithDefaultValue(final String statement, final int defaultValue) {

		int resultValue;
		Cursor cursor = null;

		try {
			cursor = getCursorAtFirstEntry(statement);

			// On an empty result, moveToFirst leaves the cursor after the last row, so no rows
			// yields defaultValue. Otherwise column 0 of the first row is returned; for example,
			// SELECT COUNT(*) over twelve rows gives 12.
			if (cursor.isAfterLast()) {
				return defaultValue;
			}

			resultValue = cursor.getInt(0);

		} catch (SQLException e) {
			ExceptionHandler.logAndSendException(e);
			return defaultValue;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return resultValue;
	}

	public static void executeWritingStatement(final String statement) throws SQLException {
		SQLiteDatabase writableDatabase = DbSingleton.getDatabaseHelperStatic().getWritableDatabase();

		if (writableDatabase != null) {
			executeWritingStatement(statement, writableDatabase);
		} else {
			throw new SQLException("could not get writable database!");
		}
	}

	public static void executeWritingStatement(final String statement, final SQLiteDatabase database) throws SQLException {
		compileAndExecuteWritingStatement(database, statement);
	}

	private static Cursor getCursorAtFirstEntry(final String statement) throws SQLException {
		final Cursor cursor = executeReadingStatement(statement);
		cursor.moveToFirst();
		return cursor;
	}

}
