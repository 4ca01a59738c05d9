/*
 * One database update step, run with the raw SQLite database and the ORMLite connection source.
 */
package co.syvizo.database;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public interface DatabaseUpdatable {
    public void onUpdate(SQLiteDatabase database, ConnectionSource connectionSource) throws SQLException;
}
