/*
 * Wraps a MediaPlayable and forwards each call to it until an error is recorded. After that, calls
 * hide the view and log a warning instead, and start, restart and continue also report the error
 * to the listener. Starting or continuing playback records a job and posts a check to the media's
 * view for the duration plus two seconds later. Pausing or the media's own end callback marks that
 * job finished; if the check finds it unfinished, the media is treated as frozen, torn down and
 * put into the error state. The guard registers itself as the media's event listener and passes
 * end and error events on to a weakly held outer listener. If that listener is gone, it releases
 * the media instead.
 */
package co.syvizo.a.media;

import android.content.Context;
import android.view.View;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.events.MediaAnalyticsEvent;
import co.syvizo.m.analytics.tracers.misc.actions.MediaAction;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Provides guard logic for the media views.
 * - does track playing state
 * - tracks media duration
 * - provides callback for other classes
 */
public class MediaViewGuard implements MediaPlayable, MediaPlayable.OnMediaEventListeners {
    private static final LLog LOG = LLogImpl.getLogger(MediaViewGuard.class);
    /**
     * This is the tolerance above the nominal media duration before onMediaEnd reports the play
     * time as an overflow.
     */
    private static final long MAX_DURATION_OVERFLOW_MILLIS = 1000;

    /**
     * This becomes null only through releaseResources. After that, every forwarding method logs
     * and does nothing.
     */
    private MediaPlayable media;
    /**
     * This keeps the last id passed to init or initFrom, so getMediaResId can still answer after
     * an error.
     */
    private int resId = 0;
    /**
     * The listener is held weakly, so the guard does not keep it alive. Once it has been
     * collected, callbacks release the media instead.
     */
    private WeakReference<OnMediaEventListeners> eventListener;
    /**
     * Once set by onMediaError or a failed freeze check, this is never cleared in this class, so
     * the guard stays restricted for the rest of its life.
     */
    private boolean errorOccurred = false;
    private MediaType mediaType;
    /**
     * Holds pending freeze checks. setJobFinished matches jobs by getKey, the delayed check by
     * identity.
     */
    private Set<MediaJob> mediaJobs = Collections.synchronizedSet(new HashSet<MediaJob>());

    public MediaViewGuard(MediaPlayable mediaPlayable, OnMediaEventListeners onMediaEventListeners) {
        if (mediaPlayable == null) {
            throw new IllegalArgumentException("MediaPlayable must not be null!");
        } else if (onMediaEventListeners == null) {
            throw new IllegalArgumentException("OnMediaEventListeners must not be null!");
        }
        this.media = mediaPlayable;
        // The guard puts itself between the media and the outer listener, so end and error events
        // reach onMediaEnd and onMediaError here first.
        media.setOnMediaEndListener(this);
        this.eventListener = new WeakReference<OnMediaEventListeners>(onMediaEventListeners);
        // The type is cached here, so getMediaType still works after the media has been released.
        mediaType = media.getMediaType();
    }

    @Override
    public void init(Context context, int resId, boolean stopAfterLoop, int screenWidth) {
        // The id is stored even when the call is refused, so getMediaResId has a fallback.
        this.resId = resId;
        if (!errorOccurred) {
            if (media != null) {
                media.init(context, resId, stopAfterLoop, screenWidth);
            } else {
                LOG.e("Can't init media, media must not be null! Ok if error occurred in forehand.");
            }
        } else {
            restrictAccessBy("init(Context context, int resId, boolean stopAfterLoop, int duration)");
        }
    }

    private void restrictAccessBy(String method) {
        if (media != null) {
            // The view is hidden so a failed media does not stay on screen. The warning is logged
            // even when media is already null.
            media.setViewVisibility(View.INVISIBLE);
        }
        LOG.w("Will not perform " + method +" on media, error occurred in the past! Media set to invisible.");
    }

