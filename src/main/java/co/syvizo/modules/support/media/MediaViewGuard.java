/*
 * Wraps one MediaPlayable, passes control calls on to it and blocks them once playback has failed
 * or frozen. The guard makes itself the wrapped media's listener, so end and error callbacks go
 * through onMediaEnd and onMediaError, get traced and are then passed to the outer listener, which
 * is held only weakly. Each startMedia call, and each continueMedia call that does not return -1,
 * adds a MediaJob and posts a check on the media view for the nominal duration plus 2000 ms.
 * pauseMedia or onMediaEnd must mark the job finished before then, or the check treats the media
 * as frozen. After an error or freeze, errorOccurred stays true and control calls only hide the
 * view and log; start, restart and continue also report an error to the listener.
 */
package co.syvizo.modules.support.media;

import android.content.Context;
import android.view.View;

import co.syvizo.modules.analytics.events.MediaEvent;
import co.syvizo.modules.analytics.tracers.misc.EventLabel;
import co.syvizo.modules.analytics.tracers.misc.MediaTracer;
import co.syvizo.modules.analytics.tracers.misc.actions.MediaAction;
import co.syvizo.modules.log.LLog;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A Wrapper class for movies that are displayed on devices.
 * MediaViewGuard validates the proper functionality of multimedia resources and restricts access
 * after an malfunction.
 *
 *
 * The following conditions are checked:
 * - MediaPlayer in the App is not null
 * - Media has finished after the duration time
 * - (Error-prone hotfix) Media access if error occurred in past
 *
 * Nice to have would be to check if the View is active
 */
public class MediaViewGuard implements MediaPlayable, MediaPlayable.OnMediaEventListeners
{
    private static final LLog LOG = LLog.getLogger(MediaViewGuard.class);

    /**
     * The wrapped player. releaseResources sets it to null once the outer listener is gone, which
     * is why every forwarding method checks it.
     */
    private MediaPlayable media;
    /**
     * Weak so the guard does not keep the listener alive. Once the reference is cleared, the next
     * passed-on callback releases the media instead.
     */
    private WeakReference<OnMediaEventListeners> eventListener;
    /**
     * The last resId given to init or initFrom. It is kept even when an error blocks the call, so
     * getMediaResId can still report it.
     */
    private int resId = 0;
    /**
     * Set by onMediaError or by a failed freeze check and never cleared, so a guard that failed
     * once stays blocked.
     */
    private boolean errorOccurred = false;
    /**
     * Cached at construction, so getMediaType still answers after media has been released.
     */
    private MediaType mediaType;
    /**
     * Jobs whose durations are being watched. The delayed check removes finished jobs; unfinished
     * ones stay in the set.
     */
    private Set<MediaJob> mediaJobs;

    /**
     * Grace period allowed beyond the nominal duration before onMediaEnd reports a display time
     * overflow.
     */
    private static final long MAX_DURATION_OVERFLOW_MILLIS = 1000;

    public MediaViewGuard(MediaPlayable mediaPlayable, OnMediaEventListeners listeners)
    {
        this.mediaJobs = Collections.synchronizedSet(new HashSet<MediaJob>());

        if (mediaPlayable == null)
            throw new IllegalArgumentException("MediaPlayable must not be null!");

        if (listeners == null)
            throw new IllegalArgumentException("OnMediaEventListeners must not be null!");

        this.media = mediaPlayable;
        // Registering here replaces any earlier listener of the media, so its end and error
        // callbacks pass through this guard's tracing before they reach the outer listener.
        this.media.setOnMediaEndListener(this);
        this.eventListener = new WeakReference<OnMediaEventListeners>(listeners);

        this.mediaType = media.getMediaType();
    }

    /**
     * Calls the media directly instead of setViewVisibility, because that method's error branch
     * would lead back here.
     */
    private void restrictAccessBy(String method)
    {
        if (this.media != null)
            this.media.setViewVisibility(View.INVISIBLE);

        LOG.w("Will not perform " + method + " on media, error occurred in the past! Media set to invisible.");
    }

    @Override
    public void init(Context context, int resId, boolean loop, int defaultWidth)
    {
        // Stored before the error check, so getMediaResId can fall back to it even when the init
        // is refused.
        this.resId = resId;

        if (this.errorOccurred == false)
        {
            if (this.media != null)
                this.media.init(context, resId, loop, defaultWidth);
            else
                LOG.e("Can't init media, media must not be null! Ok if error occurred in forehand.");
        }
        else
            restrictAccessBy("init(Context context, int resId, boolean stopAfterLoop, int duration)");
    }

