/*
 * Unchecked exception for a failed image download. Both constructors build the same message
 * through createMessage, and the second also keeps the given cause.
 */
package co.syvizo.exceptions;

import java.io.File;

public class ImageDownloadFailedException extends RuntimeException {

    public ImageDownloadFailedException(File file) {
        super(createMessage(file));
    }

    public ImageDownloadFailedException(File file, Throwable throwable) {
        super(createMessage(file), throwable);
    }

    /**
     * A null file is accepted and only leaves out the path, giving "Download failed for image!";
     * otherwise the absolute path is quoted before the final "!".
     */
    private static String createMessage(File file) {
        StringBuilder builder = new StringBuilder();
        builder.append("Download failed for image");

        if (file != null) {
            builder.append(" with path = \"" + file.getAbsolutePath() + "\"");
        }

        builder.append("!");
        return builder.toString();
    }

}
