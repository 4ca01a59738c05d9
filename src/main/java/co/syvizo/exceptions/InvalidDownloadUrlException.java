/*
 * Checked exception naming an invalid download URL. The URL comes either from a VocabularySection,
 * in which case its id is also reported, or from a plain URL string.
 */
package co.syvizo.exceptions;

import co.syvizo.database.model.VocabularySection;

public class InvalidDownloadUrlException extends Exception {

	public InvalidDownloadUrlException(VocabularySection section) {
		super("VocabularySection with id " + section.getId() + " has the invalid downloadUrl: \"" + section.getDownloadURL() + "\"");
	}

	public InvalidDownloadUrlException(String sectionURL) {
		super("VocabularySection has the invalid downloadUrl: \"" + sectionURL+ "\"");
	}

}
