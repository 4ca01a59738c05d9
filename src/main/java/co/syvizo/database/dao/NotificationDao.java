/*
 * Stores notifications, lists them newest first, and checks whether a notification with a given
 * name exists. A failed list query is reported and returns an empty list.
 */
package co.syvizo.database.dao;

import co.syvizo.database.model.NotificationItem;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

public final class NotificationDao {

    // notificationDao in local device storage DB.
    private static SemperDao<NotificationItem> notificationDao =
            DaoManager.createUYBModelIntegerDao(NotificationItem.class);

    private NotificationDao() {}

    /**
     * Inserts a row for every call. The caller can run notificationExists first to avoid duplicate
     * names.
     */
    public static void storeNotification(NotificationItem notificationItem) {
        notificationDao.create(notificationItem);
    }

    public static List<NotificationItem> getNotifications() {
        QueryBuilder<NotificationItem, Integer> queryBuilder = notificationDao.queryBuilder();
        // Descending device creation time puts the newest notification first.
        queryBuilder.orderBy("createdAt_device", false);
        List<NotificationItem> notificationItems;

        try {
            notificationItems = notificationDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            // The error is reported and an empty list is returned, so a failure looks the same as
            // having no notifications.
            notificationItems = new ArrayList<NotificationItem>();
        }

        return notificationItems;
    }

    public static boolean notificationExists(String name) {
        // An exact name match; any number of rows above zero counts as existing.
        List<NotificationItem> notificationItems = notificationDao.queryForEq("name", name);
        return !notificationItems.isEmpty();
    }
}
