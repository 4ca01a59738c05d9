/*
 * Static access to stored REST client key rows through DaoManager, treating the row with the
 * highest id as the current key. createOrUpdate either updates that row in place or inserts the
 * first one, and fires analytics and certificate events for each change. Lookups swallow errors
 * and return null, false or -1 instead of throwing. verifyIntegrity reports an invalid current key
 * together with the raw preference values for comparison.
 */
package co.syvizo.m.comm.rest.misc;

import android.content.Context;
import android.database.Cursor;

import co.syvizo.m.analytics.events_checked.MenuEvents;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.InsertOrUpdateResult;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.events.ChangedCertificateEvent;
import co.syvizo.m.comm.rest.events.NewCertificateEvent;
import co.syvizo.m.comm.rest.exceptions.InvalidRestClientKeyException;
import co.syvizo.m.comm.rest.exceptions.RestClientKeyUpdateException;

public final class RestClientKeyDao {
    private static final LLog LOG = LLogImpl.getLogger(RestClientKeyDao.class, true);

    private RestClientKeyDao() {
        // utility class constructor //
    }

    /**
     * Returns -1 when the count query fails, which callers can tell apart from zero keys.
     */
    public static long countKeys() {
        try {
            return DaoManager.getRestClientKeyDao().countOf();
        } catch (Exception e) {
            return -1;
        }
    }

    private static void create(RestClientKey restClientKey) {
        DaoManager.getRestClientKeyDao().create(restClientKey);
    }

    /**
     * Rejects null or invalid keys with ERROR. An equal key is reported and returns UPDATED with
     * no write; a different key is saved into the existing row. Example: stored id 3 and new id 4
     * give ChangedCertificateEvent(3, 4) and UPDATED; with no stored key, the new one is inserted
     * and CREATED is returned.
     */
    public static InsertOrUpdateResult createOrUpdate(final RestClientKey restClientKeyNew) {
        if (restClientKeyNew == null) {
            ExceptionHandler.logAndSendException(new RestClientKeyUpdateException("NullUpdateTry"));
            return InsertOrUpdateResult.ERROR;
        }

        if (restClientKeyNew.isValid() == false) {
            ExceptionHandler.logAndSendException(new RestClientKeyUpdateException("InvalidUpdateTry"));
            return InsertOrUpdateResult.ERROR;
        }

        InsertOrUpdateResult insertOrUpdateResult;

        LOG.v("createOrUpdate | restClientKey == " + restClientKeyNew);
        // A lookup failure yields null here, which sends the call down the create branch.
        RestClientKey localRestClientKey = tryGetRestClientKey();
        if (localRestClientKey != null) {
            if (localRestClientKey.equals(restClientKeyNew)) {
                ExceptionHandler.logAndSendException(new RestClientKeyUpdateException("UpdateWithEqual"));

                // No update if already up to date //
                insertOrUpdateResult = InsertOrUpdateResult.UPDATED;
            } else {
                int oldId = localRestClientKey.getPrivateKeyId();
                int newId = restClientKeyNew.getPrivateKeyId();

                MenuEvents.get().logRestClientKeyUpdate(oldId, newId);

                // The row object that was read takes the new values and is written back, so no
                // second row is added.
                localRestClientKey.updateFrom(restClientKeyNew);
                update(localRestClientKey);

                MenuEvents.get().logRestClientKeyUpdate(oldId, newId);
                new ChangedCertificateEvent(oldId, newId).send();
                insertOrUpdateResult = InsertOrUpdateResult.UPDATED;
            }
        } else {
            create(restClientKeyNew);
            MenuEvents.get().logRestClientKeyCreate(restClientKeyNew);

            new NewCertificateEvent(restClientKeyNew.getPrivateKeyId()).send();
            insertOrUpdateResult = InsertOrUpdateResult.CREATED;
        }

        return insertOrUpdateResult;
    }

    /**
     * True only when the current-key lookup returns an object; any failure counts as having no
     * key.
     */
    public static boolean hasRestClientKey() {
        try {
            RestClientKey result = tryGetRestClientKey();
            return result != null;
        } catch (Exception e) {
            LOG.e("" + e);
            return false;
        }
    }