    @Override
    public void initFrom(Context context, int resId, boolean loop, int defaultWidth, int continueAt)
    {
        // Stored before the error check for the same getMediaResId fallback as in init.
        this.resId = resId;

        if (this.errorOccurred == false)
        {
            if (this.media != null)
                this.media.initFrom(context, resId, loop, defaultWidth, continueAt);
            else
                LOG.e("Can't init media, media must not be null! Ok if error occurred in forehand.");
        }
        else
            restrictAccessBy("initFrom(Context context, int resId, boolean stopAfterLoop, int duration, int seekTo)");
    }

    @Override
    public int getMediaWidth()
    {
        // Returns 0 once releaseResources has dropped the media; the error flag is not checked
        // here.
        int mediaWidth = 0;

        if (this.media != null)
            mediaWidth = this.media.getMediaWidth();
        else
            LOG.i("Media is null! Can't get width!");

        return mediaWidth;
    }

    @Override
    public int getMediaHeight()
    {
        int mediaHeight = 0;

        if (this.media != null)
            mediaHeight = this.media.getMediaHeight();
        else
            LOG.i("Media is null! Can't get height!");

        return mediaHeight;
    }

    @Override
    public long getMediaDuration()
    {
        long mediaDuration = 0;

        if (this.media != null)
            mediaDuration = this.media.getMediaDuration();
        else
            LOG.i("Media is null! Can't get duration!");

        return mediaDuration;
    }

    @Override
    public int getMediaResId()
    {
        int mediaResId;

        // Example: after an error, with resId 5 stored by init, 5 is returned whatever the media
        // would report.
        if (this.errorOccurred == true || this.media == null)
        {
            LOG.i("Media is null or an error occurred! Can't get resource id! Try to restore last id.");
            mediaResId = this.resId;
        }
        else
            mediaResId = this.media.getMediaResId();

        return mediaResId;
    }

    @Override
    public void setOnMediaEndListener(OnMediaEventListeners listeners)
    {
        // Only the target of passed-on callbacks changes; the media keeps this guard as its
        // listener.
        this.eventListener = new WeakReference<OnMediaEventListeners>(listeners);
    }

    @Override
    public void setViewVisibility(int visibility)
    {
        if (this.errorOccurred == false)
        {
            if (this.media != null)
                this.media.setViewVisibility(visibility);
            else
                LOG.e("Can't set visibility. Media must not be null! Ok if error occurred in forehand.");
        }
        else
            restrictAccessBy("setViewVisibility(int visibility)");
    }

    @Override
    public void restartMedia()
    {

        if (this.errorOccurred == false)
        {
            if (this.media != null)
                this.media.restartMedia();
            else
                LOG.e("Can't restartMedia. Media must not be null! Ok if error occurred in forehand.");
        }
        else
        {
            // Unlike init or tearDown, a blocked restart also tells the listener, so the caller
            // learns the media will not play.
            restrictAccessBy("restartMedia()");
            callListenerOnMediaError();
        }
    }

    @Override
    public void pauseMedia()
    {
        if(this.errorOccurred == false)
        {
            if (this.media != null)
            {
                // Marks the running job finished before pausing, so the pending delayed check does
                // not count the pause as a freeze. The key uses this.resId and the full duration,
                // the same values continueMedia tracks with.
                setJobFinished(this.resId, getMediaDuration());
                this.media.pauseMedia();
            }
            else
            {
                LOG.e("Can't pause media. Media must not be null! Ok if error occurred in forehand.");
            }
        }
        else
            restrictAccessBy("pauseMedia()");
    }

    @Override
    public long continueMedia()
    {
        long leftDuration = 0;

        if (this.errorOccurred == false)
        {
            if (this.media != null)
            {
                leftDuration = this.media.continueMedia();

                // A result of -1 from the media skips tracking. Otherwise a new job is watched
                // with the full duration, not the returned remaining time, counted from this
                // resume.
                if (leftDuration != -1)
                    trackMedia(this.resId, media.getMediaDuration());
            }
            else
            {
                LOG.e("Can't pause media. Media must not be null! Ok if error occurred in forehand.");
            }
        }
        else
        {
            restrictAccessBy("continueMedia()");
            callListenerOnMediaError();
        }

        // Returns 0 when the call is blocked or the media is null.
        return leftDuration;
    }

    @Override
    public void tearDown()
    {
        if (this.errorOccurred == false)
        {
            if (this.media != null)
                this.media.tearDown();
            else
                LOG.e("Can't tear down media. Media must not be null! Ok if error occurred in forehand.");
        }
        else
            restrictAccessBy("tearDown()");
    }

    @Override
    public boolean isRunning()
    {
        boolean isRunning = false;

        // Reports false once an error has occurred, without asking the media.
        if (this.errorOccurred == false && this.media != null)
        {
            isRunning = this.media.isRunning();
        }

        return isRunning;
    }

