/*
 * Moves the REST client key out of the app_preferences table into its own rest_client_key table,
 * then rebuilds the users table so that the old accountType column becomes an AccountStatus value.
 * onUpdate runs the two steps in a fixed order, and both use the same SQLiteDatabase and
 * ConnectionSource. Each step first reads the old rows with raw SQL and holds them in local
 * variables or a list. It then writes them through the new schema, so the reads must finish before
 * anything is deleted or dropped.
 */
package co.syvizo.database.updates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseUpdatable;
import co.syvizo.database.QueryExecutor;
import co.syvizo.database.TableUtilsWrapper;
import co.syvizo.database.dao.UserDao;
import co.syvizo.database.model.RestClientKey;
import co.syvizo.database.model.User;
import co.syvizo.modules.accounts.data.AccountStatus;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class U049_UpdateCreateRestClientKey implements DatabaseUpdatable {

    private static final LLog LOG = LLog.getLogger(U049_UpdateCreateRestClientKey.class);

    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException {
        LOG.i("Update Database: Create RestClientKey Table");
        createRestClientKeyAndCopyFromPreferences(sqLiteDatabase, connectionSource);
        upgradeToV49ReplaceAccountTypeByAccountStatus(sqLiteDatabase, connectionSource);
    }

    /**
     * Creates the table and copies the keys out of the preferences table to the new table.
     *
     * @param sqLiteDatabase  Used to read the infos out of the preferences table
     * @param connectionSource Used for ORM
     * @throws java.sql.SQLException On SQL Error
     */
    private void createRestClientKeyAndCopyFromPreferences(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException {
        // The table must exist before the raw INSERT below runs. Each preference value starts at a
        // default that is kept when its row is missing, so one row is inserted into
        // rest_client_key either way.
        TableUtils.createTableIfNotExists(connectionSource, RestClientKey.class);
        String privateKeyValue = "";
        String privateKeyIdValue = "0";
        final String statementForPrivateKey = "SELECT value FROM app_preferences WHERE key == 'PRIVATE_KEY'";
        final String statementForPrivateKeyId = "SELECT value FROM app_preferences WHERE key == 'PRIVATE_KEY_ID'";
        Cursor cursor;

        // cursor for private key
        cursor = sqLiteDatabase.rawQuery(statementForPrivateKey, null);
        if (cursor.moveToFirst()) privateKeyValue = cursor.getString(cursor.getColumnIndex("value"));
        cursor.close();

        // cursor for privateKey id
        cursor = sqLiteDatabase.rawQuery(statementForPrivateKeyId, null);
        if (cursor.moveToFirst()) privateKeyIdValue = cursor.getString(cursor.getColumnIndex("value"));
        cursor.close();

        final String insertQuery = "INSERT INTO rest_client_key (privateKeyString, privateKeyId,createdAt_device  ) VALUES(?, ?, ? )";
        // The id is stored as text in app_preferences and is parsed here. A value that is not a
        // decimal integer makes Integer.parseInt throw NumberFormatException, which ends the step
        // before the delete calls, so the old keys stay in app_preferences.
        sqLiteDatabase.execSQL(insertQuery, new Object[]{privateKeyValue, Integer.parseInt(privateKeyIdValue), System.currentTimeMillis()});

        // Delete the old keys
        sqLiteDatabase.delete("app_preferences", "key = ?", new String[]{"PRIVATE_KEY"});
        sqLiteDatabase.delete("app_preferences", "key = ?", new String[]{"PRIVATE_KEY_ID"});
    }

    private void upgradeToV49ReplaceAccountTypeByAccountStatus(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException {
        LOG.d("UPGRADE DATABASE TO V49. Revised users:  Replaces the field Account type field in the User table by the AccountStatus one.");

        // Every user row is copied into memory first because the users table is dropped further
        // down. A null cursor leaves the list empty, and the table is then still dropped and
        // recreated with no rows.
        Cursor cursor = QueryExecutor.executeReadingStatement("SELECT * FROM users", sqLiteDatabase);

        List<User> updatedUsers = new ArrayList<User>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                do {
                    User user = User.newInstance();
                    // Each column is copied by name into a fresh User. getColumnIndex returns -1
                    // for a column that does not exist, so the old table needs all of these
                    // columns.
                    user.setCreatedAt_device(cursor.getLong(cursor.getColumnIndex("createdAt_device")));
                    user.setUpdatedAt_device(cursor.getLong(cursor.getColumnIndex("updatedAt_device")));
                    user.setSynchronizedAt(cursor.getLong(cursor.getColumnIndex("synchronizedAt")));
                    user.setLocalTimeOffset(cursor.getInt(cursor.getColumnIndex("localTimeOffset")));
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

                    // A non-null accountType means the user was registered.
                    String accountType = cursor.getString(cursor.getColumnIndexOrThrow("accountType"));
                    // getColumnIndexOrThrow throws IllegalArgumentException when the accountType
                    // column is absent, which ends the migration before the users table is
                    // dropped.
                    user.setAccountStatus(accountType != null ? AccountStatus.REGISTERED : AccountStatus.NOT_REGISTERED);

                    updatedUsers.add(user);

                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        // The table is dropped and then created again from the User class, so its columns follow
        // the current User model. Rows come back only through the loop below.
        TableUtilsWrapper.dropTable(connectionSource, User.class, false);

        TableUtilsWrapper.createTableIfNotExists(connectionSource, User.class);

        // Fill the table with the right values
        for (User user : updatedUsers) {
            // Users are written back in the order the cursor returned them.
            UserDao.create(user);
        }

        updatedUsers.clear();
    }
}