    @Override
    public void initFrom(Context context, int resId, boolean stopPlayingAfterLoop, int screenWidth, int timeToStart) {
        this.resId = resId;
        if (!errorOccurred) {
            if (media != null) {
                media.initFrom(context, resId, stopPlayingAfterLoop, screenWidth, timeToStart);
            } else {
                LOG.e("Can't init media, media must not be null! Ok if error occurred in forehand.");
            }
        } else {
            restrictAccessBy("initFrom(Context context, int resId, boolean stopAfterLoop, int duration, int seekTo)");
        }
    }

    @Override
    public int getMediaWidth() {
        int mediaWidth = 0;
        if (media != null) {
            mediaWidth = media.getMediaWidth();
        } else {
            LOG.i("Media is null! Can't get width!");
        }
        return mediaWidth;
    }

    @Override
    public int getMediaHeight() {
        int mediaHeight = 0;
        if (media != null) {
            mediaHeight = media.getMediaHeight();
        } else {
            LOG.i("Media is null! Can't get height!");
        }
        return mediaHeight;
    }

    @Override
    public long getMediaDuration() {
        long mediaDuration = 0;
        if (media != null) {
            mediaDuration = media.getMediaDuration();
        } else {
            LOG.i("Media is null! Can't get duration!");
        }
        return mediaDuration;
    }

    @Override
    public int getMediaResId() {
        // This falls back to the stored id when the media has failed or been released, rather than
        // returning 0.
        int mediaResId = resId;
        if (!errorOccurred && media != null) {
            mediaResId = media.getMediaResId();
        } else {
            LOG.i("Media is null or an error occurred! Can't get resource id! Try to restore last id.");
        }
        return mediaResId;
    }

    @Override
    public void setOnMediaEndListener(OnMediaEventListeners mediaEventListener) {
        // This replaces the outer listener, not the media's one, which stays set to this guard.
        // Passing null makes later end and error callbacks release the media.
        eventListener = new WeakReference<OnMediaEventListeners>(mediaEventListener);
    }

    @Override
    public void setViewVisibility(int state) {
        if (!errorOccurred) {
            if (media != null) {
                media.setViewVisibility(state);
            } else {
                LOG.e("Can't set visibility. Media must not be null! Ok if error occurred in forehand.");
            }
        } else {
            restrictAccessBy("setViewVisibility(int visibility)");
        }
    }

    @Override
    public void restartMedia() {
        if (!errorOccurred) {
            if (media != null) {
                media.restartMedia();
            } else {
                LOG.e("Can't restartMedia. Media must not be null! Ok if error occurred in forehand.");
            }
        } else {
            restrictAccessBy("restartMedia()");
            callListenerOnMediaError();
        }
    }

    @Override
    public void pauseMedia() {
        if (!errorOccurred) {
            if (media != null) {
                // Jobs are marked finished before pausing, so a freeze check that is still pending
                // treats the pause as a normal end. continueMedia then schedules a fresh check.
                setJobFinished(resId, getMediaDuration());
                media.pauseMedia();
            } else {
                LOG.e("Can't pause media. Media must not be null! Ok if error occurred in forehand.");
            }
        } else {
            restrictAccessBy("pauseMedia()");
        }
    }

    /**
     * @return -1 if an error occurred, left duration otherwise
     */
    @Override
    public long continueMedia() {
        // This returns 0, not -1, when the call is refused because of an earlier error or a null
        // media.
        long leftDuration = 0;
        if (!errorOccurred) {
            if (media != null) {
                leftDuration = media.continueMedia();
                if (leftDuration != -1) {
                    // The new check waits for the full media duration plus tolerance, not the
                    // remaining time that continueMedia returned. A failed continue (-1) schedules
                    // no check.
                    trackMedia(resId, media.getMediaDuration());
                }
            } else {
                LOG.e("Can't pause media. Media must not be null! Ok if error occurred in forehand.");
            }
        } else {
            restrictAccessBy("continueMedia()");
            callListenerOnMediaError();
        }
        return leftDuration;
    }

