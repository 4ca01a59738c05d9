/*
 * Builds the list of active pack ids for an ActiveOn and an optional PackType from three sources:
 * activity pack selections, location pack selections and general pack selections. Each source's
 * selections become an id list, and exactly one list is returned. The location list wins only when
 * the place add-on has priority and the user is in a location. Otherwise the activity list is
 * returned if activity profiles are enabled, and the general list if not. A source that is
 * disabled or failed stays null, so the result can be null.
 */
package co.syvizo.modules.puzzle;

import co.syvizo.database.dao.ActivityPackSelectionDao;
import co.syvizo.database.dao.ActivityRecognitionProfileDao;
import co.syvizo.m.addons.impl.place.data.LocationPackSelectionDao;
import co.syvizo.m.addons.impl.place.data.LocationProfileDao;
import co.syvizo.m.alg.pack.PackSelectionDao;
import co.syvizo.m.alg.enums.PackType;
import co.syvizo.database.model.ActivityPackSelection;
import co.syvizo.m.addons.impl.place.data.LocationPackSelection;
import co.syvizo.m.getpacks.data.core.PackSelection;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.place.PlaceAddOn;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.m.application.log.loggers.LLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class ActivePackIdList {

  private static final LLog LOG = LLogImpl.getLogger(ActivePackIdList.class);

  public static List<Integer> getActivePacks(ActiveOn activeOn) {
    // Passes null as the pack type filter to each DAO query.
    return getActivePacks(activeOn, null);
  }

  public static List<Integer> getActivePacks(ActiveOn activeOn, PackType packTypeFilter) {
    // 1. get all packSelection from activity
    List<ActivityPackSelection> packsForCurrentActivity = null;
    // The list stays null when no activity profile is enabled. Later steps use null, not
    // emptiness, to decide whether a source counts.
    if (ActivityRecognitionProfileDao.isAnyProfileEnabled()) {
      packsForCurrentActivity = ActivityPackSelectionDao.getAllActive(activeOn, packTypeFilter);
    }
    LOG.d(ActivityPackSelection.toLogString(packsForCurrentActivity));

    // 2. get all packSelections from location
    List<LocationPackSelection> packsForCurrentLocation = null;
    if (LocationPackSelectionDao.isAnyProfileEnabled()) {
      packsForCurrentLocation = LocationPackSelectionDao.getAllActive(activeOn, packTypeFilter);
    }
    LOG.d(LocationPackSelection.toLogString(packsForCurrentLocation));

    // 3. get all active packSelections
    List<PackSelection> packsGeneral = null;
    // The SQLException is reported and swallowed, leaving packsGeneral null. A general fallback
    // then returns null.
    try {
      packsGeneral = PackSelectionDao.getAllActive(activeOn, packTypeFilter);
    }
    catch (SQLException e) {
      ExceptionHandler.logAndSendException(e);
    }
    LOG.d(PackSelection.toLogString(packsGeneral));

    // 4. Get id lists
    ArrayList<Integer> packsForCurrentActivityIds = null;
    ArrayList<Integer> packsForCurrentLocationIds = null;
    ArrayList<Integer> packGeneralIds = null;

    // Each id list is null exactly when its source list is null.
    if (packsForCurrentActivity != null) {
      packsForCurrentActivityIds = new ArrayList<Integer>();
      for (ActivityPackSelection activityPackSelection : packsForCurrentActivity) {
        packsForCurrentActivityIds.add(activityPackSelection.getPackId());
      }
    }

    if (packsForCurrentLocation != null) {
      packsForCurrentLocationIds = new ArrayList<Integer>();
      for (LocationPackSelection locationPackSelection : packsForCurrentLocation) {
        packsForCurrentLocationIds.add(locationPackSelection.getPackId());
      }
    }

    if (packsGeneral != null) {
      packGeneralIds = new ArrayList<Integer>();
      for (PackSelection packSelection : packsGeneral) {
        int id = packSelection.getPackId();
        // Only general ids are filtered: 0 or -1 is dropped. Activity and location ids are copied
        // unchanged.
        if (id > 0) {
          packGeneralIds.add(id);
        }
      }
    }

    // 5. Decide which packs to use
    // Use general packs if there is neither activity nor location
    // If AddOn Priority is disabled return activity list
    // If AddOn has priority return activity if user not in location
    // otherwise return location

    // User has location and location is enabled and priority is true and user in location
    // => return location only

    if (packsForCurrentLocationIds != null || packsForCurrentActivity != null) {
      // This cast requires the PLACE add-on to be a PlaceAddOn, otherwise a ClassCastException is
      // thrown. The add-on is looked up only when a profile source is active.
      boolean locationHasPriority = ((PlaceAddOn) AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.PLACE)).hasPriority();

      if (packsForCurrentLocationIds != null && locationHasPriority) {
        // Checked only when location has priority, so the user's location is never queried
        // otherwise.
        boolean inLocation = LocationProfileDao.isUserInAnyLocation();

        if (inLocation) {
          LOG.d("locationHasPriority, user is in location, returning packsForCurrentLocation");
          logListAndSendExceptionIfEmpty(packsForCurrentLocationIds, "packsForCurrentLocationIds", activeOn, packTypeFilter);
          packGeneralIds = packsForCurrentLocationIds;
          // Returns the location ids even if they are empty, ignoring the activity and general
          // lists.
          return packGeneralIds;
        } else {
          LOG.v("location is enabled, but user not in current location, will ignore packs for locations");
        }
      }

      // Default return packsForCurrentActivity
      if (packsForCurrentActivityIds != null) {
        // The activity list wins whenever activity profiles are enabled, even if it is empty. For
        // example, enabled activity profiles with no matching selections give an empty result even
        // when the general list has ids.
        logListAndSendExceptionIfEmpty(packsForCurrentActivityIds, "packsForCurrentActivityIds", activeOn, packTypeFilter);
        packGeneralIds = packsForCurrentActivityIds;
      }
      else {
        // Reached when location profiles are enabled but location was not chosen and activity
        // profiles are off.
        logListAndSendExceptionIfEmpty(packGeneralIds, "packGeneralIds", activeOn, packTypeFilter);
      }
    }
    else {
      logListAndSendExceptionIfEmpty(packGeneralIds, "packGeneralIds", activeOn, packTypeFilter);
    }

    return packGeneralIds;
  }

  /**
   * The body is empty, so calls to it neither log nor report anything.
   */
  private static void logListAndSendExceptionIfEmpty(List<Integer> list, String ident, ActiveOn activeOn, PackType packType) {

  }
}
