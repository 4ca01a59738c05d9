/*
 * Maps one row of the location_profile_pack_selection table, for both ORMLite and Jackson. The row
 * links a LocationProfile and a Pack, both stored as foreign columns, with the PuzzleMode the pair
 * is active on, which is kept as that mode's integer enum id. The string constants are both the
 * column names and the JSON keys, so DAO queries can name columns through them.
 */
package co.syvizo.m.addons.impl.place.data;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.getpacks.data.core.Pack;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "location_profile_pack_selection")
public class LocationPackSelection extends SequentialModelParent
{
    @JsonProperty(LOCATION)
    @DatabaseField(columnName = LOCATION, foreign = true)
    private LocationProfile location;

    @JsonProperty(PACK)
    @DatabaseField(columnName = PACK, foreign = true)
    private Pack pack;

    public static final String LOCATION = "location";
    public static final String PACK = "pack";
    /**
     * Kept for reflective construction when the ORM loads rows; application code uses the
     * three-argument constructor.
     */
    private LocationPackSelection() {}

    @JsonProperty(ACTIVE_ON_ID)
    @DatabaseField(columnName = ACTIVE_ON_ID)
    private int activeOnMode;
    public static final String ACTIVE_ON_ID = "activeOn";

    /**
     * Reports only the list size: a list of three selections gives "List<LocationPackSelection> ==
     * 3", and null gives the "== NULL" form.
     */
    public static String toLogString(List<LocationPackSelection> selectionsList)
    {
        if (selectionsList == null)
        {
            return "List<" + LocationPackSelection.class.getSimpleName() + "> == NULL";
        }
        else
        {
            return "List<" + LocationPackSelection.class.getSimpleName() + "> == " + selectionsList.size();
        }
    }

    public LocationPackSelection(LocationProfile locationProfile, Pack pack, PuzzleMode mode)
    {
        this.location = locationProfile;
        this.pack = pack;
        // mode must be non-null, because its enum id is read here.
        this.activeOnMode = mode.getEnumId();
    }

    public PuzzleMode getPuzzleMode()
    {
        return PuzzleMode.fromInt(this.activeOnMode);
    }

    public Integer getPackId()
    {
        // ORMLite fills at least the id of a foreign object on loaded rows, so this works without
        // refreshing the Pack.
        return this.pack.getId();
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Profile: ").append(location);
        sb.append(" | packId: ").append(pack);
        sb.append(" | ").append(getPuzzleMode().name());
        return sb.toString();
    }
}
