/*
 * Schema update step whose onUpdate adds an isChecked BOOLEAN column to study_mode_items, passing
 * "false" as the default. It uses TableUtilsWrapper.addColumnIfNotExists on the raw SQLite handle
 * from the OrmLiteStorage it is given.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.sql.SQLException;

public class U176_AddCheckedColumnToStudy implements UpdateExecutor {

    private static final LLog LOG = LLogImpl.getLogger(U176_AddCheckedColumnToStudy.class);

    @Override
    public void onUpdate(OrmLiteStorage ormLiteStorage) throws SQLException {
        TableUtilsWrapper.addColumnIfNotExists(ormLiteStorage.sqLiteDatabase, "study_mode_items", "isChecked", "BOOLEAN", "false");
    }
}
