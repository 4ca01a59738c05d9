/*
 * Keeps the rest client key in the local database: it reads the row with the highest id, creates
 * or updates that row in place, clears or counts rows, and checks that the stored key is valid.
 * Every database access goes through one lazily created DAO wrapper cached in a static field.
 * createOrUpdate is the write path, and it reports refused writes as RestClientKeyUpdateException
 * instead of throwing them. verifyIntegrity only diagnoses an invalid key: it gathers database,
 * preference and user details into an InvalidRestClientKeyException and logs it.
 */
package co.syvizo.modules.rest.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.Settings;

import co.syvizo.database.DbSingleton;
import co.syvizo.database.InsertOrUpdateResult;
import co.syvizo.database.dao.DaoManager;
import co.syvizo.database.dao.SemperDaoWrapper;
import co.syvizo.database.dao.UserDao;
import co.syvizo.database.model.AbstractModelParent;
import co.syvizo.database.model.RestClientKey;
import co.syvizo.database.model.User;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.exceptions.InvalidRestClientKeyException;
import co.syvizo.modules.analytics.tracers.RestClientTracer;
import co.syvizo.modules.analytics.tracers.SyncTracer;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.rest.exceptions.RestClientKeyUpdateException;

import java.sql.SQLException;

public final class RestClientKeyDao {

    private static final LLog LOG = LLog.getLogger(RestClientKeyDao.class);

    private RestClientKeyDao() {}

    /** Tries to get the RestClientKey with the highest id from Db
     * @return The RestClientKey from the Db. Null if there is none */
    public static RestClientKey tryGetRestClientKey() {
        return DaoManager.getObjectWithHighestId(getRestClientKeyDao());
    }

    private static void update(RestClientKey restClientKey) {
        getRestClientKeyDao().update(restClientKey);
    }

    public static InsertOrUpdateResult createOrUpdate(RestClientKey newRestClientKey) {
        // The stored key is read before any check, so the existing row decides between update and
        // create.
        RestClientKey keyFromDb = tryGetRestClientKey();
        InsertOrUpdateResult result;

        if(newRestClientKey == null) {
            ExceptionHandler.logAndSendException(new RestClientKeyUpdateException("NullUpdateTry"));
            result = InsertOrUpdateResult.ERROR;
        }
        else if(newRestClientKey.isValid() == false) {
            ExceptionHandler.logAndSendException(new RestClientKeyUpdateException("InvalidUpdateTry"));
            result = InsertOrUpdateResult.ERROR;
        }
        else if (keyFromDb != null)   {

            // An equal key is reported but not written; the result is still UPDATED, so callers
            // cannot tell it from a real change.
            if (keyFromDb.equals(newRestClientKey)) {
                ExceptionHandler.logAndSendException(new RestClientKeyUpdateException("UpdateWithEqual"));
                result = InsertOrUpdateResult.UPDATED;
            } else {
                int oldKeyId = keyFromDb.getPrivateKeyId();
                int newKeyId = newRestClientKey.getPrivateKeyId();

                SyncTracer.logRestClientKeyUpdate(oldKeyId, newKeyId);

                // The new values are copied into the stored object and written back, so the
                // existing row and its id stay in place and no second row appears.
                keyFromDb.updateFrom(newRestClientKey);
                RestClientKeyDao.update(keyFromDb);

                SyncTracer.logRestClientKeyUpdate(oldKeyId, newKeyId);

                result = InsertOrUpdateResult.UPDATED;
            }
        }
        else {
            // Reached only when no key is stored; create traces and then inserts, the creation is
            // logged, and the result is CREATED.
            RestClientKeyDao.create(newRestClientKey);
            SyncTracer.logRestClientKeyCreate(newRestClientKey);
            result = InsertOrUpdateResult.CREATED;
        }

        return result;
    }

    public static boolean hasRestClientKey() {
        return tryGetRestClientKey() != null;
    }

    /**
     * Does nothing unless a key is stored and fails isValid; in that case it builds a diagnostic
     * message and logs it without throwing.
     */
    public static void verifyIntegrity(Context application) {
        if (hasRestClientKey()) {
            RestClientKey restClientKey = tryGetRestClientKey();

            if (!restClientKey.isValid()) {
                // Details go on separate lines in a fixed order: the key, the total row count, the
                // preference values, then the user's mail addresses.
                String exception = "Key invalid: " + restClientKey;
                long totalCount = getRestClientKeyDao().countOf();
                exception = exception + "\n TotalCount: " + totalCount;

                RestKeyFromPref fromPref = tryGetFromPref();
                exception += "\n FromPref: " + fromPref;

                User u = UserDao.tryLoadUser();

                if (u != null) {

                    // Each non-null address is followed by "|", so with both set the line holds
                    // two entries that each end in "|", and with neither set it is empty.
                    String mail = "";
                    if (u.getEmail() != null) {
                        mail += u.getEmail() + "|";
                    }

                    if (u.getGoogleEmail() != null) {
                        mail += u.getGoogleEmail() + "|";
                    }

                    exception += "\n" + mail;
                }

                InvalidRestClientKeyException invalidRestClientKeyException = new InvalidRestClientKeyException(exception);

                // A failed preference read becomes the cause, so its stack trace travels with the
                // logged exception.
                if (fromPref.tryGetException() != null) {
                    invalidRestClientKeyException.initCause(fromPref.tryGetException());
                }

                ExceptionHandler.logException(invalidRestClientKeyException);

                ContentResolver contentResolver = application.getContentResolver();
                String androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
            }
        }
    }

