/*
 * Static helpers over the user DAO from DaoManager: wipe the table, insert, load the current user,
 * or save one. The current user is the object DaoManager.getObjectWithHighestId returns, and
 * updateOrCreate compares client IDs against it before saving.
 */
package co.syvizo.m.application.database.dao;

import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;

import java.sql.SQLException;

public final class UserDao {

	private static final LLog LOG = LLogImpl.getLogger(UserDao.class, true);

	private UserDao() {
	}

	public static void clearAllUserData() {
		try {
			// Without a where clause this deletes every user row; SQLException is rethrown
			// unchecked.
			DaoManager.getUserDao().deleteBuilder().delete();
			LOG.w("Cleared user table data");
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}

	}

	public static void create(User user) {
		LOG.i("create | user == " + user);
        DaoManager.getUserDao().create(user);
    }


    @Nullable
    public static User tryLoadUser() {
        try {
            // A SQLException is reported and mapped to null, so null means either no user or a
            // failed read.
            return DaoManager.getObjectWithHighestId(DaoManager.getUserDao());
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

	public static void updateOrCreate(User user) {
		LOG.i("updateOrCreate | user ==  " + user);

        User oldUser = tryLoadUser();
        if (oldUser != null) {
            // Reports only when both IDs are non-empty and differ: old "a" to new "b" reports, old
            // "" to new "b" does not, and a null new ID skips the check. The save below happens
            // either way.
            if (user.getClientId() != null && ! user.getClientId().equals(oldUser.getClientId())) {
                if (StringUtils.notNullNorEmpty(user.getClientId()) && StringUtils.notNullNorEmpty(oldUser.getClientId())) {
                    ExceptionHandler.logAndSendException(new IllegalStateException("Client ID changed, weird"));
                }
            }
        }
        try {
            DaoManager.getUserDao().createOrUpdate(user);
        } catch (RuntimeException e) {
            ExceptionHandler.logAndSendException(e);
        }

    }


}
