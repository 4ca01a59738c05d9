/*
 * Plays a video from a raw resource with a MediaPlayer that renders onto this view's surface. The
 * surface callbacks keep the current holder. A startMedia call made before the surface exists is
 * remembered and repeated in surfaceCreated. init and initFrom store the resource and playback
 * options and prepare the player, either by creating it or by reusing it. startMedia then attaches
 * the display and starts playback. A non-zero user duration schedules a timed stop on the view's
 * message queue. Destroying the surface releases the player, and continueMedia can rebuild it at
 * the saved position.
 */
package co.syvizo.a.media.implementation;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.media.MediaPlayable;
import co.syvizo.a.media.MediaType;
import co.syvizo.a.media.exceptions.MediaPlayerCreationException;

import java.io.IOException;

/**
 * The view is its own completion listener and surface callback; initSurface and prepareMediaPlayer
 * register it.
 */
public class MovieView extends SurfaceView implements MediaPlayable, MediaPlayer.OnCompletionListener, SurfaceHolder.Callback {

    private static final LLog LOG = LLogImpl.getLogger(MovieView.class);
    private MediaPlayer player;
    private SurfaceHolder holder;
    /**
     * -1 means no resource has been set; startMedia won't play while it holds.
     */
    private int resId = -1;
    /**
     * true plays once and reports the end through onCompletion; false makes the player loop.
     */
    private boolean stopAfterLoop = true;
    private MediaPlayable.OnMediaEventListeners listener;
    /**
     * Set when startMedia runs before the surface exists, so that surfaceCreated starts playback
     * then.
     */
    private boolean startAfterSurfaceIsInitialized = false;
    /**
     * Time in ms after each start at which timedStop fires; 0 means no timed stop.
     */
    private int userDuration;
    /**
     * true means the player was stopped or reset and must be prepared again; startMedia does this
     * before starting.
     */
    private boolean stopped = false;
    private boolean paused = false;

