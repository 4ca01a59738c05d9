/*
 * Records, per pack and puzzle mode, whether the pack is activated and whether it is marked
 * deleted, as rows of pack_selection. The constructor stores the puzzle mode and the pack's type
 * as enum ids and starts with isDeleted false. getActiveOnMode maps the stored mode id back. In
 * JSON the pack appears only as packId, read from the referenced Pack.
 */
package co.syvizo.m.getpacks.data.core;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.database.model.Syncable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * Active pack adding keeps track about
 *
 * - Which packs are active
 * - On which puzzle mode a pack is active
 * - Information if local pack is deleted
 *
 * Also compatible with sync mechanism
 */
@DatabaseTable(tableName = "pack_selection")
public class PackSelection extends SequentialModelParent implements Syncable {

    public static final String ACTIVE_ON_ID = "activeOn";
    @JsonProperty("activeOn")
    @DatabaseField(columnName = ACTIVE_ON_ID, index = true)
    private int activeOn;

    public static final String PACK_ID = "pack";
    /**
     * Without foreignAutoRefresh, a loaded row's Pack carries only its id. getPackId and toString
     * need nothing more than that.
     */
    @DatabaseField(columnName = PACK_ID, canBeNull = false, foreign = true, foreignColumnName = "_id")
    private Pack pack;

    public static final String PACK_TYPE = "packType";
    @JsonProperty("packType")
    @DatabaseField(columnName = PACK_TYPE)
    private int packType;

    public static final String IS_ACTIVATED = "isActivated";
    @JsonProperty("isActivated")
    @DatabaseField(columnName = IS_ACTIVATED)
    private boolean isActivated;

    public static final String IS_DELETED = "isDeleted";
    @JsonProperty("isDeleted")
    @DatabaseField(columnName = IS_DELETED)
    private boolean isDeleted;

    /**
     * ORMLite constructor
     */
    private PackSelection() {

    }

    public PackSelection(Pack pack, PuzzleMode activeOn, boolean isActive) {
        this.pack = pack;
        this.activeOn = activeOn.getEnumId();
        // The type is copied once here, so a later change to the pack's type does not reach this
        // row.
        this.packType = pack.getPackType().getEnumId();
        this.isActivated = isActive;

        this.isDeleted = false;
    }

    @Override
    public void verifyObject() {
    }

    /**
     * Logs only whether the list is null and how many entries it has, never the entries
     * themselves.
     */
    public static String toLogString(List<PackSelection> activationStates) {
        if (activationStates == null) {
            return "List<PackSelection> == NULL";
        } else {
            return "List<PackSelection> == " + activationStates.size();
        }
    }

    public PuzzleMode getActiveOnMode() {
        return PuzzleMode.fromInt(this.activeOn);
    }

    @JsonProperty("packId")
    public int getPackId() {
        return this.pack.getId();
    }

    public boolean isActive() {
        return this.isActivated;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setActive(boolean activated) {
        this.isActivated = activated;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public String toString() {
        return "PackId: " + this.pack.getId() + " | ActiveOn: " + PuzzleMode.fromInt(activeOn);
    }
}
