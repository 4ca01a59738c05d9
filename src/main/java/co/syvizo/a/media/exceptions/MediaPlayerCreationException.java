/*
 * Signals that no MediaPlayer could be created for the given resource id.
 */
package co.syvizo.a.media.exceptions;

public class MediaPlayerCreationException extends Exception {

    public MediaPlayerCreationException(int resId) {
        super("Could not create media player, media player == null, resId=" + resId);
    }
}
