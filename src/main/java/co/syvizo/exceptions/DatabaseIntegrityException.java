/*
 * Checked exception for a failed integrity check. It names the section either by numeric id or by
 * URL, along with the statement and the row count it returned.
 */
package co.syvizo.exceptions;

public class DatabaseIntegrityException extends Exception {

	public DatabaseIntegrityException(int sectionId, String statement, int rowCount) {
		// For example, sectionId 4 and rowCount 0 give "Database for sectionId = 4 failed the
		// integrity check (returned 0 rows) on the following statement: ...".
		super("Database for sectionId = " + sectionId + " failed the integrity check (returned " + rowCount + " rows) " +
				"on the following statement: " + statement);
	}


	public DatabaseIntegrityException(String sectionURL, String statement, int rowCount) {
		super("Database for sectionURL = " + sectionURL + " failed the integrity check (returned " + rowCount + " rows) " +
				"on the following statement: " + statement);
	}
	
}
