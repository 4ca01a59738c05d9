/*
 * Schema update step that adds a positionInClassScope INTEGER column to study_mode_items. It
 * passes no default argument, unlike the other column additions here.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U181_AddClassScopePositionColumn implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage ormLiteStorage) throws SQLException {
        TableUtilsWrapper.addColumnIfNotExists(ormLiteStorage.sqLiteDatabase, "study_mode_items", "positionInClassScope", "INTEGER");
    }
}