    @Override
    public void tearDown() {
        if (!errorOccurred) {
            if (media != null) {
                media.tearDown();
            } else {
                LOG.e("Can't tear down media. Media must not be null! Ok if error occurred in forehand.");
            }
        } else {
            restrictAccessBy("tearDown()");
        }
    }

    @Override
    public boolean isRunning() {
        // This reports false instead of asking the media once an error has occurred or it has been
        // released.
        return (!errorOccurred && media != null) ? media.isRunning() : false;
    }

    @Override
    public void reset() {
        if (!errorOccurred) {
            if (media != null) {
                media.reset();
            } else {
                LOG.e("Can't reset media. Media must not be null! Ok if error occurred in forehand.");
            }
        } else {
            restrictAccessBy("reset()");
        }
    }

    @Override
    public void startMedia() {
        if (!errorOccurred) {
            if (media != null) {
                media.startMedia();
                // Tracking starts only after startMedia returns, so the freeze check's timer
                // begins after the start call.
                trackMedia(getMediaResId(), getMediaDuration());

                MediaAnalyticsEvent.get().trackMedia(getMediaResId(), getListenerClassName(), MediaAction.START,
                        EventLabel.OK, getMediaType());
            } else {
                LOG.e("Can't start media. Media must not be null! Ok if error occurred in forehand.");
            }
        } else {
            // A refused start is still reported to analytics, with an ERROR label, before the
            // listener hears about the error.
            MediaAnalyticsEvent.get().trackMedia(getMediaResId(), getListenerClassName(), MediaAction.START,
                    EventLabel.ERROR, getMediaType());
            restrictAccessBy("startMedia()");
            callListenerOnMediaError();
        }
    }

    @Override
    public View getView() {
        // This returns null after releaseResources. trackMedia is guarded by the media null check,
        // so it never reaches this.
        return media != null ? media.getView() : null;
    }

    @Override
    public MediaType getMediaType() {
        return mediaType;
    }

    /**
     * Marks every job whose key matches the resId and duration given.
     */
    private synchronized void setJobFinished(int resId, long duration) {
        // A throwaway job is built only to compute the key. All stored jobs with that key are
        // marked, so repeated starts of the same media are all covered.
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
        // If the outer listener has been collected, nobody can react to the error, so the media is
        // torn down and dropped instead.
        OnMediaEventListeners l = eventListener.get();
        if (l != null) {
            l.onMediaError();
        } else {
            releaseResources();
        }
    }

    private void releaseResources() {
        if (media != null) {
            media.tearDown();
            media = null;
        }
        // Replacing the reference with an empty one makes getListenerClassName report
        // "listenerIsNull" from now on.
        eventListener = new WeakReference<OnMediaEventListeners>(null);
    }

    @Override
    public void onMediaEnd(int resId, long duration) {
        // For example, with a nominal duration of 5000 ms the limit is 6000 ms. A reported 6500 ms
        // sends a heavy display time event and an overflow of 1500 ms.
        long overflow = getMediaDuration() + MAX_DURATION_OVERFLOW_MILLIS;
        if (duration > overflow) {
            long durationOriginal = getMediaDuration();
            MediaAnalyticsEvent.get().onHeavyDisplayTime(getListenerClassName(), durationOriginal, duration);
            MediaAnalyticsEvent.get().trackTimeOverflow(getMediaResId(), getListenerClassName(), getMediaType(), (duration - durationOriginal));
        }
        MediaAnalyticsEvent.get().trackMedia(getMediaResId(), getListenerClassName(), MediaAction.END,
                EventLabel.OK, getMediaType());
        // The job is looked up by the nominal media duration it was tracked with, not the reported
        // play time.
        setJobFinished(resId, getMediaDuration());
        // The listener is notified last, after analytics and job bookkeeping, so any work it does
        // sees the job already finished.
        callListenerOnMediaEnd(resId, duration);
    }

