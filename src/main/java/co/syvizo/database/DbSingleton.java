/*
 * Holds one process-wide database helper plus the paths of the live database file and a temp file
 * beside it. init builds the helper once from the application context, registers it with OrmLite's
 * OpenHelperManager and DaoManager, and derives both paths; later calls do nothing. getVersion
 * opens the database file directly, reads its stored version and closes it, so it works without
 * init. Before init, the helper and both file getters return null and deleteTempFile throws a
 * NullPointerException.
 */
package co.syvizo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import co.syvizo.database.dao.DaoManager;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.time.TimeValueUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.io.File;

public class DbSingleton
{
    private static final LLog LOG = LLog.getLogger(DbSingleton.class);

    private static final String TEMP_DB_FILE_NAME = "tempuyb";

    private static DatabaseHelper databaseHelper;
    private static volatile File currentDbFile;
    private static volatile File tempDbFile;

    public static boolean hasSupportedDatabase(Context context) {
        // If no database file exists yet, getVersion creates an empty one whose version is 0.
        return getVersion(context) >= DatabaseUpdateEnum.getLowestSupportedVersionNumber();
    }

    public static long getVersion(Context context) {
        String path = context.getDatabasePath("uyb").getAbsolutePath();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(path, null);
        long version = database.getVersion();
        database.close();
        LOG.v("DB version fetched: " + version);
        return version;
    }

    public static synchronized void init(Context context) {
        if (null == DbSingleton.databaseHelper) {

            // The application context keeps this static helper from holding a shorter-lived
            // context.
            DbSingleton.databaseHelper = new DatabaseHelper(context.getApplicationContext());

            OpenHelperManager.setHelper(databaseHelper);
            DaoManager.setSqliteOpenHelper(databaseHelper);
            DbSingleton.currentDbFile = context.getDatabasePath("uyb");
            // The temp file sits in the same directory as the live database file.
            DbSingleton.tempDbFile = new File(currentDbFile.getParentFile().getAbsolutePath() + "/" + TEMP_DB_FILE_NAME);

            Log.w(DbSingleton.class.getName(), "RAWLOG: DB - doing init at " + TimeValueUtils.createShortDateTimeString(System.currentTimeMillis()));
        }
    }

    public static synchronized OrmLiteSqliteOpenHelper getDatabaseHelperStatic() {
        return databaseHelper;
    }

    public static File getCurrentDbFile() {
        return currentDbFile;
    }

    public static File getTempDbFile() {
        return tempDbFile;
    }

    public static boolean deleteTempFile() {
        return getTempDbFile().delete();
    }

    public static synchronized boolean isReady() {
        // Ready requires both a completed init and a helper that reports itself open.
        boolean ready = databaseHelper != null && databaseHelper.isOpen();

        if (!ready) {
            Log.w(DbSingleton.class.getName(), "RAWLOG: DB - Not ready");
        }

        return ready;
    }

    public static synchronized boolean isNotReady() {
        return ! isReady();
    }

}
