/*
 * Checked exception for a failed file creation, naming the file, its parent directory and whether
 * the path is a directory. isDirectory is read when the exception is built.
 */
package co.syvizo.exceptions;

import java.io.File;

public class FileCreationException extends Exception {

	public FileCreationException(File file) {
		super("Could not create file \"" + file.getName() + "\" in directory \"" + file.getParent() +  "\"! " +
						"The file \"" + file.getName() + "\" is " + (file.isDirectory() ? "" : "not ") + "a directory."
		);
		
	}

}
