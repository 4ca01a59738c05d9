package co.syvizo.m.getpacks.tasks.pack.download;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.TimerUtil;
import co.syvizo.m.database.QueryExecutor;
import co.syvizo.m.getpacks.enums.PackInstallError;
import co.syvizo.m.getpacks.exceptions.DbFileDownloadException;
import co.syvizo.m.getpacks.exceptions.PackTablesTransferException;

import java.io.File;

/**
 * Holds a downloaded pack database file and its download state
 */
public class PackDatabase {


    private static final LLog LOG = LLogImpl.getLogger(PackDatabase.class);

    /**
     * True if the server reported the pack as not modified
     */
    private boolean notModified = false;

    /**
     * Remote Version (maybe not modified)
     */
    private String remoteEtag;

    /**
     * Local pack DB
     */
    private File pack;

    /**
     * Ctor
     * @param pack local pack DB File
     */
    public PackDatabase(File pack) {
        this.pack = pack;
    }

    /**
     * Checks the integrity of the database, if pack was downloaded
     * @throws PackTablesTransferException If the local DB was corrupt on open or failed quickCheck or failed table integrity
     */
    public void assertIntegrity() throws PackTablesTransferException {

        // A server "not modified" answer means nothing was downloaded, so there is no file to
        // check. Callers must test downloadedDatabase() first.
        if (notModified) {
            throw new IllegalStateException("can not assert integrity if state is not modified");
        }


        SQLiteDatabase localTempDb = null;
        try {
            TimerUtil timer = new TimerUtil("open database");
            timer.start();
            localTempDb = SQLiteDatabase.openDatabase(pack.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            timer.stop();

            timer.start("check Database Is Corrupt");
            checkDatabaseIsCorrupt(localTempDb);
            timer.stop();

            timer.start("query Pack Integrity");
            queryPackIntegrity(localTempDb);
            timer.stop();


        } catch (SQLiteException e) {
            // Any SQLite failure while opening or checking is reported as a corrupt pack. The
            // database is still closed in the finally block.
            throw new PackTablesTransferException(PackInstallError.SQLITE_CORRUPT, e);
        } finally {

            if (localTempDb != null) {
                localTempDb.close();
            }
        }
    }

    /**
     * Does the check and throws an exception if something is wrong, before everything
     * @param localTempDb tempDB opened as read-write
     * @throws PackTablesTransferException if Database is corrupt, or integrity check fails
     */
    private void checkDatabaseIsCorrupt(final SQLiteDatabase localTempDb) throws PackTablesTransferException {

        Cursor cursor = null;
        try {
            // SQLite returns a single row "ok" when quick_check finds no problem, and problem
            // descriptions otherwise. Only the first row is read.
            cursor = QueryExecutor.executeReadingStatement("PRAGMA quick_check", localTempDb);
            cursor.moveToFirst();
            String resultString = cursor.getString(0);

            if(!"ok".equalsIgnoreCase(resultString)) {
                throw new PackTablesTransferException(PackInstallError.SQLITE_FAILED_QUICK_CHECK);
            }

        } catch (PackTablesTransferException e) {
            throw e;
        } catch (Exception e) {
            throw new PackTablesTransferException(PackInstallError.SQLITE_CORRUPT, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Does fast queries to check the integrity of the tables
     * @throws PackTablesTransferException if something is wrong
     */
    private void queryPackIntegrity(final SQLiteDatabase localTempDb) throws PackTablesTransferException {
        // Each statement counts orphaned rows; any count above zero fails the check

        String[] integrityStatements = {
                    "SELECT COUNT(*) FROM vocabulary_items WHERE _id NOT IN (SELECT itemID FROM vocabulary_sectionitems)",
                    "SELECT COUNT(*) FROM vocabulary_sectionitems WHERE itemID NOT IN (SELECT _id FROM vocabulary_items)",
                    "SELECT COUNT(*) FROM vocabulary_iteminformation WHERE itemId NOT IN (SELECT _id FROM vocabulary_items)",
                    "SELECT COUNT(*) FROM vocabulary_items WHERE _id NOT IN (SELECT forItemId FROM vocabulary_options)",
                    "SELECT COUNT(*) FROM vocabulary_options WHERE forItemId NOT IN (SELECT _id FROM vocabulary_items)"
        };

        Cursor c = null;
        for (String statement : integrityStatements) {
            try {
                c = QueryExecutor.executeReadingStatement(statement, localTempDb);
                c.moveToFirst();
                int count = c.getInt(0);

                // The failing statement is passed along so the error shows which table relation
                // broke.
                if (count > 0 ) {
                    throw new PackTablesTransferException(PackInstallError.SQLITE_INTEGRITY, statement);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    /**
     * @return ID of the pack
     * @throws DbFileDownloadException if we can not create a pack id
     */
    public int getPackId() throws DbFileDownloadException {
        LOG.fCall("getIDFromDownloadedDB");

        if (notModified) {
            throw new IllegalStateException("can not get pack id if state is not modified");
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            // Opened read-only, so reading the ID does not change the downloaded file.
            db = SQLiteDatabase.openDatabase(pack.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

            cursor = QueryExecutor.executeReadingStatement("SELECT _id FROM vocabulary_sections", db);

            // The pack must hold a single section. Several rows would make the ID ambiguous and
            // are rejected.
            if(cursor.getCount() > 1)  {
                throw new DbFileDownloadException(PackInstallError.SQLITE_ID_READ);
            }

            cursor.moveToFirst();

            return cursor.getInt(0);

        } catch (SQLiteException e) {
            throw new DbFileDownloadException(PackInstallError.SQLITE_ID_READ, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * @return if database could be downloaded
     *         can be switched from true to false, if setNotModified(true) is called
     */
    public boolean downloadedDatabase() {
        // Starts true and turns false once setNotModified(true) is called.
        return !notModified;
    }


    // ##########################
    // # Simple Getters/Setters #
    // ##########################

    /**
     * Sets pack to not modified
     * @param notModified true if the server reported the pack as not modified
     */
    public void setNotModified(boolean notModified) {
        this.notModified = notModified;
    }


    /**
     * @return local database
     */
    public File getPackFile() {
        // Only a downloaded pack has a file. After a not-modified answer this throws.
        if (notModified) {
            throw new IllegalStateException("can not get file if state is not modified");
        }
        return pack;
    }

    public void setRemoteEtag(String remoteEtag) {
        this.remoteEtag = remoteEtag;
    }

    /**
     * @return remote etag
     */
    public String getRemoteEtag() {
        // Only set for an actual download. After a not-modified answer this throws.
        if (notModified) {
            throw new IllegalStateException("can not get remote etag if state is not modified");
        }
        return remoteEtag;
    }
}
