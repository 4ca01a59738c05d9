/*
 * Plays a raw video resource through a MediaPlayer drawn on this view's surface. initFrom stores
 * the resource, loop mode, timed-stop duration and start offset, then prepares the player.
 * startMedia plays only once the surface exists; until then it sets a flag, and surfaceCreated
 * calls it again. Each start attaches the display, seeks to the saved offset and schedules a timed
 * stop after the given duration. Destroying the surface releases the player, and continueMedia
 * rebuilds it from the saved position. The listener receives end and error callbacks.
 */
package co.syvizo.m.application.media.implementation;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.media.MediaPlayable;
import co.syvizo.m.application.media.MediaType;
import co.syvizo.m.application.media.exceptions.MediaPlayerCreationException;

import java.io.IOException;

public class MovieView extends SurfaceView implements MediaPlayable, MediaPlayer.OnCompletionListener, SurfaceHolder.Callback {

    private static final LLog LOG = LLogImpl.getLogger(MovieView.class);

    private SurfaceHolder holder;
    private MediaPlayer player;
    private OnMediaEventListeners listener;
    /**
     * -1 means no resource has been set, and startMedia won't play.
     */
    private int resId = -1;
    private boolean stopAfterLoop = true;
    /**
     * Set when startMedia ran before a surface existed; surfaceCreated then starts playback.
     */
    private boolean startAfterSurfaceIsInitialized = false;
    /**
     * True when the player was stopped or reset and must be prepared again before starting.
     */
    private boolean stopped = false;
    private boolean paused = false;
    /**
     * Position in ms to seek to on start, set by initFrom or saved by pauseMedia.
     */
    private int seekTo = 0;
    /**
     * Delay in ms for the timed stop; 0 schedules none.
     */
    private int userDuration;
    /**
     * The timed stop posted by asyncStopAfter; a new start or init, pauseMedia and reset remove
     * it, and restartMedia posts it again.
     */
    private Runnable timedStop;


    public MovieView(Context context) {
        super(context);
        initSurface();
    }

