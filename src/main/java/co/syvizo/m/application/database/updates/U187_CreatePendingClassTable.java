/*
 * Schema update step that creates the table mapped by PendingSemperClass if it does not exist yet,
 * using the ORMLite connection source.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.classroom.database.PendingSemperClass;

import java.sql.SQLException;

public class U187_CreatePendingClassTable implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage ormLiteStorage) throws SQLException {
        TableUtilsWrapper.createTableIfNotExists(ormLiteStorage.connectionSource, PendingSemperClass.class);
    }
}
