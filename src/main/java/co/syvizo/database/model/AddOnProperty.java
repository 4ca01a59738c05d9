/*
 * Stores one named string property for an add-on, identified by its int id, as a row in
 * addon_property. The add-on id and property name together say which setting a row holds. Values
 * are kept only as strings, so other types must be converted by the caller.
 */
package co.syvizo.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "addon_property")
public class AddOnProperty extends SequentialModelParent
{
    public static final String COLUMN_ADDON_ID = "addOnId";
    public static final String COLUMN_PROPERTY_NAME = "propertyName";
    public static final String COLUMN_STRING_VALUE = "stringValue";

    @DatabaseField(columnName = COLUMN_ADDON_ID)
    private int addOnId;

    @DatabaseField(columnName = COLUMN_PROPERTY_NAME)
    private String propertyName;

    @DatabaseField(columnName = COLUMN_STRING_VALUE)
    private String stringValue;

    /**
     * Fields start at 0 and null here; code creating a new row sets them through the setters
     * below.
     */
    public AddOnProperty()
    {
        // Meant to be used from ORMLite
    }

    public int getAddOnId()
    {
        return addOnId;
    }

    public void setAddOnId(int addOnId)
    {
        this.addOnId = addOnId;
    }

    public String getPropertyName()
    {
        return propertyName;
    }

    public void setPropertyName(String propertyName)
    {
        this.propertyName = propertyName;
    }

    public String getStringValue()
    {
        return stringValue;
    }

    public void setStringValue(String stringValue)
    {
        this.stringValue = stringValue;
    }

    @Override
    public String toString()
    {
        return "AddOnProperty{" +
                "addOnId=" + addOnId +
                ", propertyName='" + propertyName + '\'' +
                ", stringValue='" + stringValue + '\'' +
                '}';
    }
}
