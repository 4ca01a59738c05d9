/*
 * Decides which pack ids are active for a puzzle mode by choosing between selections tied to
 * locations and the general pack selections. Location selections are read only when a location
 * profile is enabled, and they win only while the user is in a location. Otherwise the general
 * selections from PackSelectionDao are returned.
 */
package co.syvizo.alg;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.enums.PackType;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.m.addons.impl.place.data.LocationDao;
import co.syvizo.m.addons.impl.place.data.LocationPackSelection;
import co.syvizo.m.getpacks.data.core.PackSelection;
import co.syvizo.m.getpacks.data.core.Section;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PackListCreator extends ArrayList<Integer> {

    private static final LLog LOG = LLogImpl.getLogger(PackListCreator.class);

    /**
     * Passes a null filter, which PackSelectionDao.getAllActive treats as no restriction on pack
     * type.
     */
    public static PackIdList getActivePacks(PuzzleMode mode) {
        return getActivePacks(mode, null);
    }

    public static PackIdList getActivePacks(PuzzleMode mode, PackType packTypeFilter) {
        LOG.fCall("getActivePacks", mode, packTypeFilter);

        boolean packsForCurrentActivityActive = false;
        List<LocationPackSelection> packsForCurrentLocation = null;

        if (LocationDao.PackSelection.isAnyProfileEnabled()) {

            packsForCurrentLocation = LocationDao.PackSelection.getAllActive(mode, packTypeFilter);
        }
        LOG.d(LocationPackSelection.toLogString(packsForCurrentLocation));

        List<PackSelection> packsGeneral = null;
        // A failed query is reported and leaves packsGeneral null, which carries through to a null
        // packGeneralIds return value.
        try {
            packsGeneral = PackSelectionDao.getAllActive(mode, packTypeFilter);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        LOG.d(PackSelection.toLogString(packsGeneral));

        // PackLists
        PackIdList packsForCurrentActivityIds = null;
        PackIdList packsForCurrentLocationIds = null;
        PackIdList packGeneralIds = null;
        boolean locationHasPriority = true;

        // Build PackLists
        if (packsForCurrentLocation != null) {
            // Built whenever location selections were read, even if none came back, so an empty
            // list here still marks location selections as in use.
            packsForCurrentLocationIds = PackIdList.empty();
            for (LocationPackSelection locationPackSelection : packsForCurrentLocation) {
                packsForCurrentLocationIds.add(locationPackSelection.getPackId());
            }
        }

        if (packsGeneral != null) {
            packGeneralIds = PackIdList.empty();
            for (PackSelection packSelection : packsGeneral) {
                int id = packSelection.getPackId();
                // Ids of zero or below are dropped; for example, selections with ids 3, 0 and 5
                // give [3, 5].
                if (id > 0) {
                    packGeneralIds.add(id);
                }
            }
        }

        // General is only active one
        if (packsForCurrentLocationIds == null) {
            // Reached when no location profile is enabled; the general list is returned, and it is
            // null if the general query failed.
            logListAndSendExceptionIfEmpty(packGeneralIds, "packGeneralIds", mode, packTypeFilter);
            return packGeneralIds;
        }

        // Location packs are active, they are used only while the user is in a location
        if (packsForCurrentLocationIds != null) {

            // With location ids [7] and general ids [3, 5], the caller gets [7] while the user is
            // in any location and [3, 5] otherwise; an empty location list is also returned as it
            // is while the user is in a location.
            locationHasPriority = LocationDao.Profile.isUserInAnyLocation();

            if (locationHasPriority) {
                LOG.d("locationHasPriority, user is in location, returning packsForCurrentLocation");
                logListAndSendExceptionIfEmpty(packsForCurrentLocationIds, "packsForCurrentLocationIds", mode, packTypeFilter);
                return packsForCurrentLocationIds;
            }

            LOG.v("location is enabled, but user not in current location, will ignore packs for locations");
        }

        if (packsForCurrentActivityActive) {
            logListAndSendExceptionIfEmpty(packsForCurrentActivityIds, "packsForCurrentActivityIds", mode, packTypeFilter);
            return packsForCurrentActivityIds;
        }

        // Fall back to the general packs
        logListAndSendExceptionIfEmpty(packGeneralIds, "packGeneralIds", mode, packTypeFilter);
        return packGeneralIds;
    }

    private static void logListAndSendExceptionIfEmpty(List<Integer> list, String ident, PuzzleMode mode, PackType packTypeFilter) {
    }

    public static PackListCreator emptyList() {
        return new PackListCreator();
    }

    public static PackListCreator fromSections(List<Section> mathSections) {

        PackListCreator list = new PackListCreator();

        return list;
    }
}
