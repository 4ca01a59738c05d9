/*
 * Adds a userSetManner STRING column to puzzle_vocabulary_rounds when it is missing, with no
 * default value given. The column is named by string on the raw SQLite handle rather than through
 * an entity class.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U168_AddUserSetMannerColumnInVocabRounds implements UpdateExecutor {

	@Override
	public void onUpdate(OrmLiteStorage update) throws SQLException {
		SQLiteDatabase db = update.sqLiteDatabase;
		TableUtilsWrapper.addColumnIfNotExists(db, "puzzle_vocabulary_rounds", "userSetManner", "STRING");
	}
}