    public MovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSurface();
    }

    public MovieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSurface();
    }

    /**
     * Stays invisible until initFrom; the callback lets the surface lifecycle set and clear the
     * holder.
     */
    public void initSurface() {
        setViewVisibility(View.INVISIBLE);
        getHolder().addCallback(this);
    }


    /**
     * In stop-after-loop mode a finished clip reports its end; otherwise the player is only marked
     * as stopped.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        LOG.d("Movie onCompletion");

        if (!stopAfterLoop) {
            stopped = true;
        }

        if (stopAfterLoop) {
            callEndListeners();
        }
    }

    @Override
    public void init(Context context, int resId, boolean stopAfterLoop, int duration) {
        initFrom(context, resId, stopAfterLoop, duration, 0);
    }

    private void callEndListeners() {

        if (listener != null) {
            listener.onMediaEnd(resId, getMediaDuration());
        }
    }

    /**
     * The pending timed stop is removed first so it can't stop the newly prepared media. Nothing
     * is started here; making the view visible lets the surface appear, which runs a deferred
     * start.
     */
    @Override
    public void initFrom(Context context, int resId, boolean stopAfterLoop, int duration, int seekTo) {
        LOG.d("initFrom()");
        this.resId = resId;
        this.stopAfterLoop = stopAfterLoop;
        this.userDuration = duration;
        this.seekTo = seekTo;
        removeCallbacks(timedStop);
        prepareMediaPlayer(getContext(), resId);
        setViewVisibility(View.VISIBLE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.holder = surfaceHolder;
        setVisibility(View.VISIBLE);
        requestLayout();

        if (startAfterSurfaceIsInitialized) {
            startMedia();
        }
    }

    /**
     * With no player, MediaPlayer.create builds a prepared one, and a null result is reported to
     * the error listener. An existing player is stopped, reset and prepared again synchronously
     * from the raw resource's file descriptor.
     */
    private void prepareMediaPlayer(Context context, int restId) {
        LOG.d("prepareMediaPlayer()");
        if (player == null) {
            player = MediaPlayer.create(context, restId);
            if (player == null) {
                ExceptionHandler.logAndSendException(new MediaPlayerCreationException(restId));
                callErrorListeners();
            }
        }

        else {
            // Stop and reset return the player to its idle state, where setDataSource is accepted.
            player.stop();
            player.reset();

            AssetFileDescriptor afd = context.getResources().openRawResourceFd(restId);

            if (afd == null) {
                LOG.e("Can't fetch resource for movie! NPE now!");
                return;
            }

            try {
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                player.prepare();

            } catch (IOException e) {
                ExceptionHandler.logAndSendException(e);
                LOG.e("Can't set data source to mediaplayer. NPE now!");
                callErrorListeners();
            }
            finally {
                // The descriptor is closed on every path, including after a failed prepare.
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        if (player != null) {
            player.setOnCompletionListener(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        this.holder = surfaceHolder;
    }

    /**
     * With the display gone the player is released; continueMedia can rebuild it when playback was
     * paused.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.holder = null;
        teardownPlayer();
    }

    private void callErrorListeners() {

        if (listener != null) {
            listener.onMediaError();
        }
    }

    @Override
    public void startMedia() {

        LOG.d("startMedia()");

        if (holder == null) {
            startAfterSurfaceIsInitialized = true;
        }

        else if (player != null && !player.isPlaying() && resId != -1) {

            // A stopped or reset player must be prepared again before it can start.
            if (stopped) {
                prepareMediaPlayer(getContext(), resId);
            }
            player.setDisplay(holder);
            // Loops when stopAfterLoop is false; in stop-after-loop mode onCompletion reports the
            // end instead.
            player.setLooping(stopAfterLoop ? false : true);
            player.start();

            if (seekTo > 0) {
                player.seekTo(seekTo);
            }

            stopped = false;
            paused = false;

            // Schedules the timed stop again for this start.
            asyncStopAfter(userDuration);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.MP4;
    }

    /**
     * After duration ms this stops the player on the UI thread. In looping mode it re-inits the
     * same resource from position 0 and starts it again. A timed stop still pending from an
     * earlier start is removed first.
     */
    private void asyncStopAfter(final int duration) {
        removeCallbacks(timedStop);

        // With a duration of 5000 the player stops 5 s after this call; 0 leaves no timed stop.
        if (duration != 0) {
            timedStop = new Runnable() {
                @Override
                public void run() {
                    if (player != null) {
                        player.stop();
                        if (!stopAfterLoop) {
                            // init restores the loop mode and a start position of 0 and prepares
                            // the player again before the restart.
                            MovieView.this.init(getContext(), resId, false, duration);
                            startMedia();
                        } else {
                            stopped = true;
                        }
                    }
                }
            };
            postDelayed(timedStop, duration);
        }
    }

    @Override
    public int getMediaWidth() {
        // -1 while there is no player.
        return player != null ? player.getVideoWidth() : -1;
    }

    @Override
    public int getMediaHeight() {
        return player != null ? player.getVideoHeight() : -1;
    }

    @Override
    public long getMediaDuration() {
        // Duration in ms from the player, or -1 while there is no player.
        return player != null ? player.getDuration() : -1;
    }

    @Override
    public int getMediaResId() {
        return resId;
    }

    @Override
    public void setOnMediaEndListener(OnMediaEventListeners onMediaEndListener) {
        this.listener = onMediaEndListener;
    }

    /**
     * Stops the player and prepares it again synchronously so it restarts from the beginning, then
     * schedules the timed stop again. If preparing fails, the error is reported and nothing
     * starts.
     */
    @Override
    public void restartMedia() {
        if (player != null) {
            player.stop();
            try {
                player.prepare();
            } catch (IOException e) {
                ExceptionHandler.logAndSendException(e);
                callErrorListeners();
                return;
            }
            player.start();
            asyncStopAfter(userDuration);
        }
    }

    @Override
    public void setViewVisibility(int visibility) {
        setVisibility(visibility);
    }

    @Override
    public void pauseMedia() {
        // Only a playing player is paused; otherwise the saved position and timed stop stay as
        // they are.
        if (player != null && player.isPlaying()) {
            LOG.d("pause movie");
            player.pause();
            // The position is remembered so continueMedia and startMedia can resume from it. The
            // timed stop waits until they start the player again.
            seekTo = player.getCurrentPosition();
            paused = true;
            removeCallbacks(timedStop);
        }
    }

    @Override
    public void reset() {
        // After reset the player is idle, so stopped is set and startMedia prepares it again. The
        // saved position is kept.
        if (player != null) {
            LOG.d("pause movie");
            player.reset();
            stopped = true;
            removeCallbacks(timedStop);
        }
    }

    /**
     * Returns the ms left after the resume position, or -1 if nothing was resumed. For example,
     * with a 10000 ms clip paused at 4000 it returns 6000.
     */
    @Override
    public long continueMedia() {

        long mediaDurationLeft = -1;

        // A paused, still prepared player resumes in place from the saved position.
        if (paused && player != null && !stopped && !player.isPlaying()) {

            LOG.d("continue movie");

            if (seekTo > 0) {
                player.seekTo(seekTo);
            }

            player.start();
            asyncStopAfter(userDuration);

            paused = false;
            stopped = false;

            mediaDurationLeft = getMediaDuration() - seekTo;
        }
        else if (paused && player == null && seekTo >= 0) {
            initFrom(getContext(), resId, stopAfterLoop, userDuration, seekTo);
            startMedia();
            mediaDurationLeft = getMediaDuration() - seekTo;

        }

        return mediaDurationLeft;
    }

    @Override
    public void tearDown() {
        // Clearing the listener first means no end or error callbacks follow the teardown.
        listener = null;
        teardownPlayer();
    }

    /**
     * Stops only a playing player, then resets and releases it. player is set to null so later
     * calls and a pending timed stop see no player.
     */
    private void teardownPlayer() {
        LOG.d("Tearing down player!");
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }

            player.reset();
            player.release();
            player = null;
        }
    }

    @Override
    public boolean isRunning() {
        return player != null && player.isPlaying();
    }

}
