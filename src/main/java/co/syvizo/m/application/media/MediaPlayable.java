/*
 * Contract for a playable media view, MP4 or GIF, identified by a resource id. Implementations are
 * set up through init, or initFrom, which also takes a seek position. They are then driven by
 * start, pause, continue, restart, reset and tearDown, and report completion or failure to the
 * listener given to setOnMediaEndListener.
 */
package co.syvizo.m.application.media;

import android.content.Context;
import android.view.View;

public interface MediaPlayable {

    public abstract View getView();

    public abstract MediaType getMediaType();

    public abstract void init(Context context, int resId, boolean stopAfterLoop, int duration);

    public abstract void setViewVisibility(int visibility);

    public abstract void restartMedia();

    public abstract void pauseMedia();

    /**
     * MediaViewGuard treats a return of -1 as playback not resumed.
     */
    public abstract long continueMedia();

    public abstract void tearDown();

    public abstract boolean isRunning();

    public abstract void initFrom(Context context, int resId, boolean stopAfterLoop, int duration, int seekTo);

    public abstract void reset();

    public abstract void startMedia();

    public abstract int getMediaWidth();

    public abstract int getMediaHeight();

    public abstract long getMediaDuration();

    public abstract int getMediaResId();

    public abstract void setOnMediaEndListener(OnMediaEventListeners mediaEndListener);

    /**
     * Delivers call back events and error from the implementing media view
     */
    public interface OnMediaEventListeners {

        public void onMediaEnd(int resId, long duration);

        public void onMediaError();
    }

}
