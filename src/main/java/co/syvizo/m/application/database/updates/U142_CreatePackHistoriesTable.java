/*
 * Creates the PackHistory table, then seeds pack_histories with one row for each row in packs. A
 * raw cursor reads each pack's _id and isDeleted. Those two values are copied across, and
 * createdAt_device is set to the current time in milliseconds.
 */
package co.syvizo.m.application.database.updates;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.getpacks.data.core.PackHistory;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U142_CreatePackHistoriesTable implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage storage) throws SQLException {
        final ConnectionSource connectionSource = storage.connectionSource;
        SQLiteDatabase sqLiteDatabase = storage.sqLiteDatabase;

        // The table has to exist before the inserts below can run.
        TableUtilsWrapper.createTableIfNotExists(connectionSource, PackHistory.class);

        String sql = "SELECT  _id,isDeleted FROM packs";

        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

        // An empty packs table makes moveToFirst return false, so nothing is inserted.
        if (cursor.moveToFirst()) {
            do {

                int _id = cursor.getInt(0);
                int integerVal = cursor.getInt(1);
                // Any positive stored value counts as deleted: 1 gives true and 0 gives false.
                boolean isDeleted = (integerVal > 0) ? true : false;

                ContentValues values = new ContentValues();
                values.put("_id", _id);
                // The time is read once per row, so rows seeded in one run can carry slightly
                // different timestamps.
                values.put("createdAt_device", System.currentTimeMillis());
                values.put("isDeleted", isDeleted);

                // insert returns -1 when the row cannot be written. That is turned into an
                // exception that carries the failing values.
                if (sqLiteDatabase.insert("pack_histories", null, values) == -1) {
                    throw new IllegalArgumentException("Inserting pack_histories database entry failed. - " + values.toString());
                }

            } while (cursor.moveToNext());
        }

        cursor.close();
    }
}
