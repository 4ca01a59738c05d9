/*
 * Persists which pack is selected for which activity profile and on which screen, as one row
 * holding foreign references to both plus the ActiveOn setting stored as an int. The enum is
 * turned into its int on construction and back into an enum on every read.
 */
package co.syvizo.database.model;

import co.syvizo.modules.home.objects.ActiveOn;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.application.database.model.SequentialModelParent;

@DatabaseTable(tableName = "activity_profile_pack_selection")
public class ActivityPackSelection extends SequentialModelParent
{
    public static final String ACTIVITY_PROFILE = "activityProfile";
    public static final String PACK= "pack";
    public static final String ACTIVE_ON_ID = "activeOnId";

    @DatabaseField(columnName = ACTIVITY_PROFILE, foreign = true, foreignColumnName = "_id")
    private ActivityProfile activityProfile;

    @DatabaseField(columnName = PACK, foreign = true, foreignColumnName = "_id")
    private Pack pack;

    /**
     * Holds ActiveOn.getValue(); getActiveOn and toString convert it back with ActiveOn.fromInt.
     */
    @DatabaseField(columnName = ACTIVE_ON_ID)
    private int activeOn;

    public ActivityPackSelection()
    {
        // Used by ORMLite
    }

    public ActivityPackSelection(ActivityProfile activityProfile, Pack pack, ActiveOn activeOnLockscreen)
    {
        this.activityProfile = activityProfile;
        this.pack = pack;
        this.activeOn = activeOnLockscreen.getValue();
    }

    public ActiveOn getActiveOn()
    {
        return ActiveOn.fromInt(activeOn);
    }

    /**
     * Reads the id from the foreign pack reference. For a loaded row, ORMLite fills that reference
     * with at least the id even without auto-refresh.
     */
    public int getPackId()
    {
        return pack.getId();
    }

    /**
     * Reports only the list size, not the entries; a null list yields a fixed marker text instead
     * of throwing.
     */
    public static String toLogString(List<ActivityPackSelection> packSelectionList)
    {
        if (packSelectionList == null)
        {
            return "List<ActivityPackSelection> == NULL";
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("List<ActivityPackSelection> == ").append(packSelectionList.size());
        return stringBuilder.toString();
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer("ActivityPackSelection{");
        sb.append("activityProfile=").append(activityProfile);
        sb.append(", pack=").append(pack);
        sb.append(", activeOn=").append(ActiveOn.fromInt(activeOn).name());
        sb.append('}');
        return sb.toString();
    }
}
