/*
 * Builds an SQLite statement that copies all rows of one table from a remote schema into the
 * same-named table of a local schema. The column list and the select list are built side by side
 * in the same order. Both start with the device timestamps and, if copyIds is set, _id, followed
 * by each column with its select expression.
 */
package co.syvizo.m.getpacks.install.content_transfer.insert;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

class RawInsertStatementBuilder {

    private static final LLog LOG = LLogImpl.getLogger(RawInsertStatementBuilder.class, false);

    private final String localDb;
    private final String remoteDb;
    private final String tableName;
    private final String[] columnNames;
    private final String[] values;

    private boolean copyIds = true;

    RawInsertStatementBuilder(String localDb, String remoteDb, String tableName, String[] columnNames, String[] values) {
        this.localDb = localDb;
        this.remoteDb = remoteDb;
        this.tableName = tableName;
        this.columnNames = columnNames;
        this.values = values;
    }

    private StringBuilder getKeysBuilder() {
        LOG.v("getKeysBuilder()");
        StringBuilder columnsBuilder = new StringBuilder();
        // This trailing separator is why the loop adds no comma before its first pair.
        columnsBuilder.append("createdAt_device, updatedAt_device, ");

        if (copyIds) {
            columnsBuilder.append("_id, ");
        }

        return columnsBuilder;
    }

    private StringBuilder getValueBuilder(long systemTimeMillis) {
        LOG.v("getValueBuilder()");

        StringBuilder valuesBuilder = new StringBuilder();
        // Both timestamps get the same literal millisecond value, so every copied row carries the
        // build time rather than any remote time.
        valuesBuilder.append(systemTimeMillis).append(", ").append(systemTimeMillis).append(", ");

        if (copyIds) {
            valuesBuilder.append("_id, ");
        }

        return valuesBuilder;
    }

    String buildInsertStatement() {
        boolean firstColumnValuePair = true;

        LOG.d("buildInsertStatement()");
        StringBuilder columnsBuilder = getKeysBuilder();
        StringBuilder valuesBuilder = getValueBuilder(System.currentTimeMillis());

        for (int i = 0; i < columnNames.length; i++) {
            // An empty entry ends the list. If both the name and the value are empty, the loop
            // stops. If only one of them is empty, the arrays are out of step and an exception is
            // thrown.
            if (columnNames[i].equals("") || values[i].equals("")) {
                if (columnNames[i].equals("") == false || values[i].equals("") == false) {
                    throw new IllegalArgumentException("columnNames and values don't have same dimension i: " + i);
                }
                break;
            } else {
                if (firstColumnValuePair) {
                    firstColumnValuePair = false;
                } else {
                    columnsBuilder.append(", "); // FirstColumnValuePair hasn't adding ','
                    valuesBuilder.append(", ");  // FirstColumnValuePair hasn't adding ','
                }

                columnsBuilder.append(columnNames[i]);
                valuesBuilder.append(values[i]);
            }
        }

        // For columns question and answer with copyIds true, this yields INSERT OR REPLACE INTO
        // local.t (createdAt_device, updatedAt_device, _id, question, answer) SELECT T, T, _id,
        // question, answer FROM remote.t, where T is the build time in milliseconds.
        String statement = "INSERT OR REPLACE INTO " + localDb + "." + tableName + " (" + columnsBuilder.toString() + ")" +
                " SELECT " + valuesBuilder.toString() + " FROM " + remoteDb + "." + tableName;

        LOG.d("built statement: " + statement);
        return statement;
    }

    public void setCopyIds(boolean copyIds) {
        this.copyIds = copyIds;
    }
}
