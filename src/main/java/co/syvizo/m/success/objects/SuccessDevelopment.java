package co.syvizo.m.success.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Learning development of one section: the learned-terms total and the five bar values.
 */
@DatabaseTable(tableName = "success_development")
public class SuccessDevelopment extends SuccessDevelopmentBase {

    public static final String SECTION_ID = "sectionId";

    @DatabaseField(columnName = SECTION_ID)
    private int sectionId;

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }
}
