/*
 * ORMLite-mapped row in the active_medals table that stores a medal's title and whether it has
 * been shown. Both columns have defaults, so a freshly created instance has an empty title and is
 * not shown.
 */
package co.syvizo.medals.database;

import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table name comes from the public TABLE_NAME constant, so other code can refer to the same
 * table by name.
 */
@DatabaseTable(tableName = ActiveMedal.TABLE_NAME)
public class ActiveMedal extends SequentialModelParent {

    public static final String TABLE_NAME = "active_medals";


    private static final LLog LOG = LLogImpl.getLogger(ActiveMedal.class);

//--------------------------------------------------------------------------------------------//
//------------                     Columns                 -----------------------------------//
//--------------------------------------------------------------------------------------------//

    @DatabaseField
    private String title = "";

    /**
     * The column name is given explicitly. Rows with no value get the database default 0, which is
     * read back as false.
     */
    @DatabaseField(columnName = "isShown", defaultValue = "0")
    private boolean isShown = false;

    //--------------------------------------------------------------------------------------------//
//------------                     Columns End             -----------------------------------//
//--------------------------------------------------------------------------------------------//

    public void setTitle(String title) {
        // Stores the value as given, with no check. Only a new instance starts with an empty
        // title.
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setShown(boolean is_shown) {
        this.isShown = is_shown;
    }

    public boolean isisShown() {
        return isShown;
    }

}
