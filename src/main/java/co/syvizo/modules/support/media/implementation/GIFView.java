/*
 * Plays a raw-resource GIF as a View by decoding it into a Movie and, on each onDraw, drawing the
 * frame for the time elapsed since the first drawn frame, then invalidating to keep the redraw
 * loop going. init must run before startMedia or continueMedia, which throw while no movie is
 * decoded; startMedia only sets the flag that lets onDraw draw. Pausing records the uptime, and
 * continueMedia moves the start time forward by the paused span so the animation resumes on the
 * same frame. With stopAfterLoop, the end listener fires once per start when the elapsed time
 * reaches the duration, and the movie time stops advancing.
 */
package co.syvizo.modules.support.media.implementation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.media.MediaPlayable;
import co.syvizo.modules.support.media.MediaType;

import java.io.InputStream;

public class GIFView extends View implements MediaPlayable {

    private static final LLog LOG = LLog.getLogger(GIFView.class);

    /**
     * Opened by init from the raw resource and handed to Movie.decodeStream.
     */
    private InputStream gifInputStream;
    private Movie gifMovie;

    private int movieWidth, movieHeight;
    /**
     * Length of one loop in ms, from the caller, the GIF itself, or FALLBACK_DURATION.
     */
    private long movieDuration;
    /**
     * Uptime of the first drawn frame; 0 means no frame drawn yet, and onDraw then stamps the
     * current uptime.
     */
    private long movieStart;
    /**
     * Uptime of the first pauseMedia call in a pause, used by continueMedia to shift movieStart.
     */
    private long pausedAt;
    private MediaPlayable.OnMediaEventListeners onMediaEndsListeners;
    private int resId;
    /**
     * Set by startMedia and cleared by reset and tearDown; onDraw draws nothing while false.
     */
    private boolean initialized = false;
    private boolean stopAfterLoop = false;
    private boolean paused = false;
    /**
     * Keeps the end listener to one call until init or restartMedia clears it.
     */
    private boolean listenerCalled = false;
    /**
     * Used when neither the caller nor the decoded GIF supplies a positive duration.
     */
    private static final long FALLBACK_DURATION = 2000;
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
        // Layer types exist only from API 11, so older devices skip the call. The layout
        // constructors reach this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        }
    }

    public void init(Context context, int resId, boolean stopAfterLoop) {
       init(context, resId, stopAfterLoop, 0);
    }

    @Override
    public void initFrom(Context context, int resId, boolean stopAfterLoop, int duration, int seekPos) {
        LOG.w("InitFrom not implemented yet in GIFView!");
        init(context, resId, stopAfterLoop, duration);
    }

    @Override
    public void init(Context context, int resId, boolean stopAfterLoop, int duration) {
        setFocusable(true);

        listenerCalled = false;
        movieStart = 0;
        this.stopAfterLoop = stopAfterLoop;
        this.resId = resId;
        gifInputStream = context.getResources().openRawResource(resId);

        if (gifInputStream == null) {
            ExceptionHandler.logAndSendException(new Exception("Can't display LockScreenTutorial animation, inputStream must not be null!"));
        }
        gifMovie = Movie.decodeStream(gifInputStream);
        this.movieWidth = gifMovie.width();
        this.movieHeight = gifMovie.height();
        // A duration of zero or less means the GIF's own duration is used; e.g. duration 0 with a
        // GIF reporting 1500 gives 1500, and a GIF reporting 0 then falls to 2000 below.
        this.movieDuration = (duration <= 0) ? gifMovie.duration() : duration;
        if (movieDuration == 0) {
            movieDuration = FALLBACK_DURATION;
            LOG.e("Could not get the movie duration, will use fallback duration!");
        }

        LOG.d("Duration of gif: " + movieDuration);

        // Asks for a new layout pass now that a new movie and its size are loaded.
        requestLayout();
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
        onMediaEndsListeners = listener;
    }

    @Override
    public void restartMedia() {
        // Clearing movieStart makes the next onDraw restamp the start time, so playback begins
        // from frame zero and the end listener may fire again.
        listenerCalled = false;
        movieStart = 0;
    }

    @Override
    public void setViewVisibility(int visibility) {
        this.setVisibility(visibility);
    }

    @Override
    public void pauseMedia() {
        // Only the first pause records its time, so repeated pause calls don't shrink the shift
        // applied on continue.
        if (!paused) {
            pausedAt = SystemClock.uptimeMillis();
        }
        this.paused = true;
    }

    @Override
    public long continueMedia() {
        if (gifMovie == null) {
            throw new IllegalStateException("Gif movie was never initialized!");
        }

        if (initialized) {
            // Shifting start by the paused span keeps the elapsed time unchanged; e.g. started at
            // 10000, paused at 12000, continued at 15000 gives start 13000 and elapsed 2000 again.
            // With start 0 no frame was drawn yet, so there is nothing to shift.
            if (paused && movieStart != 0) {
                movieStart += SystemClock.uptimeMillis() - pausedAt;
            }
            this.paused = false;
            invalidate();
        }
        else
        {
            LOG.w("Can't continue media, not initialized completely or never started!");
        }

        // Returns the full loop length, not the time left.
        return getMediaDuration();
    }

    @Override
    public void tearDown() {
        gifMovie = null;
        initialized = false;
        movieStart = 0;
        paused = false;
    }

    @Override
    public boolean isRunning() {
        // Counts as running only once a frame has been drawn, since movieStart is stamped in
        // onDraw.
        return !paused && initialized && gifMovie != null && movieStart != 0;
    }

    @Override
    public void reset() {
        // Unlike tearDown, the decoded movie is kept, so startMedia alone can play it again.
        movieStart = 0;
        initialized = false;
        paused = false;
    }

    @Override
    public void startMedia() {
        if (gifMovie == null) {
            throw new IllegalStateException("Gif movie was never initialized!");
        }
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
              // Stretches the movie to the view's size on each axis separately; e.g. a 100x50 GIF
              // in a 300x300 view scales by 3 and 6.
              canvas.scale((float) getWidth()/ (float) getMediaWidth(), (float) getHeight() / (float) getMediaHeight());

            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) {
                movieStart = now;
            }

            long elapsedTime = now - movieStart;

            // Stop the movie if it should only be played once
            if (stopAfterLoop && elapsedTime >= movieDuration) {
                if (!listenerCalled && onMediaEndsListeners != null) {
                    listenerCalled = true;

                    onMediaEndsListeners.onMediaEnd(resId, movieDuration);
                }

                gifMovie.draw(canvas, 0f, 0f);
                invalidate();
            } else {
                // The elapsed time wraps around the loop length; e.g. duration 2000 and elapsed
                // 4500 show the frame at 500.
                int relTime = (int) ((elapsedTime) % movieDuration);
                gifMovie.setTime(relTime);
                gifMovie.draw(canvas, 0f, 0f);
                invalidate();
            }
        }
    }
}
