/*
 * Contract for one update step applied through an OrmLiteStorage, which may throw SQLException.
 */
package co.syvizo.m.application.database;

import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public interface UpdateExecutor {

    void onUpdate(OrmLiteStorage ormLiteStorage) throws SQLException;
}
