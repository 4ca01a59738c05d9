/*
 * ORMLite entity for the link table between a pack and a class, with an orderId giving the pack's
 * position inside that class. The pack and class columns are foreign keys to each row's _id,
 * loaded on read through auto-refresh. Together they form a unique combination, so a pack appears
 * at most once per class. The id getters report a missing reference through the exception handler
 * and return 0 instead of throwing.
 */
package co.syvizo.m.classroom.database;

import android.support.annotation.NonNull;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.getpacks.data.core.Pack;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = Pack_Class.TABLE_NAME)
public class Pack_Class extends SequentialModelParent {

    public static final String TABLE_NAME = "pack_class";

    public static final String PACK = "pack";
    public static final String CLASS = "classId";
    public static final String ORDER_ID = "orderId";

    @DatabaseField(columnName = PACK, canBeNull = false, foreign = true, foreignColumnName = "_id", uniqueCombo = true, foreignAutoRefresh = true)
    private Pack pack;

    @DatabaseField(columnName = CLASS, canBeNull = false, foreign = true, foreignColumnName = "_id", uniqueCombo = true, foreignAutoRefresh = true)
    private SemperClass _class;

    /**
     * Position within the class. Pack_ClassDao renumbers these to 0..n-1 after links are added or
     * removed.
     */
    @DatabaseField(columnName = ORDER_ID, canBeNull = false)
    private int orderId;

    /**
     * No-argument constructor the ORM uses when it builds rows read from the table.
     */
    @SuppressWarnings("unused")
    public Pack_Class() {}

    public Pack_Class(@NonNull final Pack pack, @NonNull final SemperClass semperClass, int orderId) {
        this.pack = pack;
        this._class = semperClass;
        this.orderId = orderId;
    }

    public int getClassId() {
        if (_class == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("class == null"));
            return 0;
        }

        int classId = _class.getId();
        return classId;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getPackId() {
        if (pack == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("pack == null"));
            return 0;
        } else {
            return pack.getId();
        }
    }

    public void setClass(@NonNull SemperClass semperClass) {
        this._class = semperClass;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPack(@NonNull Pack pack) {
        this.pack = pack;
    }

    public SemperClass tryGetClass() {
        return _class;
    }

    public Pack tryGetPack() {
        return pack;
    }
}
