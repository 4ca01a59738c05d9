/*
 * Adds three INTEGER columns, positionInAllScope, positionInPackScope and positionInSectionScope,
 * to study_mode_items, each with no default given. Each call checks and adds its own column, so a
 * database that already has some of them only gains the missing ones.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U164_AddPositionColumnsInStudyModeItemTable implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage update) throws SQLException {
        SQLiteDatabase db = update.sqLiteDatabase;
        TableUtilsWrapper.addColumnIfNotExists(db, "study_mode_items", "positionInAllScope", "INTEGER");
        TableUtilsWrapper.addColumnIfNotExists(db, "study_mode_items", "positionInPackScope", "INTEGER");
        TableUtilsWrapper.addColumnIfNotExists(db, "study_mode_items", "positionInSectionScope", "INTEGER");
    }
}
