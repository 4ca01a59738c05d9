/*
 * Creates four loading-screen tables, mapped by App, Launcher, Shortcut and Process, through
 * createNewTables and the ORMLite connection source. Nothing here drops any table.
 */
package co.syvizo.m.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.database.Launcher;
import co.syvizo.m.addons.impl.loading_screen.database.Shortcut;
import co.syvizo.m.database.DatabaseUpdatable;
import co.syvizo.m.database.TableUtilsWrapper;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U143_CreateNewLoadingScreenTables implements DatabaseUpdatable {

    private static final LLog LOG = LLogImpl.getLogger(U143_CreateNewLoadingScreenTables.class);


    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        LOG.d("UPGRADE DATABASE TO V140. Create new LoadingScreen Tables and delete old ones.");
        createNewTables(connectionSource);
    }

    /**
     * Tables are created in the listed order, and a SQLException from any call stops the rest. For
     * example, a failure on Launcher leaves App created and the other three missing.
     */
    private void createNewTables(ConnectionSource connectionSource) throws SQLException
    {
        TableUtilsWrapper.createTableIfNotExists(connectionSource, App.class);
        TableUtilsWrapper.createTableIfNotExists(connectionSource, Launcher.class);
        TableUtilsWrapper.createTableIfNotExists(connectionSource, Shortcut.class);
        // Process is written fully qualified because a plain Process would resolve to
        // java.lang.Process, which every Java file imports implicitly.
        TableUtilsWrapper.createTableIfNotExists(connectionSource, co.syvizo.m.addons.impl.loading_screen.database.Process.class);
        LOG.d("New LoadingScreen tables created.");
    }

}
