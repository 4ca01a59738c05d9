/*
 * Static access point for the stored rest client key, backed by one lazily created SemperDao that
 * all methods share. The current key is whatever DaoManager.getObjectWithHighestId returns.
 * createOrUpdate overwrites that row in place or inserts the first one, logging analytics events
 * either way. verifyIntegrity checks the current key; when it is invalid or cannot be read, it
 * reports an exception enriched with the row count and the values found in the app_preferences
 * table. Several methods report SQL failures through ExceptionHandler instead of throwing them,
 * while the tryGet and has methods pass SQLException on to the caller.
 */
package co.syvizo.m.application.rest.model;

import android.content.Context;
import android.database.Cursor;

import co.syvizo.m.analytics.events_checked.MenuEvents;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.database.InsertOrUpdateResult;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.rest.exceptions.InvalidRestClientKeyException;
import co.syvizo.m.application.rest.exceptions.RestClientKeyUpdateException;

import java.sql.SQLException;

public final class RestClientKeyDao {

    private static final LLog LOG = LLogImpl.getLogger(RestClientKeyDao.class);
    /**
     * Built on first use by getRestClientKeyDao; if creation failed it stays null and is rebuilt
     * on the next call.
     */
    private static SemperDao<RestClientKey> restClientKeyDao;


    private RestClientKeyDao() {
    }

    private static void update(RestClientKey restClientKey) {
        getRestClientKeyDao().update(restClientKey);
    }


