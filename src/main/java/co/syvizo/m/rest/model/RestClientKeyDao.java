/*
 * Static access to the locally stored client key, kept as RestClientKey rows behind one lazily
 * created SemperDao. Every reader gets the current key through tryGetRestClientKey, which asks
 * DaoManager for the row with the highest id. createOrUpdate rejects null or invalid keys, skips
 * the write for an equal key, merges a changed key into the stored row, or inserts one when none
 * exists. verifyIntegrity reads the same row and, when it is invalid, reports a diagnostic
 * exception.
 */
package co.syvizo.m.rest.model;

import android.content.Context;
import android.database.Cursor;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.analytics.events.SynchronizationAnalyticsEvent;
import co.syvizo.m.database.DbSingleton;
import co.syvizo.m.database.InsertOrUpdateResult;
import co.syvizo.m.database.dao.DaoManager;
import co.syvizo.m.database.dao.SemperDao;
import co.syvizo.m.database.dao.UserDao;
import co.syvizo.m.database.model.AbstractModelParent;
import co.syvizo.m.database.model.RestClientKey;
import co.syvizo.m.database.model.User;
import co.syvizo.m.rest.exceptions.InvalidRestClientKeyException;
import co.syvizo.m.rest.exceptions.RestClientKeyUpdateException;

import java.sql.SQLException;

public final class RestClientKeyDao
{
    private static final LLog LOG = LLogImpl.getLogger(RestClientKeyDao.class);

    /**
     * Cached DAO, filled by getRestClientKeyDao on first use; it stays null while creation fails.
     */
    private static SemperDao<RestClientKey> restClientKeyDao = null;

    private RestClientKeyDao()
    {
    }