    @Override
    public void reset()
    {
        if (this.errorOccurred == false)
        {
            if (this.media != null)
                this.media.reset();
            else
                LOG.e("Can't reset media. Media must not be null! Ok if error occurred in forehand.");
        }
        else
            restrictAccessBy("reset()");
    }

    @Override
    public void startMedia()
    {
        if (this.errorOccurred == false)
        {
            if (this.media != null)
            {
                this.media.startMedia();
                
                // Tracking starts after the media has started, so the freeze delay counts from
                // this call.
                trackMedia(this.getMediaResId(), this.getMediaDuration());

                MediaTracer.trackMedia(this.getMediaResId(), getListenerClassName(), MediaAction.START, EventLabel.OK, this.getMediaType());
           
            }
            else
                LOG.e("Can't start media. Media must not be null! Ok if error occurred in forehand.");
        }
        else
        {
            // The start attempt is traced with an ERROR label before access is restricted and the
            // listener is told.
            MediaTracer.trackMedia(this.getMediaResId(), getListenerClassName(), MediaAction.START, EventLabel.ERROR, this.getMediaType());

            restrictAccessBy("startMedia()");
            callListenerOnMediaError();
        }
    }

    @Override
    public View getView()
    {
        View mediaView = null;

        // Returns null after releaseResources has dropped the media.
        if (this.media != null)
            mediaView = this.media.getView();

        return mediaView;
    }

    @Override
    public MediaType getMediaType()
    {
        return this.mediaType;
    }

    @Override
    public void onMediaEnd(int resId, long duration)
    {
        // Example: with a nominal duration of 10000 ms, a reported 11500 ms exceeds 11000, so a
        // heavy display time event is sent and an overflow of 1500 ms is traced; 10800 ms would
        // pass silently.
        if (duration > this.getMediaDuration() + MAX_DURATION_OVERFLOW_MILLIS)
        {
            long durationOriginal = this.getMediaDuration();
            new MediaEvent().onHeavyDisplayTime(getListenerClassName(), durationOriginal,  duration);

            // TRACK
            MediaTracer.trackTimeOverflow(this.getMediaResId(), getListenerClassName(), getMediaType(), duration - durationOriginal);
        }

        //video was finished fine: sendEvent
        MediaTracer.trackMedia(this.getMediaResId(), getListenerClassName(), MediaAction.END, EventLabel.OK, this.getMediaType());

        // The job is marked finished before the listener runs, so the delayed check finds it done.
        // It is looked up by the nominal duration it was tracked with.
        setJobFinished(resId, this.getMediaDuration());
        // The duration the media reported, not the nominal one, is what the listener receives.
        callListenerOnMediaEnd(resId, duration);
    }

    @Override
    public void onMediaError()
    {
        LOG.e("Error occurred in MediaPlayable. Will tear down instance and restrict access!");

        new MediaEvent().onError(getListenerClassName());

        // TRACK
        MediaTracer.trackError(this.getMediaResId(), getListenerClassName(), getMediaType());


        // Calls the media directly before errorOccurred is set; the guarded tearDown would refuse
        // once the flag is true.
        media.tearDown();
        errorOccurred = true;
        // The listener is told only after the guard is blocked, so any calls it makes in response
        // are already restricted.
        callListenerOnMediaError();
    }

    /**
     * If the listener has been garbage collected, nobody can react to the end, so the media is
     * torn down and dropped instead.
     */
    private void callListenerOnMediaEnd(int resId, long duration)
    {
        OnMediaEventListeners eventListenerInstance = this.eventListener.get();
        if (eventListenerInstance != null)
        {
            eventListenerInstance.onMediaEnd(resId, duration);
        }
        else
        {
            releaseResources();
        }
    }

    /**
     * Falls back to releasing the media in the same way as callListenerOnMediaEnd when the
     * listener is gone.
     */
    private void callListenerOnMediaError()
    {
        OnMediaEventListeners eventListenerInstance = this.eventListener.get();
        if (eventListenerInstance != null)
        {
            eventListenerInstance.onMediaError();
        }
        else
        {
            releaseResources();
        }
    }

    /**
     * Afterwards media is null, so forwarding methods log and return defaults. A later relay calls
     * this again, and the null check skips a second tearDown.
     */
    private void releaseResources()
    {
        if (this.media != null)
        {
            this.media.tearDown();
            this.media = null;
        }

        this.eventListener.clear();
    }

    /**
     * Supplies the source name for traces and events; the placeholder keeps tracing working after
     * the listener is collected.
     */
    private String getListenerClassName()
    {
        String listenerName = "listenerIsNull";
        OnMediaEventListeners eventListenerInstance = this.eventListener.get();

        if (eventListenerInstance != null)
            listenerName = eventListenerInstance.getClass().getName();

        return listenerName;
    }

