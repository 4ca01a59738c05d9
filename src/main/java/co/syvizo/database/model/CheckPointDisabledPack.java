package co.syvizo.database.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Contains references to all packs that have been disabled
 */
@DatabaseTable(tableName = CheckPointDisabledPack.TABLE_NAME)
public class CheckPointDisabledPack extends NonSequentialModelParent
{
    public static final String TABLE_NAME = "check_point_disabled_packs";

    private CheckPointDisabledPack ()
    {
        // Used by ormlite
    }

    public CheckPointDisabledPack(Pack pack)
    {
        // Hands the pack's id to the parent constructor. pack must be non-null.
        super(pack.getId());
    }
}