    /**
     * Returns ERROR for null or invalid input, UPDATED whenever a stored key exists (changed or
     * not), and CREATED otherwise. Rejections are reported through ExceptionHandler, not thrown.
     */
    public static InsertOrUpdateResult createOrUpdate(RestClientKey restClientKey)
    {
        if (restClientKey == null)
        {
            ExceptionHandler.logAndSendException(new RestClientKeyUpdateException("NullUpdateTry"));
            return InsertOrUpdateResult.ERROR;
        }

        if (!restClientKey.isValid())
        {
            ExceptionHandler.logAndSendException(new RestClientKeyUpdateException("InvalidUpdateTry"));
            return InsertOrUpdateResult.ERROR;
        }

        RestClientKey restClientKeyInDb = null;
        try
        {
            // A failed read is reported and treated like an empty table, so the flow falls through
            // to inserting a new row.
            restClientKeyInDb = tryGetRestClientKey();
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        if (restClientKeyInDb != null)
        {
            // An identical key needs no write; the attempt is still reported and counts as an
            // update.
            if (restClientKeyInDb.equals(restClientKey))
            {
                ExceptionHandler.logAndSendException(new RestClientKeyUpdateException("UpdateWithEqual"));
                return InsertOrUpdateResult.UPDATED;
            }
            else
            {
                // Both ids are captured before updateFrom changes the stored row, so the analytics
                // event sees the old and new values, e.g. 4 and 7.
                int oldKeyId = restClientKeyInDb.getPrivateKeyId();
                int newKeyId = restClientKey.getPrivateKeyId();

                SynchronizationAnalyticsEvent.get().logRestClientKeyUpdate(oldKeyId, newKeyId);

                // The stored row is modified and written back with update rather than adding a
                // second row.
                restClientKeyInDb.updateFrom(restClientKey);
                RestClientKeyDao.update(restClientKeyInDb);

                SynchronizationAnalyticsEvent.get().logRestClientKeyUpdate(oldKeyId, newKeyId);
                return InsertOrUpdateResult.UPDATED;
            }
        }
        else
        {
            RestClientKeyDao.create(restClientKey);
            SynchronizationAnalyticsEvent.get().logRestClientKeyCreate(restClientKey);
            return InsertOrUpdateResult.CREATED;
        }
    }

    public static boolean hasRestClientKey() throws SQLException
    {
        return (RestClientKeyDao.tryGetRestClientKey() != null);
    }

    /**
     * Returns quietly when no key exists or the current key is valid; otherwise it reports an
     * InvalidRestClientKeyException. If the database read fails, that failure is reported and the
     * report is still built, with the key shown as null.
     */
    public static void verifyIntegrity(Context application)
    {
        RestClientKey key = null;

        try
        {
            if (!hasRestClientKey())
                return;

            key = tryGetRestClientKey();

            if (key.isValid())
                return;

        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        // The message gathers the key, total row count, raw preference values and the user's email
        // addresses.
        String exception = "Key invalid: " + key;
        long totalCount = getRestClientKeyDao().countOf();
        exception += "\n TotalCount: " + totalCount;

        RestKeyFromPref fromPref = tryGetFromPref();
        exception += "\n FromPref: " + fromPref;

        User u = UserDao.tryLoadUser();
        if (u != null)
        {
            String customMail = "";
            if (u.getEmail() != null)
            {
                // Each address that is present is followed by '|'; a user with neither address
                // adds an empty line.
                customMail += u.getEmail() + "|";
            }

            if (u.getGoogleEmail() != null)
            {
                customMail += u.getGoogleEmail() + "|";
            }

            exception += "\n" + customMail;
        }

        InvalidRestClientKeyException invalidRestClientKeyException = new InvalidRestClientKeyException(exception);

        // A failure while reading the preferences becomes the cause, so its stack trace travels
        // with the report.
        if (fromPref.tryGetException() != null)
        {
            invalidRestClientKeyException.initCause(fromPref.tryGetException());
        }

        ExceptionHandler.logAndSendException(invalidRestClientKeyException);
    }

    private static void update(RestClientKey restClientKey)
    {
        getRestClientKeyDao().update(restClientKey);
    }

    private static void create(RestClientKey restClientKey)
    {
        getRestClientKeyDao().create(restClientKey);
    }


    /**
     * Deletes the stored key rows through the DAO's delete builder; SQL errors are reported, not
     * thrown.
     */
    public static void clearRestClientKey()
    {
        try
        {
            getRestClientKeyDao().deleteBuilder().delete();
            LOG.w("Cleared rest client key data");

        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * When creation fails this returns null and the field stays null, so the next call tries
     * again.
     */
    private static SemperDao<RestClientKey> getRestClientKeyDao()
    {
        if (restClientKeyDao == null)
        {
            restClientKeyDao = RestClientKeyDao.createUYBModelIntegerDao(RestClientKey.class);
        }

        return restClientKeyDao;
    }

    /**
     * Builds a SemperDao for the model class on the shared database helper, or returns null after
     * reporting an SQLException.
     */
    private static <T extends AbstractModelParent> SemperDao<T> createUYBModelIntegerDao(Class<T> clazz)
    {
        SemperDao<T> dao = null;
        try
        {
            dao = SemperDao.createUYBModelDao(DbSingleton.getDatabaseHelperStatic(), clazz);
        }
        catch (SQLException exception)
        {
            ExceptionHandler.logAndSendException(exception);
        }

        return dao;
    }

    /**
     * Any exception yields -1 and is dropped without logging.
     */
    public static long countKeys()
    {
        long keyCount = -1;

        try
        {
            keyCount = getRestClientKeyDao().countOf();
        }
        catch (Exception e)
        {
        }

        return keyCount;
    }

    /**
     * Returns -1 when no key is stored, otherwise the current key's private-key id; the key is
     * queried twice.
     */
    public static int tryGetCertificateId() throws SQLException
    {
        return tryGetRestClientKey() == null ? -1 : tryGetRestClientKey().getPrivateKeyId();
    }

    public static RestClientKey tryGetRestClientKey() throws SQLException
    {
        return DaoManager.getObjectWithHighestId(getRestClientKeyDao());
    }

    /**
     * Reads PRIVATE_KEY and PRIVATE_KEY_ID from the app_preferences table with raw SQL, bypassing
     * the DAO. A missing row keeps the defaults (an empty key and id "0"). Any exception is
     * captured in the result instead of thrown, leaving both values null.
     */
    private static RestKeyFromPref tryGetFromPref()
    {
        RestKeyFromPref pref;
        try
        {
            String privateKeyValue = "";
            String privateKeyIdValue = "0";
            String statementForPrivateKey = "SELECT value FROM app_preferences WHERE key == 'PRIVATE_KEY'";
            String statementForPrivateKeyId = "SELECT value FROM app_preferences WHERE key == 'PRIVATE_KEY_ID'";

            Cursor cursor = DaoManager.getSqliteOpenHelper().getReadableDatabase().rawQuery(statementForPrivateKey, null);
            if (cursor.moveToFirst()) {
                privateKeyValue = cursor.getString(cursor.getColumnIndex("value"));
            }
            cursor.close();

            cursor = DaoManager.getSqliteOpenHelper().getReadableDatabase().rawQuery(statementForPrivateKeyId, null);
            if (cursor.moveToFirst()) {
                privateKeyIdValue = cursor.getString(cursor.getColumnIndex("value"));
            }
            cursor.close();

            pref = new RestKeyFromPref(privateKeyIdValue, privateKeyValue);
        }
        catch (Exception e)
        {
            pref = new RestKeyFromPref(e);
        }

        return pref;
    }

    /**
     * Holds either the two preference values or the exception that stopped reading them, depending
     * on which constructor ran.
     */
    private static class RestKeyFromPref
    {
        private String keyId;
        private String keyString;
        private Exception exception;

        public RestKeyFromPref(String privateKeyIdValue, String privateKeyValue)
        {
            this.keyId = privateKeyIdValue;
            this.keyString = privateKeyValue;
        }

        public RestKeyFromPref(Exception e)
        {
            this.exception = e;
        }

        /**
         * Prints the id and only the key's length, never its content. For example, id "12" with a
         * 64-character key gives "ID:12PrivateKeyLen: 64", and the error variant gives "ID:null".
         */
        @Override
        public String toString()
        {
            String res = "ID:";
            res += keyId;

            if (keyString != null)
            {
                res += "PrivateKeyLen: " + keyString.length();
            }

            return res;
        }

        public Exception tryGetException()
        {
            return this.exception;
        }
    }
}
