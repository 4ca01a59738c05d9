/*
 * Manages stored activity profiles, looked up by their StaticActivityProfile value. Installing the
 * add-on creates the ON_THE_MOVE and IN_ONE_PLACE profiles if they are missing, enables every
 * profile, and enables every pack from PackDao for both activity types on three ActiveOn targets.
 * Uninstalling only disables the profiles. setCurrentActivity flips the isCurrentActivity flag
 * between the two profiles, and ActivityPackSelectionDao.getAllActive filters on that flag.
 * onNewPackInstall adds selection rows for a new pack.
 */
package co.syvizo.database.dao;

import android.content.Context;

import co.syvizo.database.model.ActivityPackSelection;
import co.syvizo.database.model.ActivityProfile;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.addons.impl.activity.data.StaticActivityProfile;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.home.objects.ActivityType;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.dao.SemperDao;

/**
 * Static Dao helpers
 * Handles: GET / UPDATE / SET
 * for ActivityProfile
 */
public class ActivityRecognitionProfileDao {

    private static final LLog LOG = LLogImpl.getLogger(ActivityRecognitionProfileDao.class);

    private ActivityRecognitionProfileDao() {

    }

    /* ************************************** */
    /* **                                  ** */
    /* **  Handler basic dao operations    ** */
    /* **                                  ** */
    /* ************************************** */

