/*
 * Resolves Alias rows for the loading screen from two sources: ManifestActivityAlias entries and
 * active apps that have launchers. Lookups go first by alias name, then by target package. Rows
 * found by target package without an alias name act as placeholders that a manifest alias later
 * upgrades. Missing rows are created on the spot, so the listing methods also write to the
 * database. Query failures are reported through ExceptionHandler and then treated as "not found"
 * or an empty result.
 */
package co.syvizo.m.addons.impl.loading_screen.database.dao;

import android.support.annotation.NonNull;

import co.syvizo.m.addons.impl.loading_screen.database.Alias;
import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.database.ManifestActivityAlias;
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

    private static final LLog LOG = LLogImpl.getLogger(AliasDao.class, true);
    /**
     * Fetched once, when the class loads, and shared by every method here.
     */
    private static SemperDao<Alias> aliasDao = DaoManager.getAliasDao();

    public static SemperDao<Alias> base() {
        return aliasDao;
    }

    /**
     * The refresh reloads the stored row after the insert, so the returned object matches what the
     * database now holds.
     */
    private static Alias createFor(App app) {
        Alias newAlias = new Alias(app);
        aliasDao.create(newAlias);
        aliasDao.refresh(newAlias);
        return newAlias;
    }

    private static Alias createFor(ManifestActivityAlias activityAlias) {
        Alias newAlias = new Alias(activityAlias);
        aliasDao.create(newAlias);
        aliasDao.refresh(newAlias);
        return newAlias;
    }

    /**
     * There are three outcomes. A row with the same alias name is returned unchanged. If there is
     * none, a row for the target package taken from the alias name is upgraded in place through
     * updateFrom. Only if neither exists is a new row created from the manifest alias.
     */
    public static Alias findAndUpdateOrCreateBy(ManifestActivityAlias activityAlias) {
        Alias alias = tryFindBy(activityAlias.getName());

        if (alias == null) {
            alias = tryFindByTargetPackage(Alias.getTargetPackageFromAliasName(activityAlias.getName()));

            if (alias != null) {
                LOG.i("Found newly added alias that already has a placeholder! Placeholder now upgraded to full alias!");
                alias.updateFrom(activityAlias);
            } else {
                alias = createFor(activityAlias);
            }
        }

        return alias;
    }

    /**
     * Matches on target package only. An existing row is returned even if it already carries an
     * alias name, and that is what lets getAvailableAliasNotInManifest filter such rows out.
     */
    public static Alias findOrCreateBy(App app) {
        Alias alias = tryFindByTargetPackage(app.getPackageName());
        if (alias == null) {
            alias = createFor(app);
        }
        return alias;
    }

    /**
     * Finds active apps with launcher but no manifest alias.
     *
     * @return List of aliases without alias name
     */
    private static List<Alias> getAvailableAliasNotInManifest() {
        // Calling findOrCreateBy here means every active app with a launcher ends up with an Alias
        // row, even the ones filtered out below.
        List<Alias> aliasList = new ArrayList<>();

        List<App> activeApps = AppDao.getActiveAppsWithLaunchers();
        for (App app : activeApps) {
            Alias alias = AliasDao.findOrCreateBy(app);
            if (! alias.hasAliasName()) {
                aliasList.add(alias);
            }

        }

        return aliasList;
    }

    /**
     * Manifest aliases are resolved first and app placeholders second. The combined list is then
     * sorted by Alias's natural ordering, so where an entry sits in the result does not depend on
     * which source it came from. Both lists are empty when nothing is stored.
     */
    public static List<Alias> getAvailableAliases() {
        List<Alias> allAvailable = new ArrayList<>();
        allAvailable.addAll(AliasDao.getAvailableManifestAliases());
        allAvailable.addAll(AliasDao.getAvailableAliasNotInManifest());
        Collections.sort(allAvailable);
        return allAvailable;
    }

    @NonNull
    private static List<Alias> getAvailableManifestAliases() {
        List<Alias> aliasList = new ArrayList<>();

        List<ManifestActivityAlias> activityAliases = ManifestActivityAliasDao.queryForAll();


        Alias alias;
        // A single variable is reused across iterations. Each pass resolves or creates the row
        // before checking whether it is available.
        for (ManifestActivityAlias activityAlias : activityAliases) {
            alias = AliasDao.findAndUpdateOrCreateBy(activityAlias);
            App app = alias.tryGetApplicableInstalledApp();
            boolean available = true;

            // Ignore disabled and not present apps
            final boolean isInactiveOrIgnorable = (app == null) || ! (app.isEnabled()) || (app.isDeleted());
            // For example, an alias whose installed app is enabled but flagged deleted is
            // resolved, and possibly created, yet left out of the result.
            if (isInactiveOrIgnorable) {
                available = false;
            }


            if (available) {
                aliasList.add(alias);
            }

        }
        return aliasList;
    }

    public static List<Alias> getSelectedAliases() {
        List<Alias> aliases = new ArrayList<>();

        QueryBuilder<Alias, Integer> queryBuilder = aliasDao.queryBuilder();


        try {
            // Selected means either flag is true, so a row with only hasShortcut set is included
            // here and also in getSelectedPlaceholderAliases.
            queryBuilder.where()
                    .eq("activityAliasEnabled", true)
                    .or()
                    .eq("hasShortcut", true);
            aliases.addAll(queryBuilder.query());
        } catch (SQLException e) {
            // On a query failure the method falls through and returns an empty sorted list.
            ExceptionHandler.logAndSendException(e);
        }


        Collections.sort(aliases);
        return aliases;
    }

    public static List<Alias> getSelectedPlaceholderAliases() {
        List<Alias> aliases = new ArrayList<>();

        QueryBuilder<Alias, Integer> queryBuilder = aliasDao.queryBuilder();


        try {
            // Placeholders are the subset of selected rows that have a shortcut but no enabled
            // activity alias.
            queryBuilder.where()
                    .eq("activityAliasEnabled", false)
                    .and()
                    .eq("hasShortcut", true);
            aliases.addAll(queryBuilder.query());
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }


        Collections.sort(aliases);
        return aliases;
    }

    public static Alias tryFindBy(@NonNull String aliasName) {
        QueryBuilder<Alias, Integer> queryBuilder = aliasDao.queryBuilder();

        try {
            queryBuilder.where().eq("aliasName",    aliasName);
            // Returns the first match, or null when there is no match or the query fails.
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    public static Alias tryFindByTargetPackage(String targetPackageName) {

        QueryBuilder<Alias, Integer> queryBuilder = aliasDao.queryBuilder();

        try {
            queryBuilder.where().eq("targetPackageName",    targetPackageName);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }



}
