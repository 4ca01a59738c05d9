/*
 * Adds a clientId column to users and stores a client id in the saved user. The id comes from the
 * UUID preference, or is a fresh random UUID when that preference is null. The user is loaded and
 * written back through UserDao, and nothing is stored when no user is found.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.sql.SQLException;
import java.util.UUID;

public class U082_AddClientIdToUserTable implements UpdateExecutor {

    @Override
    public void onUpdate(OrmLiteStorage target) throws SQLException {
        SQLiteDatabase db = target.sqLiteDatabase;

        TableUtilsWrapper.addColumnIfNotExists(db, "users", "clientId", "STRING");

        // This only reports an IllegalStateException through ExceptionHandler; nothing is thrown,
        // so the update goes on.
        ExceptionHandler.logException(new IllegalStateException("Dao access in update! -> " + this.getClass().getSimpleName()));
        String uuid = ProxyPreferences.getPreferenceString(APP_PREFERENCE.UUID);

        if(uuid == null) {
            uuid = UUID.randomUUID().toString();
        }

        User user = UserDao.tryLoadUser();

        if(user != null) {
            user.setClientId(uuid);

            UserDao.updateOrCreate(user);
        }
    }
}
