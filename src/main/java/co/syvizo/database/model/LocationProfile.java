/*
 * Models one place-based profile in "location_profiles". It stores which predefined static profile
 * it is (as an int), whether it is enabled, whether the user is inside its geofence, the fence's
 * centre and radius, and per-target flags for showing puzzles and auto-activating new packs.
 * Methods that change enabled state, fence presence or auto-activation save at once through
 * LocationProfileDao, after notifying PlaceTracer where they call it. Position and radius setters
 * only change memory, so a caller must persist them. The three auto-activation flags start true on
 * new instances and the two show flags start false.
 */
package co.syvizo.database.model;

import android.content.Context;

import co.syvizo.database.dao.LocationProfileDao;
import co.syvizo.modules.addons.impl.place.data.StaticLocationProfiles;
import co.syvizo.modules.analytics.tracers.PlaceTracer;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.log.LLog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashSet;
import java.util.Set;

@DatabaseTable(tableName = "location_profiles")
public class LocationProfile extends SequentialModelParent
{
    /**
     * Used only to report ActiveOn values that the switch statements below do not handle.
     */
    private static final LLog LOG = LLog.getLogger(LocationProfile.class);

    /**
     * Configuration Stuff
     */

    @JsonProperty("staticLocationProfile")
    @DatabaseField(columnName = "staticLocationProfile")
    private int staticLocationProfile;

    @JsonProperty("isEnabled") @DatabaseField(columnName = "isEnabled")
    private boolean isEnabled;

    /**
     * Written only by enter and leave; within this class only toString reads it.
     */
    @JsonProperty("userInRange") @DatabaseField(columnName = "userInRange")
    private boolean userInRange;
    
    @JsonProperty("latitude") @DatabaseField(columnName = "latitude")
    private double latitude;
    
    @JsonProperty("longitude") @DatabaseField(columnName = "longitude")
    private double longitude;
    
    @JsonProperty("radius") @DatabaseField(columnName = "radius")
    private double radius;

    /**
     * The true initializer holds for newly constructed instances and is overwritten when a loaded
     * row or incoming JSON supplies a value.
     */
    @JsonProperty("activateNewPacksLockscreen")
    @DatabaseField(columnName = "activateNewPacksLockscreen")
    private boolean autoActivateNewPacksLockscreen = true;

    @JsonProperty("activateNewPacksPractice")
    @DatabaseField(columnName = "activateNewPacksPractice")
    private boolean autoActivateNewPacksPractice = true;

    @JsonProperty("activateNewPacksPreApp")
    @DatabaseField(columnName = "activateNewPacksPreApp")
    private boolean autoActivateNewPacksPreApp = true;

    /**
     * Unlike the auto-activation flags, both show flags default to false, so isShowPuzzles answers
     * false for LOCKSCREEN and PRE_APP until they are set.
     */
    @JsonProperty("showLockscreens")
    @DatabaseField(columnName = "showLockscreens")
    private boolean showLockscreens;

    @JsonProperty("showPreApp")
    @DatabaseField(columnName = "showPreApp")
    private boolean showPreApp;

    public LocationProfile () {}

    /**
     * Stores only the enum's int value; getStaticLocationProfile, getName and getImageResourceId
     * decode it again with fromInt on each call.
     */
    public LocationProfile(StaticLocationProfiles staticLocationProfile)
    {
        this.staticLocationProfile = staticLocationProfile.getValue();
    }

    public StaticLocationProfiles getStaticLocationProfile()
    {
        return StaticLocationProfiles.fromInt(staticLocationProfile);
    }

    /**
     * The static profile supplies a string resource id rather than text, so a Context is needed to
     * resolve the name.
     */
    public String getName(Context context)
    {
        return context.getString(this.getStaticLocationProfile().getNameResId());
    }

    public boolean isEnabled()
    {
        return this.isEnabled;
    }

    public int getImageResourceId()
    {
        return getStaticLocationProfile().getImageResId();
    }


    /********************************************************************
     * ENABLED
     ********************************************************************/

    public void enable() {
        // PlaceTracer receives the profile while isEnabled still holds its old value, and
        // LocationProfileDao.update then writes the new value immediately. disable follows the
        // same order.
        PlaceTracer.enableProfile(this);
        this.isEnabled = true;
        LocationProfileDao.update(this);
    }
    
    public void disable() {
        PlaceTracer.disableProfile(this);
        this.isEnabled = false;
        LocationProfileDao.update(this);
    }
    
    public boolean getIsEnabled() {
        return this.isEnabled;
    }
    
    
    /********************************************************************
     * POSITION
     ********************************************************************/
    
    public double getLatitude() {
        return this.latitude;
    }
    
    public double getLongitude() {
        return this.longitude;
    }
    
    public double getRadius() {
        return this.radius;
    }
    
    public LatLng getLatLon() {
        return new LatLng(this.latitude, this.longitude);
    }
    
    public void setRadius(double radius) {
        this.radius = radius;
    }
    
