/*
 * Sits between a MediaPlayable and its owner: it registers itself as the media's listener,
 * forwards control calls and records start, end, error, freeze and overlong-playback analytics.
 * Each start or resume schedules a delayed check that expects its MediaJob to be marked finished
 * by onMediaEnd or pauseMedia; otherwise playback counts as frozen. Once errorOccurred is set,
 * control calls no longer reach the media and hide the view instead. The owner is held weakly; if
 * it is gone, the next end or error tears the media down and drops it.
 */
package co.syvizo.m.application.media;

import android.content.Context;
import android.view.View;

import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.events.MediaAnalyticsEvent;
import co.syvizo.m.analytics.tracers.misc.actions.MediaAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Wraps an MediaPlayable instance. Tracks state and durations for analytics.
 * Hides all control methods and provide them in a secure way. Check for restrictions or shut down if needed.
 */
public class MediaViewGuard implements MediaPlayable, MediaPlayable.OnMediaEventListeners {

    /**
     * onMediaEnd counts playback as overlong only beyond the media duration plus this margin. With
     * a 3000 ms media, a reported 4000 is ignored, and 4200 is reported as 1200 ms over.
     */
    private static final long MAX_DURATION_OVERFLOW_MILLIS = 1000; // add safety duration to distinguish between overquotes and wastefulness
    private static final LLog LOG = LLogImpl.getLogger(MediaViewGuard.class);

    /**
     * Last resource id passed to init or initFrom; getMediaResId falls back to it once the media
     * is unusable, and pause and continue build job keys from it.
     */
    private int resId = 0;

    private MediaPlayable media;
    /**
     * Set by onMediaError or a detected freeze and never cleared here, so the guard stays
     * restricted for its lifetime.
     */
    private boolean errorOccurred = false;
    /**
     * Weak, so the guard does not keep its owner alive; a cleared reference makes the next end or
     * error callback call releaseResources.
     */
    private WeakReference<OnMediaEventListeners> eventListener;
    private MediaType mediaType;
    /**
     * Pending duration checks; MediaJob has no equals or hashCode, so entries are distinct by
     * identity even when their keys match.
     */
    private Set<MediaJob> mediaJobs = Collections.synchronizedSet(new HashSet<MediaJob>());

    /**
     * Both arguments are required. The guard replaces any listener already set on mediaPlayable
     * with itself and caches the media type, which analytics calls keep using after the media is
     * released.
     */
    public MediaViewGuard(MediaPlayable mediaPlayable, OnMediaEventListeners mediaEventListener) {

        if (null == mediaPlayable) {
            throw new IllegalArgumentException("MediaPlayable must not be null!");
        }

        if (null == mediaEventListener) {
            throw new IllegalArgumentException("OnMediaEventListeners must not be null!");
        }

        this.media = mediaPlayable;
        this.media.setOnMediaEndListener(this); // routing events
        this.eventListener = new WeakReference<OnMediaEventListeners>(mediaEventListener);
        this.mediaType = media.getMediaType();
    }

    @Override
    public void init(Context context, int resId, boolean stopAfterLoop, int duration) {
        // Stored before the error check, so the id is kept even when the call is refused.
        this.resId = resId;

        if (false == errorOccurred) {
            if (null != media) {
                media.init(context, resId, stopAfterLoop, duration);
            }
            else {
                LOG.e("Can't init media, media must not be null! Ok if error occurred in forehand.");
            }
        }
        else { // initialization not allowed
            restrictAccessBy("init(Context context, int resId, boolean stopAfterLoop, int duration)");
        }
    }

    /**
     * Hides the view if one still exists; the refused call itself is dropped.
     */
    private void restrictAccessBy(String callerMethod) {
        if (null != media) {
            media.setViewVisibility(View.INVISIBLE);
        }

        LOG.w("Will not perform " + callerMethod + " on media, error occurred in the past! Media set to invisible.");
    }

