/*
 * A view that plays a raw GIF resource by decoding it into an android.graphics.Movie and redrawing
 * itself frame by frame. init decodes the resource and fixes size and duration, startMedia enables
 * drawing, and onDraw picks the frame from the time elapsed since movieStart, then calls
 * invalidate to schedule the next frame. The clock starts lazily on the first frame drawn after
 * start or restart, and pause and continue shift that start by the paused time. With stopAfterLoop
 * the end is reported once to the listener, and drawing goes on without advancing the frame. init
 * must run before startMedia or continueMedia, which throw while no movie is decoded.
 */
package co.syvizo.m.application.media.implementation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.media.MediaPlayable;
import co.syvizo.m.application.media.MediaType;

import java.io.InputStream;

public class GIFView extends View implements MediaPlayable {

    private static final LLog LOG = LLogImpl.getLogger(GIFView.class);
    /**
     * Duration in ms (2000) used when neither the caller nor the decoded GIF gives a non-zero one.
     */
    private static final long FALLBACK_DURATION = 2 * 1000;

    private Movie gifMovie;
    private InputStream gifInputStream;
    private int movieWidth, movieHeight;
    private long movieDuration;
    private int resId;
    /**
     * Uptime in ms of the first frame drawn in the current run; 0 means the clock has not started
     * yet.
     */
    private long movieStart;
    private long pausedAt;
    private OnMediaEventListeners onMediaEndsListeners;
    private boolean initialized = false;
    private boolean stopAfterLoop = false;
    private boolean paused = false;
    /**
     * Keeps the end from being reported more than once per run; init and restartMedia clear it.
     */
    private boolean listenerCalled = false;
    private int loops = 0;

    public GIFView(Context context) {
        super(context);
    }

