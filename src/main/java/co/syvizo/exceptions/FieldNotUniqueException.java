/*
 * Checked exception for a uniqueness violation while creating a table instance. The one-argument
 * form names only the table; the two-argument form also names the field whose value clashed.
 */
package co.syvizo.exceptions;

public class FieldNotUniqueException extends Exception {

	public FieldNotUniqueException(String tableNme) {
		super("Could not create an instance of table '" + tableNme + "'! " +
				"The value of one of the fields was not unique!");
	}
	
	public FieldNotUniqueException(String tableName, String tableField) {
		super("Could not create an instance of table '" + tableName + "'! " +
				"The value of field '" + tableField + "' was not unique!");
	}

}
