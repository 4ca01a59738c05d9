/*
 * Keeps one process-wide database helper together with the database file, a temporary file beside
 * it, and the app's files directory. init is synchronized and creates the helper once from the
 * application context; initDB then registers it with OpenHelperManager and DaoManager and derives
 * the two file paths. Until then the getters return null and getVersion cannot run. isReady
 * reports whether that helper exists and is open, and completeResetOfAllDatabaseFunctionality
 * drops the references so that a later init builds a new helper.
 */
package co.syvizo.m.application.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;

import com.google.api.client.repackaged.com.google.common.annotations.VisibleForTesting;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.io.File;

public final class DbSingleton {

    private final static LLog LOG = LLogImpl.getLogger(DbSingleton.class);
    /**
     * Only a file name; initDB places it in the same directory as the database file.
     */
    private static final String TEMP_DB_FILE_NAME = "tempuyb";

    private static volatile DatabaseHelper databaseHelper;

    /**
     * Starts as an empty relative path and becomes the application's files directory once init
     * runs.
     */
    public static volatile File basePathFile = new File("");
    private static volatile File currentDbFile;
    private static volatile File tempDbFile;

    /**
     * Only the three references are cleared; basePathFile keeps its value, and the next init sees
     * a null helper and rebuilds everything.
     */
    public static void completeResetOfAllDatabaseFunctionality() {
        databaseHelper = null;
        currentDbFile = null;
        tempDbFile = null;
    }

    public static synchronized OrmLiteSqliteOpenHelper getDatabaseHelperStatic() {
        return databaseHelper;
    }

    public static File getTempDbFile() {
        return tempDbFile;
    }

    /**
     * Opens the database file by its path, separately from the helper, reads SQLite's stored user
     * version and closes the file again. init must have run first, because the path comes from the
     * helper's database name.
     */
    public static long getVersion(Context context) {
        final String absolutePath = context.getDatabasePath(databaseHelper.getDatabaseName()).getAbsolutePath();
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(absolutePath, null);

        long version = sqLiteDatabase.getVersion();
        sqLiteDatabase.close();
        LOG.v("DB version fetched: " + version);
        return version;
    }

    public static boolean hasSupportedDatabase(Context context) {
        return getVersion(context) >= DatabaseUpdatePool.getLowestSupportedVersionNumber();
    }

    public static synchronized void init(Context context) {
        LOG.d("init()");
        if (databaseHelper == null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext == null) {
                IllegalArgumentException e = new IllegalArgumentException("applicationContext == null! Can't initialize Database.");
                ExceptionHandler.logAndSendException(e);
                throw e;
            }

            databaseHelper = DatabaseHelper.createDatabaseHelper(applicationContext);

            basePathFile = applicationContext.getFilesDir();

            initDB(context);
        }
    }

    private static void initDB(Context context) {

        OpenHelperManager.setHelper(databaseHelper);
        DaoManager.setSqliteOpenHelper(databaseHelper);

        currentDbFile = context.getDatabasePath(databaseHelper.getDatabaseName());

        String tempDbFileLocation = currentDbFile.getParentFile().getAbsolutePath() + "/" + TEMP_DB_FILE_NAME;
        tempDbFile = new File(tempDbFileLocation);

        Log.w(DbSingleton.class.getName(), "RAWLOG: Init DB at " + TimeValueUtils.getForTimestamp_ShortDateTimeString(System.currentTimeMillis()));
    }


    /** Uses the test database helper for unit tests. */
    @Deprecated
    @VisibleForTesting
    public static synchronized void initForTesting(Context context) {
        // Unlike init, initDB runs here even when a helper already exists, so each call
        // re-registers the helper and recomputes the file paths.
        if (databaseHelper == null) {
            databaseHelper = DatabaseHelper.createDatabaseHelperForTests(context.getApplicationContext());
        }

        initDB(context);
    }


    public static synchronized boolean isNotReady() {
        return !isReady();
    }

    public static synchronized boolean isReady() {
        boolean ready;
        if (databaseHelper != null) {
            ready = databaseHelper.isOpen();
        } else {
            ready = false;
        }

        if (!ready) {
            // A missing helper and a closed helper produce different log text, so the warning
            // shows which of the two cases made the database unavailable.
            final String databaseHelperString = databaseHelper == null ? "db==null" : "Db closed!";
            Log.w(DbSingleton.class.getName(), "RAWLOG: DB - Not ready -> " + databaseHelperString);
        }

        return ready;
    }

}
