/*
 * Stores one pack's selection for an ActiveOn target, together with an activation flag, in the
 * pack_selection table. The pack is kept as an ORM foreign reference. ActiveOn and the pack type
 * are stored as ints and turned back through fromInt or getValue. JSON exposes the pack only as
 * packId.
 */
package co.syvizo.database.model;

import co.syvizo.database.exceptions.NullPackException;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.home.objects.ActiveOn;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "pack_selection")
public class PackSelection extends SequentialModelParent {

    public static final String PACK_ID =  "pack";
    public static final String ACTIVE_ON_ID =  "activeOn";
    public static final String IS_ACTIVATED =  "isActivated";
    public static final String PACK_TYPE = "packType";

    /**
     * Foreign reference: the pack column holds the referenced Pack's _id, and without foreign
     * auto-refresh the ORM may fill in only that id when it reads the row.
     */
    @DatabaseField(columnName = PACK_ID, foreign = true, foreignColumnName = "_id")
    private Pack pack;

    @JsonProperty("activeOn")
    @DatabaseField(columnName = PackSelection.ACTIVE_ON_ID)
    private int activeOn;

    @JsonProperty("packType")
    @DatabaseField(columnName = PackSelection.PACK_TYPE)
    private int packType;

    @JsonProperty("isActivated")
    @DatabaseField(columnName = PackSelection.IS_ACTIVATED)
    private boolean isActivated;

    public PackSelection(){
        // ORM
    }

    /**
     * pack and activeOn must be non-null because both are dereferenced. The pack type is copied
     * from the pack here and does not change later if the pack changes.
     */
    public PackSelection(Pack pack, ActiveOn activeOn, boolean isActivated) {

        this.pack = pack;
        this.activeOn = activeOn.getValue();
        this.packType = pack.getPackType().getValue();
        this.isActivated = isActivated;
    }

    @JsonProperty("packId")
    public Integer getPackId() {

        // When the pack is missing, the problem is reported and -1 is returned so that JSON output
        // still has a number.
        if (this.pack == null) {
            ExceptionHandler.logSingleLineAndSendException(new NullPackException("PackSelection"));
            return -1;
        }

        return this.pack.getId();
    }

    public ActiveOn getActiveOn() {
        return ActiveOn.fromInt(this.activeOn);
    }

    @Override
    public String toString() {
        // The label says PackId, but it prints the Pack object's own toString.
        return "PackId: " + pack + " | ActiveOn: " + ActiveOn.fromInt(this.activeOn);
    }

    /**
     * Gives only the list size, or a marker for null, so logs never list every element.
     */
    public static String toLogString(List<PackSelection> packSelections ) {

        if (packSelections == null) {
            return "List<PackSelection> == NULL";
        } else {
            return "List<PackSelection> == " + packSelections.size();
        }
    }

    public void setActive(boolean active) {
        this.isActivated = active;
    }

    public boolean isActive() {
        return this.isActivated;
    }
}