    @Override
    public void initFrom(Context context, int resId, boolean stopAfterLoop, int duration, int seekTo) {
        this.resId = resId;

        if (false == errorOccurred) {
            if (null != media) {
                media.initFrom(context, resId, stopAfterLoop, duration, seekTo);
            }
            else {
                LOG.e("Can't init media, media must not be null! Ok if error occurred in forehand.");
            }
        }
        else { // initialization not allowed
            restrictAccessBy("initFrom(Context context, int resId, boolean stopAfterLoop, int duration, int seekTo)");
        }
    }

    @Override
    public int getMediaWidth() {
        int width = 0;
        if (null != media) {
            width = media.getMediaWidth();
        }
        else {
            LOG.i("Media is null! Can't get width!");
        }
        return width;
    }

    @Override
    public int getMediaHeight() {
        int height = 0;
        if (null != media) {
            height = media.getMediaHeight();
        }
        else {
            LOG.i("Media is null! Can't get height!");
        }
        return height;
    }

    @Override
    public long getMediaDuration() {
        long duration = 0;
        if (null != media) {
            duration = media.getMediaDuration();
        }
        else {
            LOG.i("Media is null! Can't get duration!");
        }
        return duration;
    }

    /**
     * If an error occurred before, the last resId that has been set is returned
     */
    @Override
    public int getMediaResId() {
        int returnStoredId = 0;
        if (false == errorOccurred && null != media) {
            returnStoredId = media.getMediaResId();
        }
        else {
            LOG.i("Media is null or an error occurred! Can't get resource id! Try to restore last id.");
            // After init with id 42 and a later error this returns 42; with no init ever made it
            // returns 0.
            returnStoredId = resId;
        }
        return returnStoredId;
    }

    @Override
    public void setOnMediaEndListener(OnMediaEventListeners mediaEndListener) {
        // Replaces only the owner notified by this guard; the wrapped media keeps reporting to the
        // guard.
        this.eventListener = new WeakReference<OnMediaEventListeners>(mediaEndListener);
    }

    @Override
    public void setViewVisibility(int visibility) {
        if (false == errorOccurred) {
            if (null != media) {
                media.setViewVisibility(visibility);
            }
            else {
                LOG.e("Can't set visibility. Media must not be null! Ok if error occurred in forehand.");
            }
        }
        else {
            restrictAccessBy("setViewVisibility(int visibility)");
        }
    }

    @Override
    public void restartMedia() {
        if (false == errorOccurred) {
            if (null != media) {
                media.restartMedia();
            }
            else {
                LOG.e("Can't restartMedia. Media must not be null! Ok if error occurred in forehand.");
            }
        }
        else {
            restrictAccessBy("restartMedia()");
            // Unlike the other refused calls, restart, continue and start also report the error to
            // the owner, or release resources if the owner is gone.
            callListenerOnMediaError();
        }
    }

    @Override
    public void pauseMedia() {
        if (false == errorOccurred) {
            if (null != media) {
                // Marking the running job finished keeps the pending delayed check from treating
                // the pause as a freeze; it matches a job scheduled with the same resId and full
                // media duration.
                setJobFinished(resId, getMediaDuration()); // for asking if time has timed out
                media.pauseMedia();
            }
            else {
                LOG.e("Can't pause media. Media must not be null! Ok if error occurred in forehand.");
            }
        }
        else {
            restrictAccessBy("pauseMedia()");
        }
    }

    @Override
    public long continueMedia() {
        long leftDuration = 0;
        if (false == errorOccurred) {
            if (null != media) {
                leftDuration = media.continueMedia();

                // -1 means nothing was resumed. Otherwise a new check is scheduled for the full
                // media duration, not leftDuration, so for a 5000 ms media it fires 7000 ms after
                // the resume.
                if (leftDuration != -1) {
                    /** To track frozen video after pause */
                    trackMedia(resId, media.getMediaDuration());
                }
            }
            else {
                LOG.e("Can't pause media. Media must not be null! Ok if error occurred in forehand.");
            }
        }
        else {
            restrictAccessBy("continueMedia()");
            callListenerOnMediaError();
        }

        return leftDuration;
    }

