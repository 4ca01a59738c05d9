/*
 * Ties one Pack to one LocationProfile for a single ActiveOn target, stored as a row of
 * "location_profile_pack_selection" with two foreign ids and the target as an int. The target is
 * encoded with getValue at construction and decoded with ActiveOn.fromInt on every read. The class
 * also carries string constants equal to LocationProfile's column names, and a static helper that
 * logs only a list's size.
 */
package co.syvizo.database.model;

import co.syvizo.modules.home.objects.ActiveOn;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "location_profile_pack_selection")
public class LocationPackSelection extends SequentialModelParent
{
    /**
     * The column names reference constants declared after them, which compiles because they are
     * compile-time constants. Both foreign ids point at the referenced table's _id.
     */
    @JsonProperty("location") @DatabaseField(columnName = LOCATION, foreign = true, foreignColumnName = "_id")
    private LocationProfile location;
    public final static String LOCATION = "location";

    @JsonProperty("pack") @DatabaseField(columnName = PACK, foreign = true, foreignColumnName = "_id")
    private Pack pack;
    public final static String PACK = "pack";

    @JsonProperty("activeOn") @DatabaseField(columnName = ACTIVE_ON_ID)
    private int activeOn;
    public final static String ACTIVE_ON_ID = "activeOn";

    /**
     * None of these names a field of this class; each equals a column declared on LocationProfile.
     */
    public final static String AUTO_ACTIVATE_NEW_PACKS_LOCKSCREEN = "activateNewPacksLockscreen";
    public final static String AUTO_ACTIVATE_NEW_PACKS_PRATICE = "activateNewPacksPractice";
    public final static String AUTO_ACTIVATE_NEW_PACKS_PREAPP = "activateNewPacksPreApp";
    public final static String IS_ENABLED = "isEnabled";
    public final static String LATITUDE = "latitude";
    public final static String LONGITUDE = "longitude";
    public final static String RADIUS = "radius";
    public final static String SHOW_LOCKSCREENS = "showLockscreens";
    public final static String SHOW_PREAPP = "showPreApp";
    public final static String STATIC_LOCATION_PROFILE = "staticLocationProfile";
    public final static String USER_IN_RANGE = "userInRange";


    public LocationPackSelection()
    {
        super();
    }

    /**
     * The ActiveOn argument must be non-null because getValue is called on it.
     */
    public LocationPackSelection(LocationProfile locationProfile, Pack pack, ActiveOn activeOn)
    {
        this.location = locationProfile;
        this.pack = pack;
        this.activeOn = activeOn.getValue();
    }

    /**
     * Boxes the pack's id and throws NullPointerException if no pack is set.
     */
    public Integer getPackId()
    {
        return pack.getId();
    }

    public ActiveOn getActiveOn()
    {
        return ActiveOn.fromInt(activeOn);
    }

    @Override
    public String toString()
    {
        return "Profile: " + location + " | packId: " + pack + " | " + this.getActiveOn().name();
    }

    /**
     * Never prints the elements: a three-item list yields "List<LocationPackSelection> == 3", and
     * null yields the NULL text.
     */
    public static String toLogString(List<LocationPackSelection> predefiniedProfilePackSelection)
    {
        if(predefiniedProfilePackSelection == null)
        {
            return "List<LocationPackSelection> == NULL";
        }
        else
        {
            return "List<LocationPackSelection> == " +predefiniedProfilePackSelection.size();
        }
    }

}
