/*
 * Stores one notification as an ORMLite row and builds its display text. getDescription looks up a
 * string resource by the stored name and fills it with format arguments. Those arguments are kept
 * as one ";"-joined values string, with a parallel ";"-joined list of class names. parseValues
 * reads each class name to turn the matching value back into a String, Integer, Long, Float or
 * Double. setValues(Object[]) writes only the values, so the caller must set valueClasses in the
 * same order.
 */
package co.syvizo.database.model;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.notification.NOTIFICATION_TYPE;
import co.syvizo.notification.Notification;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import co.syvizo.m.application.database.model.SequentialModelParent;

@DatabaseTable(tableName = NotificationItem.TABLE_NAME)
public class NotificationItem extends SequentialModelParent {

    /**
     * Joins both values and valueClasses; a value whose text contains ";" is split into two
     * entries when read back.
     */
    public static final String VALUE_SEPARATOR = ";";

    public static final String TABLE_NAME = "notification_items";

    public static final String NAME = "name";

    @DatabaseField
    private NOTIFICATION_TYPE type;
    @DatabaseField
    private String values;
    @DatabaseField
    private String valueClasses;
    @DatabaseField
    private String name;
    @DatabaseField
    private String linkTargetName;
    @DatabaseField
    private String descriptionResourceName;
    @DatabaseField
    private String backgroundResourceName;



    /**
     * The resource id comes from Notification.getStringResourceId, and the parsed values fill the
     * resource's placeholders in order; e.g. values "3;Paris" with classes
     * "java.lang.Integer;java.lang.String" gives arguments {3, "Paris"}.
     */
    public String getDescription(Context context) {
        return context.getString(Notification.getStringResourceId(descriptionResourceName), parseValues());
    }

    public String getBackgroundResourceName() {
        return backgroundResourceName;
    }

    public String getDescriptionResourceName() {
        return descriptionResourceName;
    }

    public String getLinkTargetName() {
        return linkTargetName;
    }

    public String getName() {
        return name;
    }

    public NOTIFICATION_TYPE getType() {
        return type;
    }

    public String getValueClasses() {
        return valueClasses;
    }

    public String getValues() {
        return values;
    }

    private Object[] parseValues() {
        String[] valueStrings;
        // "".split(";") returns one empty element, so this check makes an empty string mean zero
        // arguments rather than one blank one.
        if (values.length() > 0) {
            valueStrings = values.split(VALUE_SEPARATOR);
        } else {
            valueStrings = new String[0];
        }
        String[] valueClassStrings;
        if (valueClasses.length() > 0) {
            valueClassStrings =  valueClasses.split(VALUE_SEPARATOR);
        } else {
            valueClassStrings = new String[0];
        }
        // Sized by the number of values, while valueClassStrings is read at the same index, so
        // valueClasses needs at least as many entries as values.
        Object[] valueObjects = new Object[valueStrings.length];
        for (int i = 0; i < valueStrings.length; i++) {
            String valueString = valueStrings[i];
            String valueClassString = valueClassStrings[i];
            // Both boxed and primitive names are accepted, e.g. "java.lang.Integer" or "int";
            // malformed numeric text throws NumberFormatException from the parse call.
            if (valueClassString.equals(String.class.getName())) {
                valueObjects[i] = valueString;
            } else if (valueClassString.equals(Integer.class.getName()) || valueClassString.equals(int.class.getName())) {
                valueObjects[i] = Integer.parseInt(valueString);
            } else if (valueClassString.equals(Long.class.getName()) || valueClassString.equals(long.class.getName())) {
                valueObjects[i] = Long.parseLong(valueString);
            } else if (valueClassString.equals(Float.class.getName()) || valueClassString.equals(float.class.getName())) {
                valueObjects[i] = Float.parseFloat(valueString);
            } else if (valueClassString.equals(Double.class.getName()) || valueClassString.equals(double.class.getName())) {
                valueObjects[i] = Double.parseDouble(valueString);
            } else {
                // For an unknown class name the exception is reported through ExceptionHandler,
                // not thrown, and the raw string is used so the description can still be
                // formatted.
                Exception e = new Exception("Unsupported value type in description of notification '" + name
                        + "' of type '" + type + "': value=" + valueString + ", valueClass=" + valueClassString
                        + ". Currently only String, Integer, Long, Float and Double are supported.");
                ExceptionHandler.logAndSendException(e);
                valueObjects[i] = valueString;
            }
        }
        return valueObjects;
    }

    public void setBackgroundResourceName(String backgroundResourceName) {
        this.backgroundResourceName = backgroundResourceName;
    }

    public void setDescriptionResourceName(String descriptionResourceName) {
        this.descriptionResourceName = descriptionResourceName;
    }

    public void setLinkTargetName(String linkTargetName) {
        this.linkTargetName = linkTargetName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(NOTIFICATION_TYPE type) {
        this.type = type;
    }

    public void setValueClasses(String valueClasses) {
        this.valueClasses = valueClasses;
    }

    /**
     * Each element's toString is appended with ";" between them, e.g. {5, 2.5} becomes "5;2.5". An
     * empty array stores "", and a null element throws NullPointerException.
     */
    public void setValues(Object[] values) {
        this.values = "";
        boolean first = true;
        for (Object value : values) {
            if (first) {
                first = false;
            } else {
                this.values += VALUE_SEPARATOR;
            }
            this.values += value.toString();
        }
    }
    /**
     * Takes an already joined string as is, with no check against valueClasses.
     */
    public void setValues(String values) {
        this.values = values;
    }
}