    @Override
    public void onMediaError() {
        LOG.e("Error occurred in MediaPlayable. Will tear down instance and restrict access!");
        MediaAnalyticsEvent.get().onError(getListenerClassName());
        MediaAnalyticsEvent.get().trackError(getMediaResId(), getListenerClassName(), getMediaType());
        // The media is torn down before the flag is set. The error is then passed on, or the media
        // is released if the listener is gone.
        media.tearDown();
        errorOccurred = true;
        callListenerOnMediaError();
    }

    private void callListenerOnMediaEnd(int resId, long duration) {
        OnMediaEventListeners l = eventListener.get();
        if (l != null) {
            l.onMediaEnd(resId, duration);
        } else {
            releaseResources();
        }
    }

    private String getListenerClassName() {
        String listenerClassName = "listenerIsNull";
        OnMediaEventListeners l = eventListener.get();
        if (l != null) {
            listenerClassName = l.getClass().getName();
        }
        return listenerClassName;
    }

    private void trackMedia(int resId, long durationAim) {
        if (media != null) {
            // This extra wait lets a normal end callback arrive before the check runs. For
            // example, a 5000 ms clip is checked after 7000 ms.
            final long MAX_RETURN_TIME_TOLERANCE = 2000;
            LOG.d("Start tracking media durations for " + resId + "_" + durationAim);
            final MediaJob job = new MediaJob(resId, durationAim);
            addMediaJob(job);
            // View.postDelayed runs the check on the view's UI thread, which is the same thread
            // the end callback is expected on.
            media.getView().postDelayed(new Runnable() {
                public void run() {
                    delayedMediaGuardCallback(job);
                }
            }, (durationAim + MAX_RETURN_TIME_TOLERANCE));
        }
    }

    private void delayedMediaGuardCallback(MediaJob job) {
        // The job is removed only on success. In the freeze path it stays in the set.
        if (movieWasFinished(job)) {
            LOG.d("Tracking: Media successfully finished. OK");
            removeMediaJob(job);
        } else {
            LOG.w("Media seems to be freezing. Sending event and stop media playing!");
            MediaAnalyticsEvent.get().onMediaFreeze(getListenerClassName());
            MediaAnalyticsEvent.get().trackMediaFreeze(getMediaResId(), getListenerClassName(), getMediaType());
            if (media != null) {
                media.tearDown();
            }
            errorOccurred = true;
            callListenerOnMediaError();
        }
    }

    private synchronized boolean movieWasFinished(MediaJob job) {
        for (MediaJob fromSet : mediaJobs) {
            // Jobs are matched by identity, so this finds only the instance created in trackMedia,
            // never a job with an equal key.
            if (fromSet == job) {
                return fromSet.isFinished();
            }
        }
        return false; // If set does not have it's content, it will be a mistake to return true.
    }

    private synchronized void addMediaJob(MediaJob job) {
        LOG.d("Added MediaJob " + job.getKey());
        mediaJobs.add(job);
    }

    private synchronized void removeMediaJob(MediaJob job) {
        for (MediaJob fromSet : mediaJobs) {
            if (fromSet == job) {
                LOG.d("Removed MediaJob " + fromSet.getKey());
                // Returning right after the remove keeps the loop from continuing over a set that
                // was just modified.
                mediaJobs.remove(fromSet);
                return;
            }
        }
        LOG.w("Can't find MediaJob to remove it from set!");
    }

    /**
     * Has no equals or hashCode, so the set relies on identity. setJobFinished compares getKey. resId 12
     * with duration 345 gives "12345".
     */
    private static class MediaJob {

        /**
         * These two fields together form the key that setJobFinished matches on.
         */
        private final int resId;
        private final long duration;
        /**
         * Written by setJobFinished on pause or end, and read once by the delayed freeze check.
         */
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
}
