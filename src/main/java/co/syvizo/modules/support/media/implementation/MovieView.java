/*
 * Plays a raw-resource video on a SurfaceView through one MediaPlayer, keeping the player in step
 * with the surface lifecycle. startMedia waits until surfaceCreated supplies a holder, and
 * surfaceDestroyed releases the player, so a later continueMedia after a pause rebuilds it through
 * initFrom at the saved position. A positive user duration posts a timed stop on the view; when it
 * runs, a looping video is reloaded and restarted, and a single-play one is marked stopped. The
 * stopped, paused and seekTo fields decide whether start and continue resume the existing player
 * or prepare it again. The listener hears of the end on completion of single-play videos and of
 * errors when creating or preparing the player fails.
 */
package co.syvizo.modules.support.media.implementation;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.media.MediaPlayable;
import co.syvizo.modules.support.media.MediaType;
import co.syvizo.modules.support.media.exceptions.MediaPlayerCreationException;

import java.io.IOException;

public class MovieView extends SurfaceView implements MediaPlayable, MediaPlayer.OnCompletionListener, SurfaceHolder.Callback {

    private static final LLog LOG = LLog.getLogger(MovieView.class);

    private MediaPlayer player;
    /**
     * Set by the surface callbacks and null while no surface exists; startMedia defers while it is
     * null.
     */
    private SurfaceHolder holder;
    /**
     * -1 means no resource was given yet, and startMedia then does nothing.
     */
    private int resId = -1;
    private OnMediaEventListeners listener;
    /**
     * False makes the player loop and suppresses the end listener.
     */
    private boolean stopAfterLoop = true;
    /**
     * Time in ms after which the timed stop runs; 0 means none.
     */
    private int userDuration;

