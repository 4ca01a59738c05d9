/*
 * Checked exception for an image file with no stored info. The message names the file and
 * directory and notes that a cleared database with leftover images on the device can cause this.
 */
package co.syvizo.exceptions;

public class NoImageInfoException extends Exception {

	/** Generated serial id */
	private static final long serialVersionUID = -1702770106423100695L;


	public NoImageInfoException(String fileDir, String fileName) {
		super("Can't find image info for file: " + fileName + " in directory: " + fileDir + "!\n" +
				" This issue can happen if the user cleared the database, but the old image is still stored on the device.");
	}
}