    /**
     * Null and invalid keys are rejected with ERROR. Otherwise an existing row is overwritten in
     * place through updateFrom, so it keeps its database row, and when there is no row a new one
     * is inserted. A read failure is reported and treated as no row, so the key is created. A key
     * equal to the stored one is reported as UpdateWithEqual and writes nothing, but still returns
     * UPDATED.
     */
    public static InsertOrUpdateResult createOrUpdate(RestClientKey restClientKey) {
        if (restClientKey == null) {
            ExceptionHandler.logAndSendException(new RestClientKeyUpdateException("NullUpdateTry"));
            return InsertOrUpdateResult.ERROR;
        } else if (!restClientKey.isValid()) {
            ExceptionHandler.logAndSendException(new RestClientKeyUpdateException("InvalidUpdateTry"));
            return InsertOrUpdateResult.ERROR;
        }

        RestClientKey inDb = null;
        try {
            inDb = tryGetRestClientKey();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        if (inDb != null) {

            if (inDb.equals(restClientKey)) {
                ExceptionHandler.logAndSendException(new RestClientKeyUpdateException("UpdateWithEqual"));
            } else {
                // Both ids are read before updateFrom changes the stored row, so the events carry
                // the old and the new id.
                int oldKeyId = inDb.getPrivateKeyId();
                int newKeyId = restClientKey.getPrivateKeyId();
                MenuEvents.get().logRestClientKeyUpdate(oldKeyId, newKeyId);
                inDb.updateFrom(restClientKey);
                update(inDb);
                MenuEvents.get().logRestClientKeyUpdate(oldKeyId, newKeyId);
            }

            return InsertOrUpdateResult.UPDATED;
        } else {
            create(restClientKey);
            MenuEvents.get().logRestClientKeyCreate(restClientKey);
            return InsertOrUpdateResult.CREATED;
        }
    }

    public static boolean hasRestClientKey() throws SQLException {
        return RestClientKeyDao.tryGetRestClientKey() != null;
    }

    /**
     * Returns silently when there is no key or when the current key is valid. The report is built
     * when the key is invalid or when reading it threw; in the second case key is still null and
     * the message reads "Key invalid: null". The message adds the row count and a summary of the
     * preference values, and any exception from reading the preferences becomes the cause.
     */
    public static void verifyIntegrity(Context application) {
        RestClientKey key = null;

        try {
            if (hasRestClientKey()) {
                key = tryGetRestClientKey();
                if (key.isValid()) {
                    return;
                }
            } else {
                return;
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        String exception = "Key invalid: " + key;
        long totalCount = getRestClientKeyDao().countOf();
        exception += "\n TotalCount: " + totalCount;
        RestKeyFromPref fromPref = tryGetFromPref();
        exception += "\n FromPref: " + fromPref;

        InvalidRestClientKeyException invalidRestClientKeyException = new InvalidRestClientKeyException(exception);
        if (fromPref.tryGetException() != null) {
            invalidRestClientKeyException.initCause(fromPref.tryGetException());
        }
        ExceptionHandler.logAndSendException(invalidRestClientKeyException);
    }

    private static void create(RestClientKey restClientKey) {
        getRestClientKeyDao().create(restClientKey);
    }

    /**
     * Runs a delete builder without adding any condition, then logs a warning; a SQL failure is
     * reported, not thrown.
     */
    public static void clearRestClientKey() {
        try {
            getRestClientKeyDao().deleteBuilder().delete();
            LOG.w("Cleared rest client key data");
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    private static SemperDao<RestClientKey> getRestClientKeyDao() {
        if (restClientKeyDao == null) {
            restClientKeyDao = createUYBModelIntegerDao(RestClientKey.class);
        }
        return restClientKeyDao;
    }

    /**
     * After reporting the failure, returns null when the DAO cannot be created; the cast to
     * SemperDao<T> is unchecked.
     */
    private static <T extends AbstractModelParent> SemperDao<T> createUYBModelIntegerDao(Class<T> clazz) {
        SemperDao<T> dao = null;

        try {
            dao = (SemperDao<T>) SemperDao.createUYBModelDao(DbSingleton.getDatabaseHelperStatic(), clazz);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return dao;
    }

    /**
     * -1: Error
     */
    public static long countKeys() {
        // Kept when counting throws for any reason, so callers get -1 instead of an exception.
        long count = -1;

        try {
            count = getRestClientKeyDao().countOf();
        } catch (Exception e) {
            // Do nothing
        }

        return count;
    }

    public static int tryGetCertificateId() throws SQLException {
        // Returns -1 when no key is stored; otherwise the key is loaded a second time to read its
        // private key id.
        return tryGetRestClientKey() == null ? -1 : RestClientKeyDao.tryGetRestClientKey().getPrivateKeyId();
    }

    public static RestClientKey tryGetRestClientKey() throws SQLException {
        return DaoManager.getObjectWithHighestId(getRestClientKeyDao());
    }

    /**
     * Reads the PRIVATE_KEY and PRIVATE_KEY_ID rows of app_preferences with raw SQL, for
     * diagnostics only. A missing row leaves its default value. Any exception yields an instance
     * that holds only that exception.
     */
    private static RestKeyFromPref tryGetFromPref() {
        RestKeyFromPref pref;

        try {
            String privateKeyValue = "";
            String privateKeyIdValue = "0";
            String statementForPrivateKey = "SELECT value FROM app_preferences WHERE key == 'PRIVATE_KEY'";
            String statementForPrivateKeyId = "SELECT value FROM app_preferences WHERE key == 'PRIVATE_KEY_ID'";

            Cursor cursor =  DaoManager.getSqliteOpenHelper().getReadableDatabase().rawQuery(statementForPrivateKey, null);
            // moveToFirst is false when the query returns no row, so the default stays.
            if (cursor.moveToFirst()) {
                privateKeyValue = cursor.getString(cursor.getColumnIndex("value"));
            }
            // The first cursor is closed before the variable is reused for the second query.
            cursor.close();

            cursor =  DaoManager.getSqliteOpenHelper().getReadableDatabase().rawQuery(statementForPrivateKeyId, null);
            if (cursor.moveToFirst()) {
                privateKeyIdValue = cursor.getString(cursor.getColumnIndex("value"));
            }
            cursor.close();

            pref = new RestKeyFromPref(privateKeyIdValue, privateKeyValue);
        } catch (Exception e) {
            pref = new RestKeyFromPref(e);
        }

        return pref;
    }


    /**
     * Diagnostic snapshot of the preference values, or of the exception that stopped reading them.
     */
    private static class RestKeyFromPref {

        private String keyId;
        private String keyString;
        private Exception exception;

        public RestKeyFromPref(String privateKeyIdValue, String privateKeyValue) {
            this.keyId = privateKeyIdValue;
            this.keyString = privateKeyValue;
        }

        public RestKeyFromPref(Exception exception) {
            this.exception = exception;
        }

        @Override
        public String toString() {
            // Prints the id and only the key's length, never the key text. For id "7" and a
            // 5-character key the result is "ID:7PrivateKeyLen: 5"; an instance built from an
            // exception prints "ID:null".
            String res = "ID:";
            res += keyId;

            if (keyString != null) {
                res += "PrivateKeyLen: " + keyString.length();
            }

            return res;
        }

        public Exception tryGetException() {
            return exception;
        }
    }
}
