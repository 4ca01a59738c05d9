/*
 * A row whose id is the pack's id marks that pack as disabled for checkpoints;
 * CheckpointDisabledPackDao creates, deletes and looks up these rows by that id.
 */
package co.syvizo.m.checkpoints.model;

import co.syvizo.m.application.database.model.NonSequentialModelParent;
import co.syvizo.m.getpacks.data.core.Pack;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = CheckPointDisabledPack.TABLE_NAME)
public class CheckPointDisabledPack extends NonSequentialModelParent {

    public static final String TABLE_NAME = "check_point_disabled_packs";

    private CheckPointDisabledPack() {}

    public CheckPointDisabledPack(Pack pack) {
        super(pack.getId());
    }
}