    /**
     * Copies both coordinates but, like setRadius, does not save; the stored row keeps its old
     * position until the profile is persisted.
     */
    public void setLatLng(LatLng latLon) {
        this.latitude = latLon.latitude;
        this.longitude = latLon.longitude;
    }
    
    public void leave() {
        PlaceTracer.onLeavingGeoFence(this);
        this.userInRange = false;
        LocationProfileDao.update(this);
    }
    
    /**
     * Unlike leave, this saves through LocationProfileDao.enter rather than update.
     */
    public void enter() {
        PlaceTracer.onEnteringGeoFence(this);
        this.userInRange = true;
        LocationProfileDao.enter(this);
    }

    /**
     * LOCKSCREEN and PRE_APP return their show flags, PRACTICE always returns true, and any other
     * value is logged and falls back to the initial true. For example, a new profile returns false
     * for LOCKSCREEN and true for PRACTICE. A null argument throws NullPointerException from the
     * switch.
     */
    public boolean isShowPuzzles(ActiveOn whereToShow)
    {
        boolean show = true;

        switch (whereToShow)
        {
            case LOCKSCREEN: show = this.showLockscreens;
                break;
            case PRE_APP: show = this.showPreApp;
                break;
            case PRACTICE: show = true;
                break;
            default:
                LOG.e("Missed case: " + whereToShow);
                break;
        }

        return show;
    }

    public boolean isShowPreApp()
    {
        return this.showPreApp;
    }

    /**
     * Builds a new set on every call from the three flags. A freshly constructed profile yields
     * all three targets, and clearing all flags yields an empty set.
     */
    public Set<ActiveOn> getActiveOnForNewPacks()
    {
        HashSet<ActiveOn> result = new HashSet<ActiveOn>();
        if(this.autoActivateNewPacksLockscreen)
        {
            result.add(ActiveOn.LOCKSCREEN);
        }
        if(this.autoActivateNewPacksPractice)
        {
            result.add(ActiveOn.PRACTICE);
        }
        if(this.autoActivateNewPacksPreApp)
        {
            result.add(ActiveOn.PRE_APP);
        }

        return result;
    }


    /**
     * Answers for one target what getActiveOnForNewPacks computes for all; unlike isShowPuzzles,
     * an unhandled value answers false after logging.
     */
    public boolean isActiveForNewPacks(ActiveOn targetSetting) {
        boolean isActive;
        switch (targetSetting) {
            case LOCKSCREEN: isActive = this.autoActivateNewPacksLockscreen;
                break;
            case PRE_APP: isActive = this.autoActivateNewPacksPreApp;
                break;
            case PRACTICE: isActive = this.autoActivateNewPacksPractice;
                break;
            default:
                LOG.e("Can't query for this " + targetSetting);
                isActive = false;
                break;
        }

        return isActive;
    }

    /**
     * Each handled target sets its flag and saves at once, even when the flag was already true. An
     * unhandled value is logged and nothing is saved.
     */
    public void setEnabledForNewPacks(ActiveOn targetSetting) {
        switch (targetSetting) {
            case LOCKSCREEN:
                this.autoActivateNewPacksLockscreen = true;
                LocationProfileDao.update(this);
                break;
            case PRE_APP:
                this.autoActivateNewPacksPreApp = true;
                LocationProfileDao.update(this);
                break;
            case PRACTICE:
                this.autoActivateNewPacksPractice = true;
                LocationProfileDao.update(this);
                break;
            default:
                LOG.e("Can't configure this " + targetSetting);
                break;
        }
    }

    /**
     * Counterpart of setEnabledForNewPacks with the same save-per-call rule, clearing the chosen
     * flag instead of setting it.
     */
    public void setDisabledForNewPacks(ActiveOn targetSetting) {
        switch (targetSetting) {
            case LOCKSCREEN:
                this.autoActivateNewPacksLockscreen = false;
                LocationProfileDao.update(this);
                break;
            case PRE_APP:
                this.autoActivateNewPacksPreApp = false;
                LocationProfileDao.update(this);
                break;
            case PRACTICE:
                this.autoActivateNewPacksPractice = false;
                LocationProfileDao.update(this);
                break;
            default:
                LOG.e("Can't configure this " + targetSetting);
                break;
        }
    }

    /**
     * Example: latitude 0, longitude 5 with radius 100 is valid, since only both coordinates at 0
     * are rejected; latitude 48, longitude 11 with radius 0 is not.
     */
    public boolean hasValidPosition() {
        // Coordinates may be negative, but the radius must be strictly positive. Unset fields default
        // to 0, so a profile that was never positioned returns false. A radius of 0 also returns false.
        return !((this.latitude == 0 && this.longitude == 0) || this.radius <= 0);
    }

    @Override
    public String toString()
    {
        // Prints the static profile as its decoded enum constant rather than the raw int. It lists
        // this class's stored fields but none of the inherited ones.
        final StringBuffer sb = new StringBuffer("LocationProfile{");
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
