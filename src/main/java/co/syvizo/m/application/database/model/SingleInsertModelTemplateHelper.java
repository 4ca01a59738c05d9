package co.syvizo.m.application.database.model;

public class SingleInsertModelTemplateHelper extends AbstractModelParent {

    private String insertString;
    private String valuesString;

    /**
     * Values are joined by their toString with no quoting, so string values must arrive already
     * quoted. The four timestamp fields follow in the same order as insertString's trailing
     * columns.
     */
    private String createValuesString(String type, Object... columns) {
        if (columns == null || (columns.length == 0)) {
            throw new IllegalArgumentException("Can't create selectString for empty columns.");
        }

        String result = "";
        for (Object column : columns) {
            result += column + ",";
        }

        // For example, VALUES( with columns 1,2 gives "VALUES( 1,2,s,c,u,o" before the closing ")"
        // is added.
        result = type + " " + result + getSynchronizedAt() + "," + getCreatedAtDevice() + "," + getUpdatedAtDevice() + "," + getLocalTimeOffset();
        return result;
    }

    @Override
    public int getId() {
        // Not a stored row. It only provides the timestamp getters for the generated SQL.
        return 0;
    }

    //----------------------------------------------------------------------------------
    // getter and setter
    //----------------------------------------------------------------------------------
    public String getInsertString() {
        if (insertString != null) {
            return insertString;
        } else {
            throw new IllegalStateException("No insert were set! Use createInsertString set it,");
        }
    }

    public String getValuesString() {
        if (valuesString != null) {
            return valuesString;
        } else {
            throw new IllegalStateException("No values were set! Use createSelectionsString or createValuesString to set them,");
        }

    }

    /**
     * helps writing sequence to database simply
     *
     * @param tableName name of table you want to insert in
     * @param columns   String array of table columns you want to insert
     */
    public void insertString(String tableName, String... columns) {
        if (columns == null || (columns.length == 0)) {
            throw new IllegalArgumentException("Can't create insertString for empty columns.");
        }

        String result = "";
        for (String column : columns) {
            result += column + ",";
        }

        // For example, table t with columns a,b gives "INSERT INTO
        // t(a,b,synchronizedAt,createdAt_device,updatedAt_device,localTimeOffset)".
        this.insertString = "INSERT INTO " + tableName + "("
                + result + "synchronizedAt,createdAt_device,updatedAt_device,localTimeOffset)";
    }

    /**
     * helps writing models to database simply
     * columns has to match the model. set models first and then values! Strict rules!
     *
     * @param columns String array of columns to be set
     */
    public void selectValueString(Object... columns) {
        this.valuesString = createValuesString("SELECT", columns);
    }

    /**
     * helps inserting sequence to database simply
     * columns has to match the model. set models first and then values! Strict rules!
     *
     * @param columns String array of columns to be set
     */
    public void valuesString(Object... columns) {
        // The closing parenthesis is added here. selectValueString's SELECT form has none.
        this.valuesString = createValuesString("VALUES(", columns) + ")";
    }
}
