/*
 * Checked exception whose message is the failing DAO's exception title, with the original
 * exception attached as its cause.
 */
package co.syvizo.m.application.database.exceptions;

import co.syvizo.m.application.database.misc.TableStructureData;

public class SingleTableCountException extends Exception {
    public SingleTableCountException(Exception e, TableStructureData doDataAccess) {
        super(createMessage(doDataAccess));
        this.initCause(e);
    }

    private static String createMessage(TableStructureData dataAccessObject) {
        // The string concatenation turns a null title into the text "null"; for a SemperDao the
        // title is its table name.
        return "" + dataAccessObject.getTitleForException();
    }
}