    /**
     * Set when startMedia is called before the surface exists, so surfaceCreated starts playback.
     */
    private boolean startAfterSurfaceIsInitialized = false;
    /**
     * True after reset, a single-play timed stop or a looping completion; the next startMedia
     * prepares the player again before starting.
     */
    private boolean stopped = false;
    private boolean paused = false;
    /**
     * Position in ms applied after start, taken from initFrom or the last pause.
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

    public MovieView(Context context, AttributeSet attr) {
        super(context, attr);
        initSurface();
    }

    public MovieView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initSurface();
    }

    public void initSurface() {
        // The view stays hidden until initFrom makes it visible, and the callback registration
        // lets it track the surface holder.
        setViewVisibility(View.INVISIBLE);
        getHolder().addCallback(this);
    }

    @Override
    public void init(Context context, int resId, boolean stopAfterLoop, int duration) {
        initFrom(context, resId, stopAfterLoop, duration, 0);
    }

    @Override
    public void initFrom(Context context, int resId, boolean stopAfterLoop, int userDuration, int seekTo) {
        LOG.d("initFrom()");
        this.resId = resId;
        this.stopAfterLoop = stopAfterLoop;
        this.userDuration = userDuration;
        this.seekTo = seekTo;
        // Drops any timed stop of the previous video so it can't stop the new one.
        removeCallbacks(timedStop);
        prepareMediaPlayer(getContext(), resId);
        this.setViewVisibility(View.VISIBLE);
    }

    private void prepareMediaPlayer(Context context, int restId) {
        LOG.d("prepareMediaPlayer()");
        // MediaPlayer.create returns a player that is already prepared, or null on failure, in
        // which case the error listener is told.
        if (player == null) {
            player = MediaPlayer.create(context, restId);
            if (player == null) {
                ExceptionHandler.logAndSendException(new MediaPlayerCreationException(restId));
                callErrorListeners();
            }
        } else {
            // should update dataSource and call prepare()
            player.stop();
            player.reset();

            // A player that exists is stopped and reset to idle, then given the new data source
            // and prepared synchronously before it can start.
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
            } finally {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The completion callback is attached on both the create and reuse paths whenever a player
        // exists.
        if (player != null) {
            player.setOnCompletionListener(this);
        }
    }

    private void callEndListeners() {
        if (listener != null) {
            listener.onMediaEnd(resId, getMediaDuration());
        }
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
        } else if (player != null && !player.isPlaying() && resId != -1) {
            // A stopped MediaPlayer must be prepared again before start is allowed, so the source
            // is reloaded first.
            if (stopped) {
                prepareMediaPlayer(getContext(), resId);
            }
            player.setDisplay(holder);
            player.setLooping(stopAfterLoop ? false : true);
            player.start();

            // The saved position is applied after start, so a resumed or rebuilt player continues
            // from where it was paused.
            if (seekTo > 0) {
                player.seekTo(seekTo);
            }

            stopped = false;
            paused = false;

            // Re-arms the timed stop for this start; with duration 0 nothing is posted.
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

    private void asyncStopAfter(final int duration) {
        // Zero disables the timed stop. The stop only acts if a player still exists when the delay
        // runs out. A timed stop still pending from an earlier start is removed first.
        removeCallbacks(timedStop);
        if (duration != 0) {
            timedStop = new Runnable() {
                @Override
                public void run() {
                    if (player != null) {
                        player.stop();
                        if (!stopAfterLoop) {
                            // restart the movie if should continue to loop
                            init(getContext(), resId, false, duration);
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
        // -1 signals that no player exists, here and in the two getters below.
        return player != null ? player.getVideoWidth() : -1;
    }

    @Override
    public int getMediaHeight() {
        return player != null ? player.getVideoHeight() : -1;
    }

    @Override
    public long getMediaDuration() {
        return player != null ? player.getDuration() : -1;
    }

    @Override
    public int getMediaResId() {
        return resId;
    }

    @Override
    public void setOnMediaEndListener(OnMediaEventListeners listenerFromOutside) {
        this.listener = listenerFromOutside;
    }

    @Override
    public void restartMedia() {
        // After stop the player must be prepared again before start, and it then plays from the
        // start; if prepare fails, the error listener is told and no timed stop is posted.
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
        this.setVisibility(visibility);
    }

    @Override
    public void pauseMedia() {
        if (player != null && player.isPlaying()) {
            LOG.d("pause movie");
            player.pause();
            // The position is kept so continueMedia, or a rebuild after release, resumes from
            // here. The timed stop waits until the player starts again.
            seekTo = player.getCurrentPosition();

            paused = true;
            removeCallbacks(timedStop);
        }
    }

    @Override
    public void reset() {
        // Resetting puts the player in its idle state, and stopped makes the next startMedia
        // reload and prepare the source.
        if (player != null) {
            LOG.d("pause movie");
            player.reset();
            stopped = true;
            removeCallbacks(timedStop);
        }
    }

    @Override
    public long continueMedia() {
        long timeRemaining = -1;

        // Resumes the existing player if it was paused and not stopped, then returns the time
        // left; e.g. a 10000 ms video paused at 4000 returns 6000.
        if (paused && player != null && !stopped && !player.isPlaying()) {
            LOG.d("continue movie");
            if (seekTo > 0) {
                player.seekTo(seekTo);
            }
            player.start();
            asyncStopAfter(userDuration);
            paused = false;
            stopped = false;

            timeRemaining = getMediaDuration() - seekTo;
        } else if (paused && player == null && seekTo >= 0) {
            this.initFrom(getContext(), resId, stopAfterLoop, userDuration, seekTo);
            startMedia();


            timeRemaining = getMediaDuration() - seekTo;
        }

        return timeRemaining;
    }

    @Override
    public void tearDown() {
        // The listener is cleared first, so tearing down triggers no end or error callbacks.
        listener = null;
        teardownPlayer();
    }

    private void teardownPlayer() {
        LOG.d("Tearing down player!");
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();

            player.release();
            // Clearing the field lets prepareMediaPlayer create a fresh player and lets
            // continueMedia take its rebuild path.
            player = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        LOG.d("Movie onCompletion");
        // A looping video is only marked stopped, while a single-play video reports its end to the
        // listener.
        if (!stopAfterLoop) {
            stopped = true;
        }
        if (stopAfterLoop) {
            callEndListeners();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.holder = surfaceHolder;

        this.setVisibility(View.VISIBLE);
        this.requestLayout();

        // Runs a start that was requested before the surface existed.
        if (startAfterSurfaceIsInitialized) {
            startMedia();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        this.holder = surfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.holder = null;
        // The player loses its display with the surface, so it is released; seekTo keeps the
        // position saved at the last pause.
        teardownPlayer();
    }

    @Override
    public boolean isRunning() {
        return player != null && player.isPlaying();
    }
}
