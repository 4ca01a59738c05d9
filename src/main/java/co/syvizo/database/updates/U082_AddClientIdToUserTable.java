/*
 * Adds a clientId column to users and fills it for the stored user. The value is the UUID already
 * kept in preferences, or a fresh random UUID when that preference is null.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseUpdatable;
import co.syvizo.database.TableUtilsWrapper;
import co.syvizo.database.dao.UserDao;
import co.syvizo.database.model.User;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.UUID;

public class U082_AddClientIdToUserTable implements DatabaseUpdatable {

    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException {

        // The column has to exist before updateOrCreate below writes clientId.
        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, "users", "clientId", "STRING");

        String clientId = ProxyPreferences.getPreferenceString(APP_PREFERENCE.UUID);
        if (clientId == null) clientId = UUID.randomUUID().toString();

        User user = UserDao.tryLoadUser();
        // When no user is loaded, nothing is saved, and a freshly generated UUID is discarded.
        if (user != null) {
            user.setClientId(clientId);
            UserDao.updateOrCreate(user);
        }

    }

}