    /**
     * Position in ms applied after start; pauseMedia updates it with the current position.
     */
    private int seekTo = 0;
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
     * Set the surface to init after creation <br>
     * <b>Call before any start() call was made</b>
     */
    public void initSurface() {
        // Hidden until initFrom or surfaceCreated makes it visible.
        this.setViewVisibility(View.INVISIBLE);
        this.getHolder().addCallback(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LOG.d("Movie onCompletion");
        // In looping mode, a completion marks the player stopped so that the next startMedia
        // prepares it again; end listeners fire only in play-once mode.
        if (!stopAfterLoop){
            stopped = true;
        }
        if (stopAfterLoop) callEndListeners();
    }

    @Override
    public void init(final Context context, final int resId, final boolean stopAfterLoop, int duration){
        this.initFrom(context, resId, stopAfterLoop, duration, 0);
    }

    private void callEndListeners() {
        if (listener != null) {
            // Reports the player's duration, or -1 when there is no player.
            listener.onMediaEnd(resId, getMediaDuration());
        }
    }

    @Override
    public void initFrom(final Context context, final int resId, final boolean stopAfterLoop, int duration, int seekTo){
        LOG.d("initFrom()");

        this.resId = resId;
        this.stopAfterLoop = stopAfterLoop;
        this.userDuration = duration;
        this.seekTo = seekTo;
        // Drops a pending timed stop from the previous video so it can't cut the new one short.
        this.removeCallbacks(timedStop);

        // The view's own context is used here, not the one passed in.
        prepareMediaPlayer(getContext(), resId);
        setViewVisibility(View.VISIBLE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder sh) {
        this.holder = sh;
        this.setVisibility(View.VISIBLE);
        this.requestLayout();

        // Runs the start that was deferred while no surface existed.
        if (startAfterSurfaceIsInitialized) startMedia();
    }

    /**
     * On first use, MediaPlayer.create returns a prepared player or null. After that, the player
     * is stopped, reset to idle, given the resource's file descriptor and prepared synchronously.
     * If creation fails, error listeners are told and no completion listener is attached.
     */
    private void prepareMediaPlayer(Context context, int resourceId) {
        LOG.d("prepareMediaPlayer()");

        if (this.player == null) {
            this.player = MediaPlayer.create(context, resourceId);
            if (this.player == null){
                ExceptionHandler.logAndSendException(new MediaPlayerCreationException(resourceId));
                callErrorListeners();
            }
        } else {
            this.player.stop();
            this.player.reset();
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(resourceId);
            if (afd == null){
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
            } finally {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The completion listener is attached on both paths.
        if (this.player != null) {
            this.player.setOnCompletionListener(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder sh, int format, int width, int height) {
        this.holder = sh;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder sh) {
        // With no holder, later starts are deferred; the released player leaves continueMedia to
        // rebuild it.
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

        // No surface yet: the start is remembered instead of run.
        if (this.holder == null){
            startAfterSurfaceIsInitialized = true;
        } else if (player != null && !player.isPlaying() && resId != -1){
            if (stopped) {
                prepareMediaPlayer(getContext(), resId);
            }
            this.player.setDisplay(holder);
            // Looping is the opposite of stopAfterLoop.
            this.player.setLooping(!stopAfterLoop);
            this.player.start();

            if (seekTo > 0) {
                player.seekTo(seekTo);
            }

            this.stopped = false;
            this.paused = false;

            // Each start schedules a fresh timed stop.
            this.asyncStopAfter(userDuration);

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
     * Example, looping with duration 5000: after 5000 ms the player stops, init prepares it again
     * from position 0, and startMedia restarts it and schedules the next stop, so the video
     * restarts every 5 s. In play-once mode it only marks the player stopped.
     */
    private void asyncStopAfter(final int duration) {
        // A timed stop still pending from an earlier start is removed first.
        this.removeCallbacks(timedStop);

        // 0 means playback runs with no timed stop.
        if (duration == 0){
            // infinity
        } else {
            timedStop = new Runnable() {
                @Override
                public void run() {
                    if (player != null){
                        // After userDuration ms playback stops. In looping mode the player is
                        // prepared again from position 0 through init() and started again.
                        MovieView.this.player.stop();

                        if (!stopAfterLoop) {
                            init(getContext(), resId, false, duration);
                            startMedia();
                        } else {
                            stopped = true;
                        }
                    }
                }
            };
            this.postDelayed(timedStop, duration);
        }
    }

    @Override
    public int getMediaWidth() {
        // -1 when there is no player.
        return (player != null) ? player.getVideoWidth() : -1;
    }

    @Override
    public int getMediaHeight() {
        return (player != null) ? player.getVideoHeight() : -1;
    }

    @Override
    public long getMediaDuration() {
        return (player != null) ? player.getDuration() : -1;
    }

    @Override
    public int getMediaResId() {
        return resId;
    }

    @Override
    public void setOnMediaEndListener(MediaPlayable.OnMediaEventListeners listener) {
        this.listener = listener;
    }

    @Override
    public void restartMedia() {
        // stop then prepare rewinds the player to the start; on a prepare failure it is left
        // stopped and error listeners are told.
        if(player != null) {
            this.player.stop();
            try {
                this.player.prepare();
            } catch (IOException e) {
                ExceptionHandler.logAndSendException(e);
                callErrorListeners();
                return;
            }
            this.player.start();
            this.asyncStopAfter(userDuration);
        }
    }

    @Override
    public void setViewVisibility(int visibility) {
        this.setVisibility(visibility);
    }

    @Override
    public void pauseMedia() {
        if (player != null && this.player.isPlaying()) {
            LOG.d("pause movie");
            player.pause();
            // The position is kept so that continueMedia, or a rebuilt player, resumes there. The
            // timed stop waits until the player starts again.
            seekTo = player.getCurrentPosition();
            paused = true;
            this.removeCallbacks(timedStop);
        }
    }

    @Override
    public void reset() {
        if(player != null) {
            LOG.d("pause movie");
            // reset returns the player to idle, and stopped makes the next startMedia prepare it
            // again.
            player.reset();
            stopped = true;
            this.removeCallbacks(timedStop);
        }
    }

    @Override
    public long continueMedia() {
        long result = -1;

        // Resumes an existing paused player at the saved position. Example: duration 30,000 and
        // paused at 12,000 returns 18,000, the time left.
        if (paused && player != null && !stopped && !player.isPlaying()) {
            LOG.d("continue movie");
            if (seekTo > 0) {
                player.seekTo(seekTo);
            }

            this.player.start();
            this.asyncStopAfter(userDuration);
            paused = false;
            stopped = false;

            result = getMediaDuration() - seekTo;
        } else if (paused && player == null && seekTo >= 0) {
            initFrom(getContext(), resId, stopAfterLoop, userDuration, seekTo);
            startMedia();

            result = getMediaDuration() - seekTo;
        }

        return result;
    }

    @Override
    public void tearDown() {
        // Clearing the listener first means no callbacks are made after tear-down.
        listener = null;
        teardownPlayer();
    }

    private void teardownPlayer() {
        LOG.d("Tearing down player!");
        // stop is called only while playing, then the player is reset and released, and the field
        // is cleared so later calls see no player.
        if (player != null) {
            if (player.isPlaying()) player.stop();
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
