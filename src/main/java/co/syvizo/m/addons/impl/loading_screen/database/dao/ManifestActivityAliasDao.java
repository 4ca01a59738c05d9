/*
 * Keeps a database table of this app's own activity aliases in step with the manifest, and looks
 * an alias up for an App. updateAliases asks needsUpdate whether the table is empty or holds a
 * version code below 2031. If so, it clears the table and refills it inside one SQLite transaction
 * from the activities that PackageManager resolves for the alias intent. tryFindBy then matches an
 * App to its row by a name built from the package name with a fixed prefix. All members are static
 * and share one SemperDao taken from DaoManager when the class loads.
 */
package co.syvizo.m.addons.impl.loading_screen.database.dao;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.database.ManifestActivityAlias;
import co.syvizo.m.addons.impl.loading_screen.exceptions.ManifestAliasUpdateFailedException;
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

    private static final LLog LOG = LLogImpl.getLogger(ManifestActivityAliasDao.class, true);
    /**
     * Shared by every method and fetched once at class initialisation, so DaoManager has to be
     * able to supply it by the time this class is first touched.
     */
    private static SemperDao<ManifestActivityAlias> manifestAliasDao = DaoManager.getManifestActivityAliasDao();

    public static List<ManifestActivityAlias> queryForAll() {
        return manifestAliasDao.queryForAll();
    }

    /**
     * Builds the stored alias name that tryFindBy matches against. For example, "com.example"
     * becomes "co.syvizo.addon.ls.alias.com.example".
     */
    private static String concatAliasNameWithUybPrefix(String packagename) {
        return "co.syvizo.addon.ls.alias." + packagename;
    }

    /**
     * Collects all activity aliases of this package that answer the alias intent action.
     */
    private static List<ActivityInfo> getAliasesFromManifest(Context context) {

        LOG.v("getAliasesFromManifest");

        SimpleTrace.ALIAS_FROM_MANIFEST.start();

        final PackageManager pm = context.getPackageManager();

        Intent intent = new Intent();
        // Limiting the intent to this package and the alias action restricts the query to aliases
        // declared in this app's own manifest.
        intent.setPackage(context.getPackageName());
        intent.setAction("addon.ls.alias");
        // GET_DISABLED_COMPONENTS makes disabled aliases show up too, so the table lists each
        // declared alias whatever its enabled state.
        final int flags = PackageManager.GET_DISABLED_COMPONENTS |
                PackageManager.GET_ACTIVITIES;

        final List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, flags);
        List<ActivityInfo> returnList = new ArrayList<ActivityInfo>();

        for (ResolveInfo resolveInfo : resolveInfoList) {
            final ActivityInfo info = resolveInfo.activityInfo;
            // Entries that carry no activity info are skipped instead of being added as null.
            if(info != null) {
                returnList.add(info);
                LOG.i("Found alias by intent ", info.name);
            }
        }

        SimpleTrace.ALIAS_FROM_MANIFEST.finishIfNotFinished();
        return returnList;
    }

    public static ManifestActivityAlias tryFindBy(App app) {

        QueryBuilder<ManifestActivityAlias, Integer> queryBuilder = manifestAliasDao.queryBuilder();
        String pkgWithUyb = concatAliasNameWithUybPrefix(app.getPackageName());

        try {
            List<ManifestActivityAlias> alias = queryBuilder.where().eq("name", pkgWithUyb).query();
            // An empty result means no alias was ever stored for this package, and callers get
            // null.
            if(alias.isEmpty()) {
                LOG.v("No ManifestAlias for: ", app.getName());
                return null;
            } else if(alias.size() == 1) {
                LOG.v("Found ManifestAlias for: ", app.getName());
                return alias.get(0);
            } else {
                // Duplicate names are reported but not fatal: the first row returned is still
                // handed back, so callers get an alias.
                ExceptionHandler.logAndSendException(
                        new Exception("Found multiple manifest alias with same name." +
                                " Count: " + alias.size() + ", name: " + pkgWithUyb)
                );
                return alias.get(0);
            }

        } catch (SQLException e) {
            // A query failure is reported and then treated like a missing alias, so callers must
            // handle null here too.
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    private static void refillAliasesByPackageManager(Context context) {
        for (ActivityInfo activityInfo : getAliasesFromManifest(context)) {
            ManifestActivityAlias alias = new ManifestActivityAlias(context, activityInfo);
            manifestAliasDao.create(alias);
        }
    }

    /**
     * Takes the version code from the first row the query returns, or 0 when there is none. On a
     * query failure it returns 1, which is below 2031, so needsUpdate then reports that an update
     * is needed.
     */
    private static int getLastVersionCode() {
        QueryBuilder<ManifestActivityAlias, Integer> builder = manifestAliasDao.queryBuilder();

        try {
            ManifestActivityAlias alias = builder.queryForFirst();
            return (alias == null) ? 0 : alias.getVersionCode();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 1;
        }
    }

    private static boolean needsUpdate() {
        LOG.v("needsUpdate");
        // An empty table always needs filling, without looking at any stored version.
        if (manifestAliasDao.count() == 0) {
            LOG.v("count == 0");
            LOG.i("needsUpdate");
            return true;
        }

        int lastVersionCode = getLastVersionCode();
        LOG.v("lastVersion: " + lastVersionCode);
        LOG.v("BuildConfig.VERSION_CODE: 2031");
        // For example, rows stored with version code 2030 give 2031 > 2030, so the aliases are
        // rebuilt; rows stored with 2031 leave the table as it is.
        return (2031 > lastVersionCode);
    }

    /**
     * @throws ManifestAliasUpdateFailedException
     * @return true if update was successfull, false if not necessary
     */
    public static boolean updateAliases(Context context) throws ManifestAliasUpdateFailedException {

        boolean updateExecuted = false;

        if (needsUpdate()) {

            // The delete and the refill run between beginTransaction and endTransaction. If an
            // exception skips setTransactionSuccessful, endTransaction rolls the transaction back
            // instead of committing it.
            SQLiteDatabase db = DbSingleton.getDatabaseHelperStatic().getWritableDatabase();
            db.beginTransaction();
            try {
                manifestAliasDao.deleteAll();
                refillAliasesByPackageManager(context);
                db.setTransactionSuccessful();
                updateExecuted = true;
            } catch (Exception e) {
                updateExecuted = false;
                // Any exception, not just SQL ones, is wrapped in the one checked type callers
                // handle. The finally block ends the transaction before the exception leaves the
                // method.
                throw new ManifestAliasUpdateFailedException(e);
            } finally {
                db.endTransaction();
            }
        } else {
            LOG.i("needsUpdate() == false");
        }


        return updateExecuted;
    }
}
