/*
 * Links a pack to a section with an order position, as a row of pack_section. The pack and section
 * columns form a unique combination, so a pack appears at most once per section. Both references
 * are refreshed on load and auto-created on insert. The id getters report an error and return 0
 * when a reference is missing, instead of throwing.
 */
package co.syvizo.m.getpacks.data.core;

import android.support.annotation.NonNull;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.getpacks.data.section.Section;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import javax.annotation.Nonnegative;

@DatabaseTable(tableName = Pack_Section.TABLE_NAME)
public class Pack_Section extends SequentialModelParent {

    public static final String TABLE_NAME = "pack_section";

    public static final String ORDER_ID = "orderId";

    public static final String PACK = "pack";

    public static final String SECTION = "section";

    /**
     * foreignAutoCreate makes ORMLite insert a Pack whose id is still unset when this row is
     * created. foreignAutoRefresh loads the full Pack when this row is read.
     */
    @DatabaseField(columnName = PACK, foreign = true, foreignColumnName = "_id", uniqueCombo = true,
        foreignAutoRefresh = true, foreignAutoCreate = true, canBeNull = false)
    private Pack pack;

    @DatabaseField(columnName = SECTION, foreign = true, foreignColumnName = "_id", uniqueCombo = true,
            foreignAutoRefresh = true, foreignAutoCreate = true, canBeNull = false)
    private Section section;

    @DatabaseField(columnName = ORDER_ID, canBeNull = false)
    private int orderId;

    /**
     * ORMLite constructor
     */
    public Pack_Section() {
    }

    public Pack_Section(@NonNull Pack pack, @NonNull Section section, @Nonnegative int orderId) {
        this.pack = pack;
        this.section = section;
        this.orderId = orderId;
    }

    public int getOrderId() {
        return orderId;
    }

    public Pack getPack() {
        return pack;
    }

    public int getPackId() {
        if (pack == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("pack == null"));
            // Returns 0 as the fallback id after reporting the missing reference.
            return 0;
        } else {
            return pack.getId();
        }
    }

    public Section getSection() {
        return section;
    }

    public int getSectionId() {
        if (section == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("pack == null"));
            return 0;
        } else {
            return section.getId();
        }
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPack(@NonNull Pack pack) {
        this.pack = pack;
    }

    public void setSection(@NonNull Section section) {
        this.section = section;
    }
}
