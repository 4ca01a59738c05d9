/*
 * Checked exception carrying the raw resource id whose media player could not be created.
 */
package co.syvizo.modules.support.media.exceptions;

public class MediaPlayerCreationException extends Exception {

    public MediaPlayerCreationException(int resId) {
        super("Could not create media player, media player == null, resId=" + resId);
    }
}
