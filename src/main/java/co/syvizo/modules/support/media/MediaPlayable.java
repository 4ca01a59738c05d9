package co.syvizo.modules.support.media;

import android.content.Context;
import android.view.View;

/**
 * Common contract for playable media views, so that callers and wrappers can treat MP4 and GIF
 * alike.
 */
public interface MediaPlayable
{

    void init(Context context, int resId, boolean loop, int defaultWidth);
    /**
     * Same as init, but playback begins at continueAt instead of the beginning.
     */
    void initFrom(Context context, int resId, boolean loop, int defaultWidth, int continueAt);
    int getMediaWidth();
    int getMediaHeight();
    int getMediaResId();
    long getMediaDuration();
    MediaType getMediaType();
    View getView();
    /**
     * Receives end and error callbacks from this media.
     */
    void setOnMediaEndListener(OnMediaEventListeners l);
    void setViewVisibility(int visibility);
    boolean isRunning();

    // play media functions:
    void restartMedia();
    void pauseMedia();
    /**
     * A result of -1 makes the guard skip tracking for the continued playback.
     */
    long continueMedia();
    void tearDown();
    void reset();
    void startMedia();

    public interface OnMediaEventListeners
    {
        /**
         * Is called after the video movie has been finished.
         * @param resId resId of media that has finished playing
         * @param duration duration of video file in millis
         */
        void onMediaEnd(int resId, long duration);

        /**
         * Give a feedback for occurred errors within media
         */
        void onMediaError();
    }

}
