/*
 * Builds and queries stored Alias rows, which tie installed apps either to activity aliases
 * declared in the manifest or to placeholders. getAvailableAliases merges two sources. Each stored
 * ManifestActivityAlias is matched to an Alias by name, then by target package (upgrading a
 * placeholder), or else a new row is created, and the alias is kept only if its app is enabled and
 * not deleted. Each active app with launchers gets an Alias found or created by package, kept only
 * when the alias has no alias name. All lookups share the static aliasDao, and the QueryBuilder
 * lookups report SQLException and return an empty list or null instead of throwing.
 */
package co.syvizo.m.addons.impl.loading_screen.database;

import co.syvizo.m.addons.impl.loading_screen.database.dao.AppDao;
import android.content.Context;
import android.support.annotation.NonNull;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AliasDao {

    private static final LLog LOG = LLogImpl.getLogger(AliasDao.class,  true);
    private static final int FIRST = 0;
    /**
     * Fetched once when the class loads, so DaoManager must be able to supply it before any
     * AliasDao member is first used.
     */
    private static SemperDao<Alias> aliasDao = DaoManager.getAliasDao();

    public static SemperDao<Alias> base() {
        return aliasDao;
    }

    /**
     * Has side effects: it inserts Alias rows for manifest aliases or apps that have none yet. The
     * merged list is sorted by Alias's natural ordering.
     */
    public static List<Alias> getAvailableAliases(Context context) {
        List<Alias> aliases = new ArrayList<Alias>();

        aliases.addAll(getAvailableManifestAliases(context));
        aliases.addAll(getAvailableAliasNotInManifest());
        Collections.sort(aliases);

        return aliases;
    }

    @NonNull
    private static List<Alias> getAvailableManifestAliases(Context context) {

        List<Alias> aliases = new ArrayList<Alias>();

        // Reads the snapshot written by ManifestActivityAliasDao.updateAliases, so if that table
        // is empty no manifest aliases are returned.
        List<ManifestActivityAlias> infos = ManifestActivityAliasDao.queryForAll();
        for (ManifestActivityAlias info : infos) {
            Alias alias = findAndUpdateOrCreateBy(info);
            App app = alias.tryGetApplicableInstalledApp();
            // An alias whose app lookup gives null, or whose app is disabled or deleted, stays
            // stored but is left out of the result.
            if (app != null && app.isEnabled() == true && app.isDeleted() == false) {
                LOG.d("Alias for INSTALLED: " + alias);
                aliases.add(alias);
            } else {

                LOG.v("Alias for NOT INSTALLED: " + alias);
            }
        }

        return aliases;
    }

    public static List<Alias> getSelectedPlaceholderAliases() {
        List<Alias> aliases = new ArrayList<Alias>();

        QueryBuilder<Alias, Integer> builder = aliasDao.queryBuilder();
        try {
            // Placeholders are rows whose activity alias is off but which have a shortcut. The
            // strings are database column names and must match the Alias mappings.
            builder.where().eq("activityAliasEnabled", false).and().eq("hasShortcut", true);
            aliases.addAll(builder.query());
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        Collections.sort(aliases);
        return aliases;
    }

    private static List<Alias> getAvailableAliasNotInManifest() {
        List<Alias> aliases = new ArrayList<Alias>();

        List<App> installedApps = AppDao.getActiveAppsWithLaunchers();
        for (App app : installedApps) {
            Alias alias = findOrCreateBy(app);
            // Only aliases without an alias name are added, so an alias already tied to a manifest
            // entry is not added by this branch.
            if (alias.hasAliasName() == false) {
                aliases.add(alias);
            }
        }

        return aliases;
    }

    /**
     * Selected = the activity alias is enabled or the alias has a shortcut
     * @return All selected Aliases
     */
    public static List<Alias> getSelectedAliases() {
        List<Alias> aliases = new ArrayList<Alias>();

        QueryBuilder<Alias, Integer> builder = aliasDao.queryBuilder();
        try {
            // OR of the two flags, unlike getSelectedPlaceholderAliases, which needs enabled false
            // AND shortcut true, so a placeholder row appears in both lists.
            builder.where().eq("activityAliasEnabled", true).or()
                    .eq("hasShortcut", true);
            aliases.addAll(builder.query());
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }


        Collections.sort(aliases);
        return aliases;
    }

    /**
     * @param info Manifest alias to find, upgrade a placeholder for, or create an Alias for
     * @return result
     */
    private static Alias findAndUpdateOrCreateBy(ManifestActivityAlias info) {

        // Lookup order is exact alias name, then the target package derived from that name, then
        // creation. Example: a manifest alias not yet stored whose target package already has a
        // placeholder row is updated through updateFrom instead of getting a second row.
        Alias alias = tryFindBy(info.getName());

        if (alias == null) {

            // Try find by Target Package
            String targetPackage = Alias.getTargetPackageFromAliasName(info.getName());
            alias = tryFindByTargetPackage(targetPackage);

            if (alias != null) {
                // An Alias placeholder exists for this target package, upgrade it to the manifest alias
                LOG.i("Found newly added alias that already has a placeholder! Placeholder now upgraded to full alias!");
                alias.updateFrom(info);
            }
            else if (alias == null) {
                alias = createFor(info);
            }

        }


        return alias;
    }

    private static Alias findOrCreateBy(App app) {
        // Matches on targetPackageName only. If several rows match, the first returned is used.
        Alias alias = tryFindByTargetPackage(app.getPackageName());

        if (alias == null) {
            alias = createFor(app);
        }

        return alias;
    }

    private static Alias createFor(ManifestActivityAlias info) {
        Alias alias = new Alias(info);
        aliasDao.create(alias);
        // refresh re-reads the just-inserted row into the same object, so the caller sees the
        // values as stored.
        aliasDao.refresh(alias);

        return alias;
    }

    private static Alias createFor(App app) {
        Alias alias = new Alias(app);
        aliasDao.create(alias);
        aliasDao.refresh(alias);

        return alias;
    }



    /**
     *
     * @param aliasName Name of the Activity-Alias
     * @return result
     */
    public static Alias tryFindBy(@NonNull String aliasName) {
        Alias alias = null;

        QueryBuilder<Alias, Integer> builder = aliasDao.queryBuilder();
        try {
            builder.where().eq("aliasName", aliasName);
            // queryForFirst gives null when nothing matches. A SQLException also ends in null
            // after being reported, so callers cannot tell the two apart.
            alias = builder.queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return alias;
    }

    /**
     *
     * @param targetPackage Name of the Target Package
     * @return result
     */
    public static Alias tryFindByTargetPackage(String targetPackage) {
        Alias alias = null;

        QueryBuilder<Alias, Integer> builder = aliasDao.queryBuilder();
        try {
            builder.where().eq("targetPackageName", targetPackage);
            alias = builder.queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return alias;
    }


}
