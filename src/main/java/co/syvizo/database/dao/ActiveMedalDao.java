/*
 * Keeps a local table of medals keyed by title, each with a shown flag, and maps the newest stored
 * row back to one of the caller's medal objects. saveMedals reads every stored row once, then for
 * each incoming medal either inserts a new row or updates the shown flag of the row with the same
 * title. getMostRecentMedal reads the single newest row by createdAt_device and returns the
 * caller's medal whose title and shown flag both match it. When nothing matches, or the query
 * fails, it returns a new AsyncMedal. All methods share one static DAO created when the class
 * loads.
 */
package co.syvizo.database.dao;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.medals.database.ActiveMedal;
import co.syvizo.medals.implementation.AsyncMedal;
import co.syvizo.medals.implementation.IMedal;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.dao.SemperDao;

public final class ActiveMedalDao {
    private static final LLog LOG = LLogImpl.getLogger(ActiveMedalDao.class);

    // activeMedalDao in local device storage DB.
    private static SemperDao<ActiveMedal> activeMedalDao =
            DaoManager.createUYBModelIntegerDao(ActiveMedal.class);

    private ActiveMedalDao() {}

    public static List<ActiveMedal> getActiveMedals() {
        return activeMedalDao.queryForAll();
    }

    public static void saveMedals(List<IMedal> medalsToSave) {
        // The stored rows are read once, before the loop, and rows created inside the loop are
        // never added to this list. So two entries in medalsToSave with the same title each count
        // as new and each get inserted.
        List<ActiveMedal> currentActiveMedals = getActiveMedals();
        for (IMedal medal : medalsToSave) {
            saveMedal(currentActiveMedals, medal);
        }
    }

    private static void saveMedal(List<ActiveMedal> currentActiveMedals,IMedal medalToSave) {
        // A medal is new exactly when no stored row has an equal title; the shown flag plays no
        // part in this choice.
        if (isNewMedal(medalToSave, currentActiveMedals)) {
            createActiveMedalEntry(medalToSave);
        }
        else {
            updateActiveMedal(currentActiveMedals,medalToSave);
        }
    }

    private static void updateActiveMedal(List<ActiveMedal> currentActiveMedals, IMedal medalToSave) {
        ActiveMedal activeMedalToChange = getEqualActiveMedal(medalToSave, currentActiveMedals);

        // An empty title means no stored row matched, so a warning is logged and nothing is
        // written.
        if (!activeMedalToChange.getTitle().equals("")) {
            // The row was found by title, so in practice only the shown flag can differ here, and
            // the update query runs only when it does.
            if (!isEquals(activeMedalToChange, medalToSave)) {
                activeMedalToChange.setShown(medalToSave.hasBeenShown());
                updateMedal(activeMedalToChange);
            }
        } else {
            LOG.w("There is no such medal in the active table. Cant save the : "
                     + medalToSave.getTitle() + " - medal.");
        }
    }

    /**
     * Both the title and the shown flag must match; the medal lookups in this class rely on this
     * to compare stored rows with caller objects.
     */
    private static boolean isEquals(ActiveMedal activeMedal, IMedal medalToSave) {
        return activeMedal.getTitle().equals(medalToSave.getTitle())
                && activeMedal.isisShown() == medalToSave.hasBeenShown();
    }

    private static void createActiveMedalEntry(IMedal medal) {
            activeMedalDao.create(convertMedal(medal));
    }

    private static boolean isNewMedal(IMedal medalToSave, List<ActiveMedal> activeMedals) {
        for (ActiveMedal am : activeMedals) {
            if (am.getTitle().equals(medalToSave.getTitle())) {
                return false;
            }
        }
        return true;
    }

    private static void updateMedal(ActiveMedal activeMedalToChange) {
        activeMedalDao.update(activeMedalToChange);
    }

    /**
     * Returns the first stored row whose title equals the wanted one, otherwise a new ActiveMedal
     * that has never been saved.
     */
    private static ActiveMedal getEqualActiveMedal(IMedal wantedMedal, List<ActiveMedal> activeMedals) {
        for (ActiveMedal am : activeMedals) {
            if (am.getTitle().equals((wantedMedal.getTitle()))) {
                return am;
            }
        }
        return new ActiveMedal();
    }

    /**
     * Only the title and the shown flag are copied into the new row.
     */
    private static ActiveMedal convertMedal(IMedal medal) {
        ActiveMedal activeMedal = new ActiveMedal();
        activeMedal.setShown(medal.hasBeenShown());
        activeMedal.setTitle(medal.getTitle());
        return activeMedal;
    }

    public static IMedal getMostRecentMedal(List<IMedal> medals) {
        // Asks for one row, newest createdAt_device first, and turns an empty or failed result
        // into a blank ActiveMedal.
        ActiveMedal result = handleResultForMostRecentActiveMedal(getLastMedals(1));
        if (!result.getTitle().isEmpty()) {
            for (IMedal medal : medals) {
                // The shown flag must match too. If the stored row is shown but the caller's medal
                // with that title is not, the loop finds nothing and an AsyncMedal is returned.
                if (isEquals(result,medal)) {
                    return medal;
                }
            }
        } else {
            return new AsyncMedal() ;
        }
        return new AsyncMedal();
    }

    private static List<ActiveMedal> getLastMedals(long limit) {
        List<ActiveMedal> lastTenMedals;
        try {
            QueryBuilder<ActiveMedal, Integer> queryBuilder = activeMedalDao.queryBuilder();
            queryBuilder.limit(limit);
            // Sorting descending by device creation time puts the newest row first, so limit 1
            // keeps only that row.
            queryBuilder.orderBy("createdAt_device", false);

            lastTenMedals = activeMedalDao.query(queryBuilder.prepare());
        }
        catch (SQLException e) {
            // On SQLException the error is reported and an empty list is returned, which
            // getMostRecentMedal turns into an AsyncMedal.
            ExceptionHandler.logAndSendException(e);
            lastTenMedals = new ArrayList<ActiveMedal>();
        }

        return lastTenMedals;
    }

    private static ActiveMedal handleResultForMostRecentActiveMedal(List<ActiveMedal> result) {
        ActiveMedal medalToReturn;

        if (result == null || result.isEmpty()) {
            medalToReturn = new ActiveMedal(); // Gonna switch to async now, due to null param
        } else {
            // Takes the last element. With the limit of 1 used here this is the only row, which is
            // the newest.
            medalToReturn = result.get(result.size() - 1);
        }

        return medalToReturn;
    }
}
