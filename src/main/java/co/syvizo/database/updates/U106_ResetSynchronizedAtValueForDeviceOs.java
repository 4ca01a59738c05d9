/*
 * Sets the synchronizedAt column to 0 on the device_os table through
 * TableUtilsWrapper.resetColumn, using only the raw SQLiteDatabase. No other column or table is
 * touched here.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseUpdatable;
import co.syvizo.database.TableUtilsWrapper;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U106_ResetSynchronizedAtValueForDeviceOs implements DatabaseUpdatable {
    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException {

        TableUtilsWrapper.resetColumn(sqLiteDatabase, "device_os", "synchronizedAt", 0);
    }
}
