package co.syvizo.a.media;

import android.content.Context;
import android.view.View;

/**
 * A playable media view. Its end and error events come back through OnMediaEventListeners, and its
 * size and duration can be read back.
 */
public interface MediaPlayable {

    /**
     * Callbacks for normal completion, with resource id and duration, and for playback failure.
     */
    interface OnMediaEventListeners {
        public void onMediaEnd(int resId, long duration);
        public void onMediaError();
    }

    void init(Context context, int resId, boolean stopPlayingAfterLoop, int screenWidth);

    void initFrom(Context context, int resId, boolean stopPlayingAfterLoop, int screenWidth, int timeToStart);

    long getMediaDuration();

    int getMediaWidth();

    int getMediaHeight();

    int getMediaResId();

    void setOnMediaEndListener(OnMediaEventListeners mediaEventListener);

    /**
     * The state parameter is one of the visibility constants in {@link android.view.View}
     * @param state
     */
    void setViewVisibility(int state);

    void restartMedia();

    void pauseMedia();

    /**
     * Continue media after it was paused
     * @return -1 if an error occurred, left duration otherwise
     */
    long continueMedia();

    void startMedia();

    void tearDown();

    boolean isRunning();

    void reset();

    View getView();

    MediaType getMediaType();

}
