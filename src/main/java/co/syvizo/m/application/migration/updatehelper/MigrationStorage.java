/*
 * Bundles the raw SQLiteDatabase and the ORMLite ConnectionSource handed to migration steps, so a
 * step can work with either plain SQL or ORMLite.
 */
package co.syvizo.m.application.migration.updatehelper;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

public class MigrationStorage
{
    public final SQLiteDatabase sqLiteDatabase;
    public final ConnectionSource dbConnectionSource;


    public MigrationStorage(SQLiteDatabase sqLiteDatabase, ConnectionSource dbConnectionSource)
    {
        this.sqLiteDatabase = sqLiteDatabase;
        this.dbConnectionSource = dbConnectionSource;
    }
}