    public static ActivityProfile tryFind(StaticActivityProfile ident) {
        // Matches on the staticActivityProfiles column. With several matches it logs an error and
        // returns the first; with no match or on SQLException the result is null.
        SemperDao<ActivityProfile> dao = null;
        try {
            dao = DaoManager.createUYBModelIntegerDao(ActivityProfile.class);
            List<ActivityProfile> p = dao.queryBuilder().where().eq("staticActivityProfiles", ident.getValue()).query();

            if (1 == p.size()) {
                return p.get(0);
            } else if (p.size() > 1) {
                LOG.e("Found more then one profile for identifier: " + ident + " | Total count: " + p.size());
                return p.get(0);
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }

        LOG.i("No location profile found for ident: " + ident);
        return null;
    }

    /**
     * Called only from createEntriesOnInstall, which checks tryFind first so a second profile with
     * the same identifier is not created.
     */
    private static int create(ActivityProfile activityProfile) {
        SemperDao<ActivityProfile> dao = DaoManager.createUYBModelIntegerDao(ActivityProfile.class);
        return dao.create(activityProfile);
    }

    public static int update(ActivityProfile activityProfile) {
        SemperDao<ActivityProfile> dao = DaoManager.createUYBModelIntegerDao(ActivityProfile.class);
        return dao.update(activityProfile);
    }

    /**
     * Only one profile should be the current activity at once.
     * Therefore we toggle between active / inactive of both profiles.
     */
    private static void setOnTheMoveActive() {

        try {
            SemperDao<ActivityProfile> dao = DaoManager.createUYBModelIntegerDao(ActivityProfile.class);
            UpdateBuilder<ActivityProfile, Integer> updateBuilder = dao.updateBuilder();

            // Uses two separate update statements: ON_THE_MOVE is marked current first, then
            // IN_ONE_PLACE is cleared. When both succeed, exactly one flag is left set.
            updateBuilder.updateColumnValue("isCurrentActivity", true)
                    .where()
                    .eq("staticActivityProfiles", StaticActivityProfile.ON_THE_MOVE.getValue());
            updateBuilder.update();

            // A fresh builder is needed because the previous one already carries the first column
            // value and where clause.
            updateBuilder = dao.updateBuilder();
            updateBuilder.updateColumnValue("isCurrentActivity", false)
                    .where()
                    .eq("staticActivityProfiles", StaticActivityProfile.IN_ONE_PLACE.getValue());

            updateBuilder.update();

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    private static void setInOnePlaceActive() {
        try {
            SemperDao<ActivityProfile> dao = DaoManager.createUYBModelIntegerDao(ActivityProfile.class);
            UpdateBuilder<ActivityProfile, Integer> updateBuilder = dao.updateBuilder();

            // Mirrors setOnTheMoveActive: ON_THE_MOVE is cleared first, then IN_ONE_PLACE is
            // marked current.
            updateBuilder.updateColumnValue("isCurrentActivity", false)
                    .where()
                    .eq("staticActivityProfiles", StaticActivityProfile.ON_THE_MOVE.getValue());
            updateBuilder.update();

            updateBuilder = dao.updateBuilder();
            updateBuilder.updateColumnValue("isCurrentActivity", true)
                    .where()
                    .eq("staticActivityProfiles", StaticActivityProfile.IN_ONE_PLACE.getValue());

            updateBuilder.update();

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * The install, uninstall and isAnyProfileEnabled paths use this to iterate over every stored
     * profile.
     */
    public static List<ActivityProfile> queryForAll() {
        SemperDao<ActivityProfile> dao = DaoManager.createUYBModelIntegerDao(ActivityProfile.class);
        return dao.queryForAll();
    }

    /**
     * Called on each new pack install
     */
    public static int onNewPackInstall(Pack pack) {

        try {
            SemperDao<ActivityProfile> profileDao = DaoManager.createUYBModelIntegerDao(ActivityProfile.class);
            SemperDao<ActivityPackSelection> packSelectionDao = DaoManager.createUYBModelIntegerDao(ActivityPackSelection.class);

            // No where clause is added, so every stored profile is visited. A profile whose
            // getActiveOnForNewPacks is empty adds no rows.
            QueryBuilder<ActivityProfile, Integer> whereAutoActivate = profileDao.queryBuilder();
            List<ActivityProfile> autoActivateProfiles = whereAutoActivate.query();

            for (ActivityProfile profile : autoActivateProfiles) {
                for (ActiveOn activeOn : profile.getActiveOnForNewPacks()) {
                    /* Add pack to active pack list */
                    ActivityPackSelection entry = new ActivityPackSelection(profile, pack, activeOn);
                    // Each profile and ActiveOn pair gives one row. For example, two profiles each
                    // listing three ActiveOn targets create six rows.
                    packSelectionDao.create(entry);
                }
            }

            // The return value counts profiles, not rows: in the example above it is 2. A value of
            // -1 signals an SQLException.
            return autoActivateProfiles.size();

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return -1;
        }


    }

    /* ************************************** */
    /* **                                  ** */
    /* **     Handle flow - onStart etc    ** */
    /* **                                  ** */
    /* ************************************** */

    public static boolean isAnyProfileEnabled() {
        // Stops at the first enabled profile. With no stored profiles the loop is skipped and
        // false is returned.
        List<ActivityProfile> profiles = ActivityRecognitionProfileDao.queryForAll();

        for (ActivityProfile p : profiles) {
            if (p.isEnabled()) {
                return true;
            }
        }

        LOG.v("isAnyProfileEnabled() == false");
        return false;
    }

    public static void setCurrentActivity(StaticActivityProfile activityProfiles) {
        // A value matched by neither case leaves both flags unchanged.
        switch (activityProfiles) {
            case ON_THE_MOVE:
                setOnTheMoveActive();
                break;

            case IN_ONE_PLACE:
                setInOnePlaceActive();
                break;
        }

    }

    /* ************************************** */
    /* **                                  ** */
    /* **     Init / Uninstall methods     ** */
    /* **                                  ** */
    /* ************************************** */

    public static void onInstall_AddOn_OnTheMove(Context context) {
        // Runs first so that both profiles exist before they are enabled below and before packs
        // are enabled for their activity types.
        createEntriesOnInstall(context);

        List<ActivityProfile> activityProfiles = ActivityRecognitionProfileDao.queryForAll();
        for (ActivityProfile profile : activityProfiles) {
            profile.enable();
        }

        List<Pack> packs = PackDao.queryForAll();
        for (Pack p : packs) {
            // Each pack is enabled on LOCKSCREEN, PRACTICE and PRE_APP for both activity types,
            // which is six combinations per pack.
            p.enable(ActivityType.ON_THE_MOVE, ActiveOn.LOCKSCREEN);
            p.enable(ActivityType.ON_THE_MOVE, ActiveOn.PRACTICE);
            p.enable(ActivityType.ON_THE_MOVE, ActiveOn.PRE_APP);

            p.enable(ActivityType.IN_ONE_PLACE, ActiveOn.LOCKSCREEN);
            p.enable(ActivityType.IN_ONE_PLACE, ActiveOn.PRACTICE);
            p.enable(ActivityType.IN_ONE_PLACE, ActiveOn.PRE_APP);
        }
    }

    public static void onUninstall_OnTheMove(Context context) {

        // Only the profiles are disabled here; the per-pack enable calls made on install have no
        // counterpart in this method.
        List<ActivityProfile> activityProfiles = ActivityRecognitionProfileDao.queryForAll();
        for (ActivityProfile profile : activityProfiles) {
            profile.disable();
        }
    }

    /**
     * Creates the ON_THE_MOVE and IN_ONE_PLACE profiles if they do not exist yet.
     */
    private static void createEntriesOnInstall(Context context) {

        // Each profile is checked separately, so a repeated install creates only the missing one
        // and leaves an existing profile as it is.
        if (null == ActivityRecognitionProfileDao.tryFind(StaticActivityProfile.ON_THE_MOVE)) {
            ActivityRecognitionProfileDao.create(new ActivityProfile(StaticActivityProfile.ON_THE_MOVE));
            LOG.i("Created ON_THE_MOVE");
        } else {
            LOG.v("No need to create ON_THE_MOVE");
        }

        if (null == ActivityRecognitionProfileDao.tryFind(StaticActivityProfile.IN_ONE_PLACE)) {
            ActivityRecognitionProfileDao.create(new ActivityProfile(StaticActivityProfile.IN_ONE_PLACE));
            LOG.i("Created IN_ONE_PLACE");
        } else {
            LOG.v("No need to create IN_ONE_PLACE");
        }


    }


}
