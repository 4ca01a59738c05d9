/*
 * Checked exception naming the id of a section that has no download URL.
 */
package co.syvizo.exceptions;

public class NoDownloadUrlException extends Exception {

	public NoDownloadUrlException(int sectionId) {
		super("VocabularySection with id " + sectionId + " does not have a downloadUrl!");
	}

}
