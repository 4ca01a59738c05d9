/*
 * Drives a MovieView inside a Robolectric activity, where ShadowMediaPlayer plays a registered
 * 10-second clip and ShadowLooper moves the main-thread clock forward. Each test gives the view
 * its surface and registers the clip's media info before init and startMedia. It then idles the
 * looper to let playback time pass and checks isRunning, after a pause and resume in one test and
 * after a restart in the other.
 */
package co.syvizo.m.application.media.implementation;

import android.app.Activity;

import co.syvizo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * A clip with a timed stop plays on the view's surface and can be paused and resumed.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieViewTest {

    @Test
    public void aClipPausedBeforeItsTimedStopResumes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MovieView movie = new MovieView(activity);
        activity.setContentView(movie);
        // The surface callback is invoked directly so that the view already has its holder's
        // surface when playback starts.
        movie.surfaceCreated(movie.getHolder());
        // The key must be the same android.resource URI built from the package name and raw id, or
        // ShadowMediaPlayer has no info for the source; MediaInfo(10000, 0) means a 10000 ms clip
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + R.raw.gtm_analytics),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        movie.init(activity, R.raw.gtm_analytics, true, 1000);
        movie.startMedia();
        // The 300 ms idle keeps the pause well before the 1000 passed to init; the 1 s idle while
        // paused would carry past it if paused time counted.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        movie.pauseMedia();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        movie.continueMedia();

        assertTrue(movie.isRunning());
    }

    @Test
    public void aRestartedClipPlaysItsFullTimedDuration() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MovieView movie = new MovieView(activity);
        activity.setContentView(movie);
        movie.surfaceCreated(movie.getHolder());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + R.raw.gtm_analytics),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        movie.init(activity, R.raw.gtm_analytics, true, 1000);
        movie.startMedia();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        // Two 600 ms idles total 1200 ms, more than the 1000 passed to init, so isRunning can only
        // hold if the restart began a new timed run.
        movie.restartMedia();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        assertTrue(movie.isRunning());
    }
}
