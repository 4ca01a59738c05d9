/*
 * ORMLite row of the addon_property table, holding one string value per pair of add-on id and
 * property name. AddOnPropertyDao queries by the two key columns and parses the string, and the
 * created and updated device times come from SequentialModelParent.
 */
package co.syvizo.m.addons.data;

import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.log.misc.UybStringBuilder;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "addon_property")
public class AddOnProperty extends SequentialModelParent {

    /**
     * The DAO's where clauses use these constants, so they must stay equal to the columnName of
     * the matching fields.
     */
    public final static String COLUMN_ADDON_ID = "addOnId";
    public final static String COLUMN_PROPERTY_NAME = "propertyName";
    public final static String COLUMN_STRING_VALUE = "stringValue";

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads back.
     */
    public AddOnProperty() {
    }

    @DatabaseField(columnName = COLUMN_ADDON_ID)
    private int addOnId;

    @DatabaseField(columnName = COLUMN_PROPERTY_NAME)
    private String propertyName;

    @DatabaseField(columnName = COLUMN_STRING_VALUE)
    private String stringValue;


    public int getAddOnId() {
        return addOnId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setAddOnId(int addOnId) {
        this.addOnId = addOnId;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    @Override
    public String toString() {
        // Printed in the DAO's create and update debug logs.
        UybStringBuilder builder = UybStringBuilder.autoNewlines();
        builder.first("AddOnProperty");
        builder.append(COLUMN_ADDON_ID, addOnId);
        builder.append(COLUMN_PROPERTY_NAME, propertyName);
        builder.append(COLUMN_STRING_VALUE, stringValue);
        return builder.toString();
    }
}