    @Override
    public void tearDown() {
        if (false == errorOccurred) {
            if (null != media) {
                media.tearDown();
            }
            else {
                LOG.e("Can't tear down media. Media must not be null! Ok if error occurred in forehand.");
            }
        }
        else {
            restrictAccessBy("tearDown()");
        }
    }

    @Override
    public boolean isRunning() {
        // Reports false after an error or release, whatever the media's own state.
        return false == errorOccurred && null != media ? media.isRunning() : false;
    }

    @Override
    public void reset() {
        if (false == errorOccurred) {
            if (null != media) {
                media.reset();
            }
            else {
                LOG.e("Can't reset media. Media must not be null! Ok if error occurred in forehand.");
            }
        }
        else {
            restrictAccessBy("reset()");
        }
    }

    @Override
    public void startMedia() {
        if (false == errorOccurred) {
            if (null != media) {
                // Tracking begins after startMedia returns, so the delayed check is measured from
                // here.
                media.startMedia();
                trackMedia(getMediaResId(), getMediaDuration());
                MediaAnalyticsEvent.get().trackMedia(getMediaResId(), this.getListenerClassName(), MediaAction.START, EventLabel.OK, getMediaType());
            }
            else {
                LOG.e("Can't start media. Media must not be null! Ok if error occurred in forehand.");
            }
        }
        else {
            // The failed start is recorded before the view is hidden and the owner is notified.
            MediaAnalyticsEvent.get().trackMedia(getMediaResId(), this.getListenerClassName(), MediaAction.START, EventLabel.ERROR, getMediaType());
            restrictAccessBy("startMedia()");
            callListenerOnMediaError();
        }
    }

    @Override
    public View getView() {
        // null once releaseResources has dropped the media.
        return null != media ? media.getView() : null;
    }

    @Override
    public MediaType getMediaType() {
        return this.mediaType;
    }

    /**
     * Jobs are told apart by getKey, not by equals, so setJobFinished walks the set comparing keys;
     * resId 12 with duration 3456 gives "123456". The delayed check looks for its own job.
     */
    private static class MediaJob {
        private final int resId;
        private final long duration;
        private boolean finished = false;

        public MediaJob(int resId, long duration) {
            this.resId = resId;
            this.duration = duration;
        }

        public String getKey() {
            return String.valueOf(resId) + String.valueOf(duration);
        }

        public boolean isFinished() {
            return finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }
    }

    /**
     * Marks every job found with a matching key.
     */
    private synchronized void setJobFinished(int resId, long duration) {
        // Used only as a probe for its key; it is never added to the set.
        MediaJob finishedJob = new MediaJob(resId, duration);
        boolean found = false;

        for (MediaJob fromSet : mediaJobs) {
            if (fromSet.getKey().equals(finishedJob.getKey())) {
                LOG.d("Set MediaJob finished " + fromSet.getKey());
                fromSet.setFinished(true);
                found = true;
            }
        }

        if (!found) {
            LOG.w("Can't find MediaJob to set it finished!");
        }
    }

    private void callListenerOnMediaError() {
        // With no owner left to react to the error, the media is shut down and released instead.
        OnMediaEventListeners listener = eventListener.get();
        if (null != listener) listener.onMediaError();
        else releaseResources();
    }

    /**
     * Afterwards control calls only log; eventListener is cleared from here on.
     */
    private void releaseResources() {
        if (null != media) {
            media.tearDown();
            media = null;
        }

        // From here on every listener lookup is null, so getListenerClassName reports
        // listenerIsNull and later callbacks end in this method again.
        eventListener.clear();
    }

