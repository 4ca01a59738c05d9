/*
 * Schema update step that adds an updatedAt column, declared LONG, to the packs table through the
 * raw SQLite handle.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U177_AddUpdatedAtColumnToPacks implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage ormLiteStorage) throws SQLException {
        // The default is passed as the text "-1", like the other column defaults in these steps.
        TableUtilsWrapper.addColumnIfNotExists(ormLiteStorage.sqLiteDatabase, "packs", "updatedAt", "LONG", "-1");
    }

}
