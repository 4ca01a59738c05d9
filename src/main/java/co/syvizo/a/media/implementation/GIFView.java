/*
 * Plays an animated GIF from a raw resource by decoding it into a Movie and drawing, in onDraw,
 * the frame for the current time, scaled to fill the view. init must run first to decode the
 * resource and fix the duration. startMedia then enables drawing, and each onDraw calls invalidate
 * again, so frames keep coming until paused. Time is measured on the uptime clock from movieStart,
 * where 0 means no frame has been drawn yet. pauseMedia and continueMedia shift that start so that
 * time spent paused is skipped.
 */
package co.syvizo.a.media.implementation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.media.MediaPlayable;
import co.syvizo.a.media.MediaType;

import java.io.InputStream;

/**
 * A class to create a animated GIF.<br />
 */
public class GIFView extends View implements MediaPlayable {

    private static final LLog LOG = LLogImpl.getLogger(GIFView.class);

    /**
     * Duration in ms used when neither the caller nor the GIF gives one; it also keeps the modulo
     * in onDraw from dividing by zero.
     */
    private static final long FALLBACK_DURATION = 2000;

    private InputStream gifInputStream;
    private Movie gifMovie;
    private int movieWidth, movieHeight;
    private long movieDuration;
    /**
     * Uptime in ms of the first drawn frame; 0 means not started, and the next onDraw sets it.
     */
    private long movieStart;
    /**
     * Uptime in ms when the current pause began; only continueMedia reads it.
     */
    private long pausedAt;
    private int resId;
    private OnMediaEventListeners onMediaEndsListeners;
    /**
     * Set by startMedia; onDraw draws nothing until it is true.
     */
    private boolean initialized = false;
    private boolean stopAfterLoop = false;
    private boolean paused = false;
    /**
     * Makes the end listener fire only once per play-through; init and restartMedia clear it.
     */
    private boolean listenerCalled = false;
    private int loops = 0;

    @Override
    public View getView() {
        return this;
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.GIF;
    }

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

    /**
     * Only the constructors that take attributes call this; the single-argument constructor keeps
     * the default layer type.
     */
    @SuppressLint("NewApi")
    private void setViewAttributes() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Disable hardware acceleration, animated GIFs are not drawn correctly with it
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * A duration of 0 means the GIF's own length is used.
     */
    public void init(Context context, int resId, boolean stopAfterLoop) {
        init(context, resId, stopAfterLoop, 0);
    }

    @Override
    public void init(Context context, int resId, boolean stopAfterLoop, int duration) {
        setFocusable(true);

        this.listenerCalled = false;
        this.movieStart = 0;
        this.stopAfterLoop = stopAfterLoop;

        this.resId = resId;
        this.gifInputStream = context.getResources().openRawResource(resId);
        if (this.gifInputStream == null) {
            ExceptionHandler.logAndSendException(new Exception("Can't display LockScreenTutorial animation, inputStream must not be null!"));
        }
        this.gifMovie = Movie.decodeStream(this.gifInputStream);

        this.movieWidth = gifMovie.width();
        this.movieHeight = gifMovie.height();

        // A positive caller duration overrides the length stored in the GIF.
        this.movieDuration = (duration > 0) ? duration : gifMovie.duration();

        if (movieDuration == 0) {
            this.movieDuration = FALLBACK_DURATION;
            LOG.e("Could not get the movie duration, will use fallback duration!");
        }

        LOG.d("Duration of gif: " + movieDuration);

        this.requestLayout();
    }

    @Override
    public void initFrom(Context context, int resId, boolean stopAfterLoop, int duration, int seekTo) {
        // TODO Implement!
        LOG.w("InitFrom not implemented yet in GIFView!");
        init(context ,resId, stopAfterLoop, duration);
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
    public void setOnMediaEndListener(OnMediaEventListeners listener) {
        this.onMediaEndsListeners = listener;
    }

    @Override
    public void setViewVisibility(int visibility) {
        this.setVisibility(visibility);
    }

    @Override
    public void restartMedia() {
        // With movieStart at 0, the next onDraw treats its frame as the first, so the GIF starts
        // over and the end listener may fire again.
        this.listenerCalled = false;
        this.movieStart = 0;
    }

    @Override
    public void pauseMedia() {
        // The pause time is kept so continueMedia can shift movieStart past it. Resuming shows
        // the frame where the pause began.
        if (!paused) {
            // Only the first of repeated pause calls records the time, so later calls don't move
            // it.
            pausedAt = SystemClock.uptimeMillis();
        }
        this.paused = true;
    }

    @Override
    public long continueMedia() {
        if (gifMovie == null) throw new IllegalStateException("Gif movie was never initialized!");

        // Before startMedia there is nothing to resume, so only a warning is logged.
        if (initialized) {
            if (paused && movieStart != 0) {
                // Example: movieStart 9,000, paused at 10,000 and resumed at 13,000 gives
                // movieStart 12,000, so elapsed time is 1,000 again, as at the pause. While
                // movieStart is still 0, no frame has been drawn and the first draw sets it.
                movieStart += SystemClock.uptimeMillis() - pausedAt;
            }
            this.paused = false;
            // onDraw stops calling invalidate while paused, so this restarts the draw loop.
            invalidate();
        } else {
            LOG.w("Can't continue media, not initialized completely or never started!");
        }

        // The full duration is returned, not the time left.
        return getMediaDuration();
    }

    @Override
    public void tearDown() {
        // Unlike reset, this drops the movie, so startMedia and continueMedia throw until init
        // runs again.
        this.gifMovie = null;

        this.initialized = false;
        this.movieStart = 0;
        this.paused = false;
    }

    @Override
    public boolean isRunning() {
        // movieStart != 0 means at least one frame has been drawn since the last start or restart.
        return !paused && initialized && gifMovie != null && movieStart != 0;
    }

    @Override
    public void reset() {
        this.movieStart = 0;
        this.initialized = false;
        this.paused = false;
    }

    @Override
    public void startMedia() {
        if (gifMovie == null) throw new IllegalStateException("Gif movie was never initialized!");
        this.initialized = true;
        this.paused = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (!paused) {
            if (initialized) {
                if (gifMovie != null) {
                    // Scales movie pixels to the view size, e.g. a 200x150 GIF in a 400x300 view
                    // draws at 2x in both directions.
                    canvas.scale((float) this.getWidth() / (float) this.getMediaWidth(), (float) this.getHeight() / (float) this.getMediaHeight());
                    long now = android.os.SystemClock.uptimeMillis();

                    if (movieStart == 0) {   // first time
                        movieStart = now;
                    }

                    long elapsedTime = now - movieStart;

                    // Once a play-once GIF has run its duration, the listener fires a single time
                    // and the frame last chosen by setTime is drawn again, while invalidate keeps
                    // the redraws going.
                    if (stopAfterLoop && elapsedTime >= movieDuration) {
                        if (!listenerCalled && onMediaEndsListeners != null) {
                            listenerCalled = true;
                            onMediaEndsListeners.onMediaEnd(resId, movieDuration);
                        }
                        gifMovie.draw(canvas, 0f, 0f);
                        invalidate();
                    } else {
                        // Example: duration 2000 and elapsed 4500 give frame time 500, which makes
                        // the GIF loop.
                        int relTime = (int) ((elapsedTime) % movieDuration);
                        gifMovie.setTime(relTime);
                        gifMovie.draw(canvas, 0f, 0f);
                        invalidate();
                    }

                }
            }
        }
    }
}
