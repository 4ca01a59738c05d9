/*
 * Adds a sessionId INTEGER column, with no default, to both puzzle_math_rounds and
 * puzzle_vocabulary_rounds. Each table is checked on its own, so the column lands in whichever of
 * the two still lacks it.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U172_AddSessionIdColumn implements UpdateExecutor {
	@Override
	public void onUpdate(OrmLiteStorage update) throws SQLException {
		SQLiteDatabase db = update.sqLiteDatabase;
		TableUtilsWrapper.addColumnIfNotExists(db, "puzzle_math_rounds", "sessionId", "INTEGER");
		TableUtilsWrapper.addColumnIfNotExists(db, "puzzle_vocabulary_rounds", "sessionId", "INTEGER");
	}
}
