/*
 * Creates the table mapped by LoadingScreenShortcut through the ORMLite connection source. The
 * class is marked deprecated but is still one of the updates U138 runs.
 */
package co.syvizo.m.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenShortcut;
import co.syvizo.m.database.DatabaseUpdatable;
import co.syvizo.m.database.TableUtilsWrapper;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

@Deprecated
public class U137_CreateShortcutTable implements DatabaseUpdatable
{

    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        TableUtilsWrapper.createTableIfNotExists(connectionSource, LoadingScreenShortcut.class);
    }
}
