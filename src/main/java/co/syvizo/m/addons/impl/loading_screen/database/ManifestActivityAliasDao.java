/*
 * Keeps a database snapshot of the activity aliases this package declares, found through the
 * package manager by the addon.ls.alias action, and looks them up by app. updateAliases rebuilds
 * the table only when it is empty or the version code read from its first row is below 913. The
 * rebuild deletes all rows and inserts one per resolved activity inside one SQLite transaction.
 * Readers such as AliasDao see only what the last rebuild stored.
 */
package co.syvizo.m.addons.impl.loading_screen.database;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.SimpleTrace;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ManifestActivityAliasDao {

    private static final LLog LOG = LLogImpl.getLogger(ManifestActivityAliasDao.class,  true);
    private static SemperDao<ManifestActivityAlias> manifestAliasDao = DaoManager.getManifestActivityAliasDao();

    public static List<ManifestActivityAlias> queryForAll() {
        return manifestAliasDao.queryForAll();
    }

    private static boolean needsUpdate() {
        LOG.v("needsUpdate");
        boolean result = true;

        // An empty table always triggers a rebuild, whatever version is expected.
        if (manifestAliasDao.count() == 0) {
            LOG.v("count == 0");
            LOG.i("needsUpdate");
        } else {

            int lastVersion = getLastVersionCode();
            LOG.v("lastVersion: " + lastVersion);
            // 913 is the version code of this build
            LOG.v("BuildConfig.VERSION_CODE: 913");
            // Example: a stored version of 913 or higher skips the rebuild. 912, or the 1 forced
            // after a read failure, leads to one.
            if (913 <= lastVersion) {
                result = false;
            }
        }

        return result;
    }

    /**
     * @param context
     * @return true: aliases were rebuilt / false: no update needed
     * @throws ManifestAliasUpdateFailedException
     */
    public static boolean updateAliases(Context context) throws ManifestAliasUpdateFailedException {
        boolean result = false;
        if (needsUpdate() == true) {

            SQLiteDatabase db = DbSingleton.getDatabaseHelperStatic().getWritableDatabase();

            // endTransaction commits only if setTransactionSuccessful was reached. Any exception
            // from the delete or refill skips it, so the transaction is rolled back and the
            // exception is rethrown wrapped in ManifestAliasUpdateFailedException.
            db.beginTransaction();
            try {
                manifestAliasDao.deleteAll();
                refillAliasesByPackageManager(context);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                throw new ManifestAliasUpdateFailedException(e);
            } finally {
                db.endTransaction();
            }

            // Reached only when the rebuild did not throw. True means the table was replaced, even
            // if zero aliases were found.
            result = true;

        }
        else {
            LOG.i("needsUpdate() == false");
        }

        return result;
    }

    private static void refillAliasesByPackageManager(Context c) {

        List<ActivityInfo> infos = getAliasesFromManifest(c);
        for (ActivityInfo info : infos) {
            ManifestActivityAlias alias = new ManifestActivityAlias(c, info);
            manifestAliasDao.create(alias);
        }

    }

    private static int getLastVersionCode() {
        int lastVersion = 0;

        QueryBuilder<ManifestActivityAlias, Integer> builder = manifestAliasDao.queryBuilder();
        try {
            ManifestActivityAlias firstAlias = builder.queryForFirst();
            if (firstAlias != null) {
                lastVersion = firstAlias.getVersionCode();
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            lastVersion = 1; // Force version Mismatch
        }

        return lastVersion;
    }

    private static List<ActivityInfo> getAliasesFromManifest(Context c) {
        LOG.v("getAliasesFromManifest");
        SimpleTrace.ALIAS_FROM_MANIFEST.start();

        PackageManager pm = c.getPackageManager();
        Intent intent = new Intent();

        intent.setPackage(c.getPackageName()); // Only query Activities within our own Package
        // Only activities whose intent filters declare this action match. GET_DISABLED_COMPONENTS
        // includes aliases that are currently switched off, so those are stored too.
        intent.setAction("addon.ls.alias");
        List<ResolveInfo> info = pm.queryIntentActivities(intent, PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_ACTIVITIES);

        List<ActivityInfo> activityInfos = new ArrayList<ActivityInfo>();
        ActivityInfo activityInfo ;
        for (ResolveInfo r : info)
        {
            activityInfo = r.activityInfo;
            // Resolved entries with a null activityInfo are skipped.
            if (activityInfo != null)
            {
                activityInfos.add(activityInfo);
                LOG.i("Found alias by intent " + activityInfo.name);
            }
        }

        SimpleTrace.ALIAS_FROM_MANIFEST.finishIfNotFinished();
        return activityInfos;
    }

    /**
     * Searches by the prefixed alias name: package com.example.app becomes
     * co.syvizo.addon.ls.alias.com.example.app. Duplicates are reported and the first is
     * used. Returns null when there is no row or the query fails.
     */
    public static ManifestActivityAlias tryFindBy(App app) {
        ManifestActivityAlias alias = null;

        QueryBuilder<ManifestActivityAlias, Integer> builder = manifestAliasDao.queryBuilder();

        String aliasName = concatAliasNameWithUybPrefix(app.getPackageName());
        try {
            List<ManifestActivityAlias> aliases = builder.where().eq("name", aliasName).query();

            if (aliases.isEmpty()) {
                LOG.v("aliases.isEmpty()");
            }
            else if (aliases.size() == 1) {
                LOG.v("aliases.size() == 1");
                alias = aliases.get(0);
            }
            else {
                ExceptionHandler.logAndSendException(new Exception("Found multiple manifest alias with same name. Count: " + aliases.size() + ", name: " + aliasName));
                alias = aliases.get(0);
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return alias;
    }

    private static String concatAliasNameWithUybPrefix(String packageName) {
        return "co.syvizo.addon.ls.alias." + packageName;
    }

}
