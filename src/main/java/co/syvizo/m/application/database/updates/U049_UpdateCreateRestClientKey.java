/*
 * Moves the REST client key out of app_preferences into its own rest_client_key table, then
 * rebuilds the users table so the old account type becomes an account status. onUpdate runs the
 * key move first and the users rebuild second, both on the database and connection source taken
 * from the OrmLiteStorage. The rebuild holds every user in memory while the table is dropped and
 * recreated from the User model, then writes the rows back through UserDao.
 */
package co.syvizo.m.application.database.updates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.accounts.data.AccountStatus;
import co.syvizo.m.application.database.QueryExecutor;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Create `rest_client_key` and copy the private key and its id from <code>app_preferences</code> into it
 * Add account status to user table
 */
public class U049_UpdateCreateRestClientKey implements UpdateExecutor {

    /**
     * A missing PRIVATE_KEY or PRIVATE_KEY_ID row keeps the defaults below, so one row is inserted
     * into rest_client_key in every case: an empty key string and id 0 when neither preference
     * exists.
     */
    private void createRestClientKeyAndCopyFromPreferences(SQLiteDatabase db, ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, RestClientKey.class);

        String keyString = "";
        String keyId = "0";

        Cursor cursor = db.rawQuery("SELECT value FROM app_preferences WHERE key == 'PRIVATE_KEY'", null);
        if (cursor.moveToFirst()) {
            keyString = cursor.getString(cursor.getColumnIndex("value"));
        }
        cursor.close();

        cursor = db.rawQuery("SELECT value FROM app_preferences WHERE key == 'PRIVATE_KEY_ID'", null);
        if (cursor.moveToFirst()) {
            keyId = cursor.getString(cursor.getColumnIndex("value"));
        }
        cursor.close();

        // The key string is bound as an argument, while the id is parsed and concatenated;
        // Integer.parseInt throws NumberFormatException for a stored id that is not a decimal int.
        // createdAt_device gets the current time in milliseconds.
        db.execSQL("INSERT INTO rest_client_key (privateKeyString, privateKeyId,createdAt_device  ) VALUES(?, " + Integer.parseInt(keyId) + ", " + System.currentTimeMillis() + " )", new Object[]{keyString});

        // The preference rows are removed only after the insert, so an exception above leaves them
        // in place.
        db.delete("app_preferences", "key = ?", new String[]{"PRIVATE_KEY"});
        db.delete("app_preferences", "key = ?", new String[]{"PRIVATE_KEY_ID"});
    }

    /**
     * Replace the account type column in <code>users</code> with the account status column
     */
    private void upgradeToV49ReplaceAccountTypeByAccountStatus(SQLiteDatabase db, ConnectionSource connectionSource) throws SQLException {
        // Every row must be copied out before the drop below, because dropping discards them; a
        // null cursor leaves the list empty and the table is rebuilt with no users.
        Cursor cursor = QueryExecutor.executeReadingStatement("SELECT * FROM users", db);
        ArrayList<User> users = new ArrayList<User>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    User user = User.newInstance();

                    user.setCreatedAt_device(cursor.getLong(cursor.getColumnIndex("createdAt_device")));
                    user.setUpdatedAt_device(cursor.getLong(cursor.getColumnIndex("updatedAt_device")));
                    user.setSynchronizedAt(cursor.getLong(cursor.getColumnIndex("synchronizedAt")));
                    user.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    user.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                    user.setFacebookAccessToken(cursor.getString(cursor.getColumnIndex("facebookAccessToken")));
                    user.setFacebookId(cursor.getString(cursor.getColumnIndex("facebookId")));
                    user.setFirstName(cursor.getString(cursor.getColumnIndex("firstName")));
                    user.setLastName(cursor.getString(cursor.getColumnIndex("lastName")));
                    user.setUtmCampaign(cursor.getString(cursor.getColumnIndex("utm_campaign")));
                    user.setUtmContent(cursor.getString(cursor.getColumnIndex("utm_content")));
                    user.setUtmSource(cursor.getString(cursor.getColumnIndex("utm_source")));
                    user.setUtmMedium(cursor.getString(cursor.getColumnIndex("utm_medium")));
                    user.setUtmTerm(cursor.getString(cursor.getColumnIndex("utm_term")));
                    user.setUybCode(cursor.getString(cursor.getColumnIndex("uyb_code")));
                    user.setGoogleId(cursor.getString(cursor.getColumnIndex("googleId")));
                    // Any non-null accountType, even an empty string, maps to REGISTERED, and only
                    // NULL maps to NOT_REGISTERED; getColumnIndexOrThrow throws
                    // IllegalArgumentException if the column is absent, which stops the update
                    // before the users table is dropped.
                    user.setAccountStatus(cursor.getString(cursor.getColumnIndexOrThrow("accountType")) != null ? AccountStatus.REGISTERED : AccountStatus.NOT_REGISTERED);

                    users.add(user);

                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        // Recreating from the User model gives the table its current columns, including the
        // account status, and the saved users are then inserted again.
        TableUtilsWrapper.dropTable(connectionSource, User.class, false);
        TableUtilsWrapper.createTableIfNotExists(connectionSource, User.class);

        for (User user : users) {
            UserDao.create(user);
        }

        users.clear();
    }

    @Override
    public void onUpdate(OrmLiteStorage target) throws SQLException {
        SQLiteDatabase db = target.sqLiteDatabase;
        ConnectionSource connectionSource = target.connectionSource;

        createRestClientKeyAndCopyFromPreferences(db, connectionSource);
        upgradeToV49ReplaceAccountTypeByAccountStatus(db, connectionSource);
    }
}
