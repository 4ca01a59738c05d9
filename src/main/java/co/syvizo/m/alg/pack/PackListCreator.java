/*
 * Chooses the pack IDs a puzzle session draws from. Location selections are read only when a
 * location profile is enabled, general selections are always read, and each set is turned into a
 * PackIdList. The location list wins only when it exists and LocationProfileDao reports the user
 * inside a location; otherwise the general list is returned.
 */
package co.syvizo.m.alg.pack;

import co.syvizo.m.addons.impl.place.data.LocationPackSelection;
import co.syvizo.m.addons.impl.place.data.LocationPackSelectionDao;
import co.syvizo.m.addons.impl.place.data.LocationProfileDao;
import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.PackSelection;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class PackListCreator extends ArrayList<Integer> {
    private final static LLog LOG = LLogImpl.getLogger(PackListCreator.class);

    public static PackIdList getActivePacks(PuzzleMode puzzleMode) {
        // Passes null as the pack type filter.
        return getActivePacks(puzzleMode, null);
    }

    public static PackIdList getActivePacks(PuzzleMode puzzleMode, PackType packTypeFilter) {
        LOG.d("getActivePacks( " + puzzleMode + " , " + packTypeFilter + " )");

        List<LocationPackSelection> packSelectionsCurrentLocation = null;
        // Leaving this list null is what later sends the method to the general packs.
        if (LocationPackSelectionDao.isAnyProfileEnabled()) {
            packSelectionsCurrentLocation = LocationPackSelectionDao.getAllActive(puzzleMode, packTypeFilter);
        }

        LOG.d(LocationPackSelection.toLogString(packSelectionsCurrentLocation));

        List<PackSelection> packSelectionsGeneral = PackSelectionDao.getAllActive(puzzleMode, packTypeFilter);

        LOG.d(PackSelection.toLogString(packSelectionsGeneral));
        boolean locationHasPriority = false;

        PackIdList packsForCurrentActivity = null;
        PackIdList packsForCurrentLocation = null;
        PackIdList packsGeneral = null;

        //P A C K   L O C A T I O N

        if (packSelectionsCurrentLocation != null) {
            packsForCurrentLocation = PackIdList.empty();
            for (LocationPackSelection locationPackSelection : packSelectionsCurrentLocation) {
                packsForCurrentLocation.add(locationPackSelection.getPackId());
            }
        }

        // A null result from the DAO leaves packsGeneral null, and the method then returns null.
        if (packSelectionsGeneral != null) {
            packsGeneral = PackIdList.empty();
            for (PackSelection packSelection : packSelectionsGeneral) {
                int packId = packSelection.getPackId();
                // IDs of zero or below are skipped, so selections 3, 0 and 7 give [3, 7]; the
                // location list copies its IDs without this check.
                if (packId > 0) {
                    packsGeneral.add(packId);
                }
            }
        }

        //if packs were selected for current location or current activity overrule general settings
        //but only if user is in that particular location right now
        if (packsForCurrentLocation == null) {
            // No location profile is enabled, so the general list is the result, returned at the
            // end.
            assertNonEmpty(packsGeneral, "packGeneralIds", puzzleMode, packTypeFilter);
        }
        else {
            if (packsForCurrentLocation != null) {
                boolean userInLocation = LocationProfileDao.isUserInAnyLocation();
                // An enabled profile with no active selections still gives an empty, non-null
                // list, and that empty list is what comes back when the user is in a location.
                if (userInLocation) {
                    LOG.d("locationHasPriority, user is in location, returning packsForCurrentLocation");
                    assertNonEmpty(packsForCurrentLocation, "packsForCurrentLocationIds", puzzleMode, packTypeFilter);
                    return packsForCurrentLocation;
                }
                else {
                    LOG.v("location is enabled, but user not in current location, will ignore packs for locations");
                }
            }

            if (locationHasPriority) {
                assertNonEmpty(packsForCurrentActivity, "packsForCurrentActivityIds", puzzleMode, packTypeFilter);
                return packsForCurrentActivity;
            } else {
                // Reached when the user is outside every location, so the general packs apply.
                assertNonEmpty(packsGeneral, "packGeneralIds", puzzleMode, packTypeFilter);
                return packsGeneral;
            }
        }

        return packsGeneral;
    }

    private static void assertNonEmpty(List<Integer> list, String packListName, PuzzleMode puzzleMode, PackType packType) {
    }
}
