/*
 * Creates the pack_histories table from the PackHistory mapping, then seeds it with one row per
 * pack read from packs. Each new row reuses the pack's _id, stamps the current time in
 * createdAt_device and copies the deleted flag, so the history starts in step with the current
 * packs.
 */
package co.syvizo.m.database.updates;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.database.DatabaseUpdatable;
import co.syvizo.m.database.TableUtilsWrapper;
import co.syvizo.m.getpacks.data.core.PackHistory;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U142_CreatePackHistoriesTable implements DatabaseUpdatable {

    private static final LLog LOG = LLogImpl.getLogger(U142_CreatePackHistoriesTable.class);

    @Override
    public void onUpdate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        TableUtilsWrapper.createTableIfNotExists(connectionSource, PackHistory.class);
        LOG.i("Created table: pack_histories");

        // When the packs table is empty, moveToFirst returns false, so no rows are inserted and
        // the cursor is only closed.
        Cursor packsCursor = sqliteDatabase.rawQuery("SELECT  _id,isDeleted FROM packs", null);
        if( packsCursor.moveToFirst() )
        {
            do
            {
                int packId = packsCursor.getInt(0);
                int isDeletedInt = packsCursor.getInt(1);
                // Any positive stored value counts as deleted, so 1 or 2 give true and 0 gives
                // false.
                boolean isDeleted = (isDeletedInt > 0);

                ContentValues cv = new ContentValues();
                cv.put("_id", packId);
                cv.put("createdAt_device", System.currentTimeMillis());
                cv.put("isDeleted", isDeleted);

                // insert returns the new row id, or -1 on failure. Here -1 aborts the whole update
                // with an IllegalArgumentException that names the values being inserted.
                long result = sqliteDatabase.insert("pack_histories", null, cv);
                if (result == -1L)
                {
                    throw new IllegalArgumentException("Inserting pack_histories database entry failed. - " + cv.toString());
                }
                else
                {
                    LOG.i("Added entry for pack " + packId + " | isDeleted == " + isDeleted);
                }

            } while (packsCursor.moveToNext());
        }

        packsCursor.close();
    }
}
