/*
 * Stores a place the user can turn on, for both ORMLite and Jackson. It holds a fixed profile kind
 * as an enum id, an on/off flag, a geofence centre and radius, whether the user is currently
 * inside the fence, and one auto-activate flag per puzzle mode for packs added later. enable,
 * disable, leave and enter each report an analytics event, then change a flag and save at once.
 * enter saves through LocationProfileDao.enter, while the others use update. setRadius and
 * setLatLng change only the object in memory, so a caller must save afterwards.
 * LocationPackSelectionDao.getAllActive filters on the userInRange flag set here.
 */
package co.syvizo.m.addons.impl.place.data;

import android.content.Context;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.analytics.events.addon.AddOnPlacesAnalyticsEventEvent;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashSet;
import java.util.Set;

@DatabaseTable(tableName = "location_profiles")
public class LocationProfile extends SequentialModelParent
{
    private static final LLog LOG = LLogImpl.getLogger(LocationProfile.class, true);

    /**
     * Used by the ORM to build objects from stored rows.
     */
    public LocationProfile() {}

    /**
     * Only the profile kind is set. isEnabled and userInRange start false, and the coordinates and
     * radius start at 0, so hasValidPosition is false until a positive radius is set. The three
     * auto-activate flags start true from their initializers.
     */
    public LocationProfile(StaticLocationProfiles staticLocationProfile)
    {
        this.staticLocationProfile = staticLocationProfile.getEnumId();
    }

    @JsonProperty(STATIC_LOCATION_PROFILE)
    @DatabaseField(columnName = STATIC_LOCATION_PROFILE)
    private int staticLocationProfile;
    public static final String STATIC_LOCATION_PROFILE = "staticLocationProfile";

    @JsonProperty(IS_ENABLED)
    @DatabaseField(columnName = IS_ENABLED)
    private boolean isEnabled;
    public static final String IS_ENABLED = "isEnabled";

    @JsonProperty(USER_IN_RANGE)
    @DatabaseField(columnName = USER_IN_RANGE)
    private boolean userInRange;
    public static final String USER_IN_RANGE = "userInRange";

    @JsonProperty(LATITUDE)
    @DatabaseField(columnName = LATITUDE)
    private double latitude;
    public static final String LATITUDE = "latitude";

    @JsonProperty(LONGITUDE)
    @DatabaseField(columnName = LONGITUDE)
    private double longitude;
    public static final String LONGITUDE = "longitude";

    @JsonProperty(RADIUS)
    @DatabaseField(columnName = RADIUS)
    private double radius;
    public static final String RADIUS = "radius";

    /**
     * Whether a pack should automatically get activated for this profile
     */
    @JsonProperty(AUTO_ACTIVATE_NEW_PACKS_LOCKSCREEN)
    @DatabaseField(columnName = AUTO_ACTIVATE_NEW_PACKS_LOCKSCREEN)
    private boolean autoActivateNewPacksLockscreen = true;
    public static final String AUTO_ACTIVATE_NEW_PACKS_LOCKSCREEN = "activateNewPacksLockscreen";

    /**
     * Whether a pack should automatically get activated for this profile
     */
    @JsonProperty(AUTO_ACTIVATE_NEW_PACKS_PRATICE)
    @DatabaseField(columnName = AUTO_ACTIVATE_NEW_PACKS_PRATICE)
    private boolean autoActivateNewPacksPractice = true;
    public static final String AUTO_ACTIVATE_NEW_PACKS_PRATICE = "activateNewPacksPractice";

    /**
     * Whether a pack should automatically get activated for this profile
     */
    @JsonProperty(AUTO_ACTIVATE_NEW_PACKS_PREAPP)
    @DatabaseField(columnName = AUTO_ACTIVATE_NEW_PACKS_PREAPP)
    private boolean autoActivateNewPacksPreApp = true;
    public static final String AUTO_ACTIVATE_NEW_PACKS_PREAPP = "activateNewPacksPreApp";

    @JsonProperty(SHOW_LOCKSCREENS)
    @DatabaseField(columnName = SHOW_LOCKSCREENS)
    @Deprecated
    private boolean showLockscreens;
    public static final String SHOW_LOCKSCREENS = "showLockscreens";

    @JsonProperty(SHOW_PREAPP)
    @DatabaseField(columnName = SHOW_PREAPP)
    @Deprecated
    private boolean showPreApp;
    public static final String SHOW_PREAPP = "showPreApp";


    public String getName(Context context)
    {
        // Resolves the display name from the string resource of the profile kind; context must be
        // non-null.
        return context.getString(getStaticLocationProfile().getNameResId());
    }

