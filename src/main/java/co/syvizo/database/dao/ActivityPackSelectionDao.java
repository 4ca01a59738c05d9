/*
 * Records which packs are switched on for an activity profile on a given ActiveOn target, as
 * ActivityPackSelection rows keyed by pack, activeOnId and activityProfile. The public methods
 * take an ActivityType, resolve its profile through ActivityRecognitionProfileDao.tryFind, and
 * hand off to private overloads that query, insert or delete rows. enable and disable both call
 * isEnabledFor first, so a row is inserted only when none matches and deleted only when one does.
 * getAllActive reads back the selections for the profile currently flagged isCurrentActivity.
 * deleteEntriesWithoutAPack removes rows that point at packs no longer in the packs table.
 */
package co.syvizo.database.dao;

import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.database.model.ActivityPackSelection;
import co.syvizo.database.model.ActivityProfile;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.home.objects.ActivityType;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.dao.SemperDao;

/**
 * Static Dao helpers
 * Handles: GET / UPDATE / SET
 * for ActivityPackSelection
 */
public class ActivityPackSelectionDao {

    private static final LLog LOG = LLogImpl.getLogger(ActivityPackSelectionDao.class);

    private ActivityPackSelectionDao() {

    }

    /**
     * Returns false without querying when the ActivityType has no stored profile. Otherwise the
     * answer comes from the row count in the private overload.
     */
    public static boolean isEnabledFor(ActivityType activityType, Pack pack, ActiveOn activeOn) {
        boolean isEnabled = false;

        ActivityProfile profile = ActivityRecognitionProfileDao.tryFind(activityType.getProfile());

        if (null == profile) {
            LOG.e("Could not find profile: " + activityType);
        } else {
            isEnabled = isEnabledFor(profile, pack, activeOn);
        }

        return isEnabled;
    }

    /**
     * Only logs an error when no profile exists for the type, so nothing is written before the
     * profiles have been created.
     */
    public static void enable(ActivityType activityType, Pack pack, ActiveOn activeOn) {
        LOG.i("enable(" + pack.getId() + " | " + pack.getTitle() + " | " + activityType.name() + " | " + activeOn);

        ActivityProfile profile = ActivityRecognitionProfileDao.tryFind(activityType.getProfile());

        if (null == profile) {
            LOG.e("Could not find profile: " + activityType);
        } else {
            enable(profile, pack, activeOn);
        }
    }

    /**
     * Handles a missing profile the same way as enable: it logs and leaves the table untouched.
     */
    public static void disable(ActivityType activityType, Pack pack, ActiveOn activeOn) {
        LOG.i("disable(" + pack.getId() + " | " + pack.getTitle() + " | " + activityType.name() + " | " + activeOn);

        ActivityProfile profile = ActivityRecognitionProfileDao.tryFind(activityType.getProfile());

        if (null == profile) {
            LOG.e("Could not find profile: " + activityType);
        } else {
            disable(profile, pack, activeOn);
        }
    }

    private static boolean isEnabledFor(ActivityProfile activityProfile, Pack pack, ActiveOn activeOn) {
        // Starts as true and is cleared only when the count succeeds and is zero. An SQLException
        // therefore yields true, so enable skips the insert and disable goes on to attempt the
        // delete.
        boolean isEnabled = true;
        SemperDao<ActivityPackSelection> dao = DaoManager.createUYBModelIntegerDao(ActivityPackSelection.class);

        try {
            long count = dao.queryBuilder()
                    .where()
                    .eq("pack", pack.getId())
                    .and()
                    .eq("activeOnId", activeOn.getValue())
                    .and()
                    .eq("activityProfile", activityProfile.getId())
                    .countOf();

            // Any count of one or more means enabled, so duplicate rows for the same triple still
            // read as a single enabled state.
            if (0 >= count) {
                isEnabled = false;
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return isEnabled;
    }

    /**
     * Returns selections for the given ActiveOn whose profile is the current activity, optionally
     * narrowed to packs of one PackType. On SQLException it returns an empty list instead.
     */
    public static List<ActivityPackSelection> getAllActive(ActiveOn activeOn, PackType filter) {
        SemperDao<ActivityPackSelection> packSelectionDao = DaoManager.createUYBModelIntegerDao(ActivityPackSelection.class);
        SemperDao<ActivityProfile> profileDao = DaoManager.createUYBModelIntegerDao(ActivityProfile.class);

        try {
            QueryBuilder<ActivityPackSelection, Integer> packSelectionQuery = packSelectionDao.queryBuilder();
            QueryBuilder<ActivityProfile, Integer> profileQuery = profileDao.queryBuilder();

            // A null filter skips the pack join, so selections of every pack type are returned.
            if (null != filter) {
                SemperDao<Pack> packDao = DaoManager.getPackDao();
                QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
                packQuery.where().eq("packType", filter.getEnumId());
                packSelectionQuery.join(packQuery);
            }

            profileQuery.where().eq("isCurrentActivity", Boolean.TRUE);
            packSelectionQuery.where().eq("activeOnId", activeOn.getValue());

            // The profile join restricts results to profiles with isCurrentActivity set, which
            // setCurrentActivity toggles between the two static profiles.
            return packSelectionQuery.join(profileQuery).query();

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return new ArrayList<ActivityPackSelection>();
    }




    /* ************************************** */
    /* **                                  ** */
    /* **     TAKE CARE OF ACTIVATION      ** */
    /* **                                  ** */
    /* ************************************** */

    private static void enable(ActivityProfile activityProfile, Pack pack, ActiveOn activeOn) {
        // The existence check keeps each triple to a single row. Calling enable twice logs a
        // warning instead of inserting a second row.
        if (!isEnabledFor(activityProfile, pack, activeOn)) {
            ActivityPackSelection packSelection = new ActivityPackSelection(activityProfile, pack, activeOn);
            DaoManager.createUYBModelIntegerDao(ActivityPackSelection.class).create(packSelection);
        } else {
            LOG.w("Already active, check who called this for " + activityProfile + " | " + pack + " | " + activeOn);
        }
    }

    /* ************************************** */
    /* **                                  ** */
    /* **     TAKE CARE OF DEACTIVATION    ** */
    /* **                                  ** */
    /* ************************************** */

    private static void disable(ActivityProfile activityProfile, Pack pack, ActiveOn activeOn) {
        if (isEnabledFor(activityProfile, pack, activeOn)) {

            try {
                SemperDao<ActivityPackSelection> dao = DaoManager.createUYBModelIntegerDao(ActivityPackSelection.class);
                DeleteBuilder<ActivityPackSelection, Integer> selectionDeleteBuilder = dao.deleteBuilder();
                // The where clause matches exactly the rows that isEnabledFor counted, so all rows
                // for this triple are removed.
                selectionDeleteBuilder.where()
                        .eq("pack", pack.getId())
                        .and()
                        .eq("activeOnId", activeOn.getValue())
                        .and()
                        .eq("activityProfile", activityProfile.getId())
                        .prepare();

                dao.delete(selectionDeleteBuilder.prepare());

            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }

        } else {
            LOG.w("Already inactive, check who called this for " + activityProfile + " | " + pack + " | " + activeOn);
        }
    }

    public static void deleteEntriesWithoutAPack() {
        // Runs raw SQL on the writable database. Any selection row whose pack column holds an id
        // absent from the _id column of the packs table is deleted.
        String query = "DELETE FROM activity_profile_pack_selection " +
                "WHERE pack" +
                " NOT IN (SELECT _id " +
                "FROM packs)";

        DbSingleton.getDatabaseHelperStatic().getWritableDatabase().execSQL(query);
    }
}
