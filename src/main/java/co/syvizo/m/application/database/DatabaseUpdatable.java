/*
 * Contract for one database update step, given both the SQLite database and an ORMLite connection
 * source.
 */
package co.syvizo.m.application.database;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public interface DatabaseUpdatable {
    void onUpdate(SQLiteDatabase database, ConnectionSource connectionSource) throws SQLException;
}