    public StaticLocationProfiles getStaticLocationProfile() {
        return StaticLocationProfiles.fromInt(this.staticLocationProfile);
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public int getImageResourceId()
    {
        return this.getStaticLocationProfile().getImageResId();
    }

    public void enable()
    {
        // The analytics call gets this object while isEnabled still holds its old value; the new
        // value is saved afterwards.
        AddOnPlacesAnalyticsEventEvent.get().enableProfile(this);
        this.isEnabled = true;
        LocationProfileDao.update(this);
    }

    public void disable()
    {
        AddOnPlacesAnalyticsEventEvent.get().disableProfile(this);
        this.isEnabled = false;
        LocationProfileDao.update(this);
    }

    public boolean getIsEnabled()
    {
        return this.isEnabled;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public double getRadius()
    {
        return radius;
    }

    public void setRadius(double radius)
    {
        this.radius = radius;
    }

    public LatLng getLatLon()
    {
        // Builds a new LatLng from the stored doubles on each call.
        return new LatLng(this.latitude, this.longitude);
    }

    public void setLatLng(LatLng latLon)
    {
        // Both coordinates are copied from latLon, which must be non-null.
        this.latitude = latLon.latitude;
        this.longitude = latLon.longitude;
    }

    public void leave()
    {
        AddOnPlacesAnalyticsEventEvent.get().onLeavingGeoFence(this);
        this.userInRange = false;
        LocationProfileDao.update(this);
    }

    public void enter()
    {
        AddOnPlacesAnalyticsEventEvent.get().onEnteringGeoFence(this);
        this.userInRange = true;
        LocationProfileDao.enter(this);
    }

    public boolean isShowPreApp() {
        return showPreApp;
    }

    /**
     * Builds a new set from the three flags on each call. Example: lockscreen true, practice false
     * and pre-app true give {LOCK_SCREEN, LOADING_SCREEN}. All three false give an empty set.
     */
    public Set<PuzzleMode> getActiveOnModeForNewPack()
    {
        HashSet<PuzzleMode> result = new HashSet<>();

        if (this.autoActivateNewPacksLockscreen) {
            result.add(PuzzleMode.LOCK_SCREEN);
        }

        if (this.autoActivateNewPacksPractice) {
            result.add(PuzzleMode.PRACTICE);
        }

        if (this.autoActivateNewPacksPreApp) {
            result.add(PuzzleMode.LOADING_SCREEN);
        }

        return result;
    }

    /**
     * Single-mode counterpart of getActiveOnModeForNewPack. Any other mode logs an error and gives
     * false. A null targetSetting throws NullPointerException at the switch.
     */
    public boolean isActiveForNewPacks(PuzzleMode targetSetting)
    {
        boolean result;

        switch (targetSetting)
        {
            case LOCK_SCREEN:
                result = this.autoActivateNewPacksLockscreen;
                break;

            case LOADING_SCREEN:
                result = this.autoActivateNewPacksPreApp;
                break;

            case PRACTICE:
                result = this.autoActivateNewPacksPractice;
                break;

            default:
                LOG.e("Can't query for this " + targetSetting);
                result = false;
        }

        return result;
    }

    /**
     * For the three known modes the flag is set and saved immediately. Any other mode only logs an
     * error, so nothing is saved.
     */
    public void setEnabledForNewPacks(PuzzleMode targetSetting)
    {
        switch (targetSetting)
        {
            case LOCK_SCREEN:
                this.autoActivateNewPacksLockscreen = true;
                LocationProfileDao.update(this);
                break;

            case LOADING_SCREEN:
                this.autoActivateNewPacksPreApp = true;
                LocationProfileDao.update(this);
                break;

            case PRACTICE:
                this.autoActivateNewPacksPractice = true;
                LocationProfileDao.update(this);
                break;

            default:
                LOG.e("Can't configure this " + targetSetting);

        }
    }

    /**
     * Mirror of setEnabledForNewPacks. For example, after setDisabledForNewPacks(PRACTICE),
     * getActiveOnModeForNewPack no longer contains PRACTICE.
     */
    public void setDisabledForNewPacks(PuzzleMode targetSetting)
    {
        switch (targetSetting)
        {
            case LOCK_SCREEN:
                this.autoActivateNewPacksLockscreen = false;
                LocationProfileDao.update(this);
                break;

            case LOADING_SCREEN:
                this.autoActivateNewPacksPreApp = false;
                LocationProfileDao.update(this);
                break;

            case PRACTICE:
                this.autoActivateNewPacksPractice = false;
                LocationProfileDao.update(this);
                break;

            default:
                LOG.e("Can't configure this " + targetSetting);

        }
    }

    /**
     * Valid only if radius is positive. Latitude and longitude may be negative.
     */
    public boolean hasValidPosition()
    {
        // Only the radius is tested. Radius 0 gives false, while radius 10 at coordinates (0, 0)
        // gives true, because coordinates are never range-checked.
        if (radius <= 0) return false;

        return true;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("LocationProfile{");
        // Prints the decoded enum constant rather than the raw stored id.
        sb.append(", staticLocationProfile=").append(StaticLocationProfiles.fromInt(staticLocationProfile));
        sb.append(", isEnabled=").append(isEnabled);
        sb.append(", userInRange=").append(userInRange);
        sb.append(", latitude=").append(latitude);
        sb.append(", longitude=").append(longitude);
        sb.append(", radius=").append(radius);
        sb.append(", autoActivateNewPacksLockscreen=").append(autoActivateNewPacksLockscreen);
        sb.append(", autoActivateNewPacksPractice=").append(autoActivateNewPacksPractice);
        sb.append(", autoActivateNewPacksPreApp=").append(autoActivateNewPacksPreApp);
        sb.append(", showLockscreens=").append(showLockscreens);
        sb.append(", showPreApp=").append(showPreApp);
        sb.append('}');
        return sb.toString();
    }
}