    private static void create(RestClientKey restClientKey) {
        new RestClientTracer().trackCreate(restClientKey);
        getRestClientKeyDao().create(restClientKey);
    }

    /**
     * Cached wrapper shared by every method here; it stays null for as long as its creation keeps
     * failing.
     */
    private static SemperDaoWrapper<RestClientKey, Integer> restClientKeyDao = null;

    private static SemperDaoWrapper<RestClientKey, Integer> getRestClientKeyDao() {
        // Created on first use; when createUYBModelIntegerDao returns null after an SQLException,
        // the next call tries again.
        if(restClientKeyDao == null) {
            restClientKeyDao = createUYBModelIntegerDao(RestClientKey.class);
        }

        return restClientKeyDao;
    }

    /**
     * Builds a wrapper over the shared database helper for the given model class; an SQLException
     * is logged and sent, and null is returned.
     */
    private static <T extends AbstractModelParent> SemperDaoWrapper<T, Integer> createUYBModelIntegerDao(Class<T> clazz) {

        SemperDaoWrapper<T, Integer> result = null;

        try {
            result = SemperDaoWrapper.createUYBModelDao(DbSingleton.getDatabaseHelperStatic(), clazz);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return result;
    }

    public static void clearRestClientKey() {
        try {
            // A delete builder with no condition removes every key row, not only the newest one.
            getRestClientKeyDao().deleteBuilder().delete();
            LOG.w("Cleared rest client key data");
        }
        catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    public static long countKeys() {
        // -1 is returned when counting throws, so callers can tell a failure from an empty table,
        // which gives 0.
        long count = -1;

        try {
            count = getRestClientKeyDao().countOf();
        }
        catch (Exception e) {

        }

        return count;
    }

    public static int tryGetCertificateId() {
        // Returns -1 when no key is stored, otherwise the private key id of the highest-id key.
        return (tryGetRestClientKey() == null) ? -1 : tryGetRestClientKey().getPrivateKeyId();
    }

    /**
     * Holds either the key values read from the preferences table or the exception that stopped
     * the read; each constructor sets only one of the two.
     */
    private static class RestKeyFromPref {

        private Exception exception;
        private String keyString;
        private String keyId;

        public RestKeyFromPref(String privateKeyIdValue, String privateKeyValue) {
            this.keyId = privateKeyIdValue;
            this.keyString = privateKeyValue;
        }

        public RestKeyFromPref(Exception exception) {
            this.exception = exception;
        }

        @Override
        public String toString() {
            // Reports the key's length, never its content: id "7" with a 64-character key gives
            // "ID:7PrivateKeyLen: 64", and an instance built from an exception gives "ID:null".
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

    /** Reads the private key and its id from the app_preferences table.
     *  On failure the returned object carries the exception. */
    private static RestKeyFromPref tryGetFromPref() {
        RestKeyFromPref restClientKeyPref;

        try {
            // These defaults remain when a query returns no row.
            String privateKeyValue = "";
            String privateKeyIdValue = "0";

            String statementForPrivateKey = "SELECT value FROM app_preferences WHERE key == 'PRIVATE_KEY'";
            String statementForPrivateKeyId = "SELECT value FROM app_preferences WHERE key == 'PRIVATE_KEY_ID'";

            Cursor cursor = DaoManager.getSqliteOpenHelper().getReadableDatabase().rawQuery(statementForPrivateKey, null);

            if (cursor.moveToFirst()) {
                privateKeyValue = cursor.getString(cursor.getColumnIndex("value"));
            }

            // The first cursor is closed before the variable is reused for the second query.
            cursor.close();

            cursor = DaoManager.getSqliteOpenHelper().getReadableDatabase().rawQuery(statementForPrivateKeyId, null);

            if (cursor.moveToFirst()) {
                privateKeyIdValue = cursor.getString(cursor.getColumnIndex("value"));
            }

            cursor.close();

            restClientKeyPref = new RestKeyFromPref(privateKeyIdValue, privateKeyValue);
        }
        catch (Exception e) {
            restClientKeyPref = new RestKeyFromPref(e);
        }

        return restClientKeyPref;
    }
}
