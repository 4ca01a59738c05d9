/*
 * Deprecated mapping for check_point_disabled_items whose row id is the parentId handed to the
 * parent class; the private no-argument constructor lets OrmLite build instances when reading
 * rows.
 */
package co.syvizo.m.checkpoints.model;

import android.support.annotation.VisibleForTesting;

import co.syvizo.m.application.database.model.NonSequentialModelParent;

import com.j256.ormlite.table.DatabaseTable;

@Deprecated
@DatabaseTable(tableName = "check_point_disabled_items")
public class CheckPointDisabledItem extends NonSequentialModelParent {

    private CheckPointDisabledItem() {}

    @VisibleForTesting
    @Deprecated
    public CheckPointDisabledItem(int parentId) {
        super(parentId);
    }
}
