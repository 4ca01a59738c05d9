/*
 * Checked exception naming the absolute path of a file that is not an image.
 */
package co.syvizo.exceptions;

import java.io.File;

public class NotAnImageException extends Exception {

	public NotAnImageException(File file) {
		super("The file with path = \"" + file.getAbsolutePath() + "\" is not an image!");
	}

}