    /**
     * Returns -1 both when no key exists and when the lookup throws; only the throwing case is
     * reported.
     */
    public static int tryGetCertificateId() {
        try {
            RestClientKey restClientKey = tryGetRestClientKey();
            if (restClientKey != null) {
                return restClientKey.getPrivateKeyId();
            } else {
                return -1;
            }
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return -1;
        }
    }


    /**
     * Reads the raw PRIVATE_KEY and PRIVATE_KEY_ID values from app_preferences for diagnostics. A
     * missing key reads as an empty string and a missing id as "0", and any failure is captured in
     * the result rather than thrown.
     */
    private static RestKeyFromPref tryGetFromPref() {
        try {
            Cursor cKeyString = DaoManager.getSqliteOpenHelper().getReadableDatabase().rawQuery("SELECT value FROM app_preferences WHERE key == 'PRIVATE_KEY'", null);
            String keyString = cKeyString.moveToFirst() ? cKeyString.getString(cKeyString.getColumnIndex("value")) : "";
            cKeyString.close();

            Cursor cKeyId = DaoManager.getSqliteOpenHelper().getReadableDatabase().rawQuery("SELECT value FROM app_preferences WHERE key == 'PRIVATE_KEY_ID'", null);
            String keyId = cKeyId.moveToFirst() ? cKeyId.getString(cKeyId.getColumnIndex("value")) : "0";
            cKeyId.close();

            return new RestKeyFromPref(keyId, keyString);
        } catch (Exception e) {
            return new RestKeyFromPref(e);
        }
    }

    /**
     * Failures are logged and yield null rather than propagating.
     */
    public static RestClientKey tryGetRestClientKey() {
        try {
            RestClientKey result = DaoManager.getObjectWithHighestId(DaoManager.getRestClientKeyDao());
            return result;
        } catch (Exception e) {
            LOG.e("" + e);
            return null;
        }
    }

    private static void update(RestClientKey restClientKey) {
        DaoManager.getRestClientKeyDao().update(restClientKey);
    }

    /**
     * Verify certain RestClientKey requirements.
     */
    public static void verifyIntegrity(Context context) {
        LOG.d("verifyIntegrity()");
        final boolean hasRestClientKey = RestClientKeyDao.hasRestClientKey();
        if (hasRestClientKey == false) {
            // NOP //
            return;
        }

        RestClientKey restClientKey = RestClientKeyDao.tryGetRestClientKey();
        boolean isValid = restClientKey.isValid();

        // Only an invalid key triggers a report. The message gathers the key, the total row count
        // and the preference snapshot, and any preference-read exception becomes the cause.
        if (isValid == false) {
            String message = "Key invalid: " + restClientKey;
            message += "\n TotalCount: " + DaoManager.getRestClientKeyDao().countOf();

            RestKeyFromPref restKeyFromPref = tryGetFromPref();
            message += "\n FromPref: " + restKeyFromPref;

            InvalidRestClientKeyException invalidRestClientKeyException = new InvalidRestClientKeyException(message);

            if (restKeyFromPref.tryGetException() != null) {
                invalidRestClientKeyException.initCause(restKeyFromPref.tryGetException());
            }

            ExceptionHandler.logAndSendException(invalidRestClientKeyException);
        }
    }

    /**
     * Holds either the preference values or the exception that stopped reading them. toString
     * exposes only the id and the key's length, never the key text.
     */
    private static class RestKeyFromPref {

        private String keyId;
        private String keyString;
        private Exception exception;

        public RestKeyFromPref(Exception exception) {
            this.exception = exception;
        }

        public RestKeyFromPref(String keyId, String keyString) {
            this.keyId = keyId;
            this.keyString = keyString;
        }

        @Override
        public String toString() {
            // Example: keyId "7" with a 10-character key gives "ID:7PrivateKeyLen: 10", while the
            // exception form prints "ID:null".
            String representation = "ID:" + keyId;
            if (keyString != null) {
                representation += "PrivateKeyLen: " + keyString.length();
            }

            return representation;
        }

        public Exception tryGetException() {
            return exception;
        }
    }
}