    /**
     * Watch record for one tracked run. setJobFinished flips finished and the delayed check reads
     * it.
     */
    private static class MediaJob
    {
        private final int resId;
        private final long duration;
        private boolean finished = false;

        public MediaJob(int resId, long duration)
        {
            this.resId = resId;
            this.duration = duration;
        }

        public String getKey()
        {
            // Joins the two numbers as text: resId 7 and duration 3000 give "73000".
            // setJobFinished matches on this key, while the check and removal match on object
            // identity.
            return String.valueOf(resId) + String.valueOf(duration);
        }

        public void setFinished(boolean finished)
        {
            this.finished = finished;
        }

        public boolean isFinished()
        {
            return finished;
        }
    }

    /** Methods for media tracing **/

    /**
     * Guards whether a media has finished within a given time
     * @param resId of media which will be tracked
     * @param durationAim in millis of the media runtime
     */
    private void trackMedia(int resId, long durationAim)
    {
        // With no media nothing is tracked, so no freeze check is scheduled.
        if (this.media != null)
        {
            LOG.d("Start tracking media durations for " + resId + "_" + durationAim);
            // postDelayed runs the check on the view's thread after durationAim plus 2000 ms, such
            // as 12000 ms for a 10000 ms clip. It fires even if the job was finished earlier.
            final MediaJob job = new MediaJob(resId, durationAim);
            addMediaJob(job);

            // Make sure that MediaJob get's finished within approximately set time frame
            media.getView().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Passes the captured job object itself, because the check compares by
                    // reference.
                    delayedMediaGuardCallback(job);
                }
            }, durationAim + 2000);
        }
    }

    /**
     * Runs once for each tracked job. An unfinished job means neither onMediaEnd nor pauseMedia
     * marked it in time, and this is handled like a media error: tear down, block and notify.
     */
    private void delayedMediaGuardCallback(MediaJob job)
    {
        // MediaPlayable failed -> no callback onMediaEnd()
        if (movieWasFinished(job) == false)
        {
            LOG.w("Media seems to be freezing. Sending event and stop media playing!");
            // Send Event
            new MediaEvent().onMediaFreeze(getListenerClassName());

            // TRACK
            MediaTracer.trackMediaFreeze(this.getMediaResId(), getListenerClassName(), getMediaType());

            // The media may already be null after releaseResources.
            if (media != null)
                media.tearDown();

            errorOccurred = true;
            callListenerOnMediaError();
        }
        else
        {
            LOG.d("Tracking: Media successfully finished. OK");
            // Only finished jobs are removed here; an unfinished job stays in the set.
            removeMediaJob(job);
        }
    }

    /**
     * Matches by reference, not by key, so only the job this check was scheduled for counts.
     */
    private synchronized boolean movieWasFinished(MediaJob jobToBeChecked)
    {
        boolean finished;

        // All access to mediaJobs goes through synchronized methods of this guard, so this loop is
        // serialized with the add, remove and mark calls.
        for (MediaJob job : mediaJobs)
        {
            if (job == jobToBeChecked)
            {
                finished = job.isFinished();
                return finished;
            }
        }

        // MediaJob can't be found -> considered as not finished
        return false;
    }

    private synchronized void addMediaJob(MediaJob job)
    {
        LOG.d("Added MediaJob " + job.getKey());
        mediaJobs.add(job);
    }

    private synchronized void removeMediaJob(MediaJob jobToRemove)
    {
        for (MediaJob job : mediaJobs)
        {
            if (job == jobToRemove)
            {
                LOG.d("Removed MediaJob " + job.getKey());
                // Returning right after the removal ends the for-each before its iterator is used
                // again on the changed set.
                mediaJobs.remove(job);
                return;
            }
        }

        LOG.w("Can't find MediaJob to remove it from set!");
    }

    /**
     * Builds a probe job only for its key and marks every tracked job with the same key. If there
     * is none, only a warning is logged.
     */
    private synchronized void setJobFinished(int resId, long duration)
    {
        // Example: pauseMedia with resId 7 and a 3000 ms duration marks a job that continueMedia
        // tracked with the same values, key "73000". A job tracked with a different duration stays
        // unmarked, and its check later reports a freeze.
        MediaJob finished = new MediaJob(resId, duration);
        boolean found = false;

        for (MediaJob job : mediaJobs)
        {
            if (job.getKey().equals(finished.getKey()))
            {
                LOG.d("Set MediaJob finished " + job.getKey());
                job.setFinished(true);
                found = true;
            }
        }

        if (!found)
        {
            LOG.w("Can't find MediaJob to set it finished!");
        }
    }

}