    public GIFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewAttributes();
    }

    public GIFView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        setViewAttributes();

    }

    @SuppressLint("NewApi")
    private void setViewAttributes() {

        // setLayerType exists only from Honeycomb on, so older versions keep their default layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }

    /**
     * A duration of 0 makes init fall back to the GIF's own duration.
     */
    public void init(Context context, int resId, boolean stopAfterLoop) {
        init(context, resId, stopAfterLoop, 0);
    }

    /**
     * Resets the run state, decodes the resource and picks the duration: a positive caller value
     * wins, else the GIF's, else the fallback. For example, duration 0 with a GIF reporting 1500
     * gives 1500, and a GIF reporting 0 gives 2000. Drawing stays off until startMedia sets
     * initialized.
     */
    @Override
    public void init(Context context, int resId, boolean stopAfterLoop, int duration) {
        setFocusable(true);
        listenerCalled = false;
        movieStart = 0;
        this.stopAfterLoop = stopAfterLoop;

        this.resId = resId;
        gifInputStream = context.getResources().openRawResource(resId);
        if (gifInputStream == null) {
            ExceptionHandler.logAndSendException(new Exception("Can't display LockScreenTutorial animation, " +
                    "inputStream must not be null!"));
        }

        gifMovie = Movie.decodeStream(gifInputStream);
        movieWidth = gifMovie.width();
        movieHeight = gifMovie.height();
        movieDuration = duration <= 0 ? gifMovie.duration() : duration;

        if (movieDuration == 0) {
            movieDuration = FALLBACK_DURATION;
            LOG.e("Could not get the movie duration, will use fallback duration!");
        }

        LOG.d("Duration of gif: " + movieDuration);

        // The media size has changed, so the view is measured again.
        requestLayout();
    }

    /**
     * The seek position is ignored; the GIF always plays from its first frame.
     */
    @Override
    public void initFrom(Context context, int resId, boolean stopAfterLoop, int duration, int seekTo) {
        LOG.w("InitFrom not implemented yet in GIFView!");
        init(context, resId, stopAfterLoop, duration);
    }

    @Override
    public int getMediaWidth() {
        return movieWidth;
    }

    @Override
    public int getMediaHeight() {
        return movieHeight;
    }

    @Override
    public long getMediaDuration() {
        return movieDuration;
    }

    @Override
    public int getMediaResId() {
        return resId;
    }

    @Override
    public void setOnMediaEndListener(OnMediaEventListeners onMediaEndListener) {
        this.onMediaEndsListeners = onMediaEndListener;
    }

    @Override
    public void setViewVisibility(int visibility) {
        setVisibility(visibility);
    }

    @Override
    public void restartMedia() {
        // With movieStart at 0 the next drawn frame restarts the clock, and the end can be
        // reported again.
        listenerCalled = false;
        movieStart = 0;
    }

    @Override
    public void pauseMedia() {
        // Only the first of several pauses records the time, so repeated calls don't shorten the
        // shift applied on continue.
        if (!paused) {
            pausedAt = SystemClock.uptimeMillis();
        }
        paused = true;
    }

    @Override
    public long continueMedia() {
        if (gifMovie == null) {
            throw new IllegalStateException("Gif movie was never initialized!");
        }

        if (initialized) {
            if (paused && movieStart != 0) {
                // Moves the start forward by the paused time. Started at 10000, paused at 12000
                // and continued at 15000, movieStart becomes 13000, so the elapsed time is 2000
                // again. If no frame was drawn yet, the clock starts on the next draw anyway.
                movieStart += SystemClock.uptimeMillis() - pausedAt;
            }
            paused = false;
            // onDraw stops calling invalidate while paused, so drawing has to be restarted here.
            invalidate();
        }
        else {
            LOG.w("Can't continue media, not initialized completely or never started!");
        }

        // Returns the whole duration, not the time left.
        return getMediaDuration();
    }

    @Override
    public void tearDown() {
        // startMedia and continueMedia throw until init decodes a movie again.
        gifMovie = null;
        initialized = false;
        movieStart = 0;
        paused = false;
    }

    @Override
    public boolean isRunning() {
        // Counts as running only once a frame has been drawn and has set the clock.
        return !paused && initialized && gifMovie != null && movieStart != 0;
    }

    @Override
    public void reset() {
        // Keeps the decoded movie, so startMedia can play it again without init.
        movieStart = 0;
        initialized = false;
        paused = false;
    }

    @Override
    public void startMedia() {
        if (gifMovie == null) {
            throw new IllegalStateException("Gif movie was never initialized!");
        }

        // Drawing starts on the next draw pass of the view; nothing is invalidated here.
        initialized = true;
        paused = false;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.GIF;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!paused && initialized && gifMovie != null) {
            // Stretches the movie to the view without keeping its aspect ratio: a 100x50 GIF in a
            // 300x300 view is scaled by 3 and 6.
            canvas.scale((float) this.getWidth() / (float) getMediaWidth(),
                    (float) this.getHeight() / (float) getMediaHeight());

            long now = SystemClock.uptimeMillis();

            if (movieStart == 0) {
                movieStart = now;
            }

            long elapsedTime = now - movieStart;

            if (stopAfterLoop && elapsedTime >= movieDuration) {

                if (!listenerCalled) {
                    // without a listener the end is reported on a later frame, once one is set
                    if (onMediaEndsListeners != null) {
                        listenerCalled = true;
                        onMediaEndsListeners.onMediaEnd(resId, movieDuration);
                    }
                }

                // No setTime here, so the frame set last stays on screen; invalidate keeps frames
                // coming so a listener set later is still called.
                gifMovie.draw(canvas, 0, 0);
                invalidate();
            }

            else {
                // The frame time wraps around the duration: 3700 ms elapsed with a 1500 ms
                // duration shows the frame at 700.
                int relTime = (int) (elapsedTime % movieDuration);
                gifMovie.setTime(relTime);
                gifMovie.draw(canvas, 0, 0);
                invalidate();
            }
        }
    }
}
