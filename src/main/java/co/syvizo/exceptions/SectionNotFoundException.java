/*
 * Checked exception naming the id of a VocabularySection that was not found.
 */
package co.syvizo.exceptions;

public class SectionNotFoundException extends Exception {

	public SectionNotFoundException(int id) {
		super("Could not find VocabularySection with ID = " + id + "!");
	}

}
