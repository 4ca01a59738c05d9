/*
 * Unchecked exception naming the file-path cache key for which no bitmap was found.
 */
package co.syvizo.exceptions;

public class NoBitmapFoundInCacheException extends RuntimeException {

	public NoBitmapFoundInCacheException(String filePath) {
		super("No Bitmap Found with key: " + filePath);
	}

}