    @Override
    public void onMediaEnd(int resId, long duration) {
        // getMediaDuration is 0 once the media was released, so any end reported with a duration
        // above 1000 then counts as overflow.
        long overflow = getMediaDuration() + MAX_DURATION_OVERFLOW_MILLIS; // safety value
        if (duration > overflow) {
            long durationOriginal = getMediaDuration();
            MediaAnalyticsEvent.get().onHeavyDisplayTime(getListenerClassName(), durationOriginal, duration);
            MediaAnalyticsEvent.get().trackTimeOverflow(getMediaResId(), getListenerClassName(), getMediaType(), duration - durationOriginal);
        }
        
        MediaAnalyticsEvent.get().trackMedia(getMediaResId(), getListenerClassName(), MediaAction.END, EventLabel.OK, getMediaType());
        // Marks this end's job so the pending check reports no freeze; this happens before the
        // owner is notified.
        setJobFinished(resId, getMediaDuration()); // to be sure they are set finished in any case
        callListenerOnMediaEnd(resId, duration);
    }

    @Override
    public void onMediaError() {
        LOG.e("Error occurred in MediaPlayable. Will tear down instance and restrict access!");
        MediaAnalyticsEvent.get().onError(getListenerClassName());
        MediaAnalyticsEvent.get().trackError(getMediaResId(), getListenerClassName(), getMediaType());
        // Analytics is sent first while the id is still readable from the media, then teardown,
        // then the flag so later control calls are refused.
        media.tearDown();
        errorOccurred = true;
        callListenerOnMediaError();
    }

    private void callListenerOnMediaEnd(int resId, long duration) {
        OnMediaEventListeners listener = eventListener.get();
        if (null != listener) listener.onMediaEnd(resId, duration);
        else releaseResources();
    }

    private String getListenerClassName() {
        String name = "listenerIsNull";
        OnMediaEventListeners listener = eventListener.get();
        if (null != listener) {
            name = listener.getClass().getName();
        }

        return name;
    }

    /**
     * Schedules one freeze check per call: the job joins the set and is examined durationAim plus
     * 2000 ms later on the view's message queue, e.g. after 5000 ms for a 3000 ms aim. Nothing is
     * scheduled once the media was released.
     */
    private void trackMedia(int resId, final long durationAim) {
        if (null != media) {
            LOG.d("Start tracking media durations for " + resId + "_" + durationAim);
            final MediaJob job = new MediaJob(resId, durationAim);
            addMediaJob(job);
            media.getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    delayedMediaGuardCallback(job);
                }
            }, durationAim + 2000);
        }
    }

    /**
     * This method is called delayed by the durationAim time plus two seconds.
     * If the matching job in mediaJobs (same durationAim and resId) is still not finished,
     * then there was no call to onMediaEnd, hence the Media doesn't behave appropriately
     * @param job contains resId and durationAim hence it can be easily compared if such a job already exists
     */
    private void delayedMediaGuardCallback(MediaJob job) {
        // A finished job is removed from the set; an unfinished one triggers freeze handling.
        if (movieWasFinished(job)) {
            LOG.d("Tracking: Media successfully finished. OK");
            removeMediaJob(job);
        }
        else {
            LOG.w("Media seems to be freezing. Sending event and stop media playing!");
            MediaAnalyticsEvent.get().onMediaFreeze(getListenerClassName());
            MediaAnalyticsEvent.get().trackMediaFreeze(getMediaResId(), getListenerClassName(), getMediaType());

            // media may already be null if the owner vanished earlier.
            if (media != null) {
                media.tearDown();
            }

            errorOccurred = true;
            callListenerOnMediaError();
        }
    }

    private synchronized boolean movieWasFinished(MediaJob job) {
        for (MediaJob fromSet : mediaJobs) {
            // Compares by identity, not key, so only the job this check scheduled counts, and a
            // job no longer in the set reads as not finished.
            if (fromSet == job) {
                return fromSet.isFinished();
            }
        }

        return false;
    }

    private synchronized void addMediaJob(MediaJob job) {
        LOG.d("Added MediaJob " + job.getKey());
        mediaJobs.add(job);
    }
    
    private synchronized void removeMediaJob(MediaJob job) {
        for (MediaJob fromSet : mediaJobs) {
            // Returns right after removal, so the loop never continues over the modified set.
            if (fromSet == job) {
                LOG.d("Removed MediaJob " + fromSet.getKey());
                mediaJobs.remove(fromSet);
                return;
            }
        }

        LOG.w("Can't find MediaJob to remove it from set!");
    }
}
