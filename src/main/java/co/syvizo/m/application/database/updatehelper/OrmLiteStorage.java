/*
 * Bundles the raw SQLiteDatabase and the OrmLite ConnectionSource that each update step receives,
 * so one step can mix raw SQL with model-based table calls; both fields are set once in the
 * constructor.
 */
package co.syvizo.m.application.database.updatehelper;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

/**
 * Store the <code>SQLiteDatabase</code> and the <code>ConnectionSource</code> on database update
 */
public class OrmLiteStorage {

    public final ConnectionSource connectionSource;
    public final SQLiteDatabase sqLiteDatabase;

    public OrmLiteStorage(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        this.connectionSource = connectionSource;
        this.sqLiteDatabase = sqLiteDatabase;
    }
}
