/*
 * Checked exception for a media player that could not be created; its message carries the resource
 * id.
 */
package co.syvizo.m.application.media.exceptions;

public class MediaPlayerCreationException extends Exception {

    public MediaPlayerCreationException(int resId) {
        super("Could not create media player, media player == null, resId=" + resId);
    }

}
