package co.syvizo.m.success.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Learning development of one class: the learned-terms total and the five bar values.
 */
@DatabaseTable(tableName = "success_development_classes")
public class SuccessDevelopmentClasses extends SuccessDevelopmentBase {

    public static final String CLASS_ID = "classId";

    @DatabaseField(columnName = CLASS_ID)
    private int classId;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }
}
