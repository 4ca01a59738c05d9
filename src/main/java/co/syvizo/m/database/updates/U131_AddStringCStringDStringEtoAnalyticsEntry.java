/*
 * Adds three VARCHAR columns, stringC, stringD and stringE, to the analytics table through
 * TableUtilsWrapper, with one call per column and a debug log before each.
 */
package co.syvizo.m.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.database.DatabaseUpdatable;
import co.syvizo.m.database.TableUtilsWrapper;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U131_AddStringCStringDStringEtoAnalyticsEntry implements DatabaseUpdatable
{

    private static final LLog LOG = LLogImpl.getLogger(U131_AddStringCStringDStringEtoAnalyticsEntry.class);

    @Override
    public void onUpdate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        LOG.i("UPGRADE DATABASE TO V131.");

        LOG.d("Add the column stringC to analytics table");
        // The calls run in order with no local catch, so anything the wrapper throws stops this
        // update before the remaining columns are added.
        TableUtilsWrapper.addColumnIfNotExists(sqliteDatabase, "analytics", "stringC", "VARCHAR");

        LOG.d("Add the column stringD to analytics table");
        TableUtilsWrapper.addColumnIfNotExists(sqliteDatabase, "analytics", "stringD", "VARCHAR");

        LOG.d("Add the column stringE to analytics table");
        TableUtilsWrapper.addColumnIfNotExists(sqliteDatabase, "analytics", "stringE", "VARCHAR");
    }
}
