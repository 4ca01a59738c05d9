/*
 * Reports media playback outcomes for analytics through one shared instance obtained from get().
 * The on... methods raise a Media-category event through the inherited doRaise. The track...
 * methods resolve a media name from the resource id and store a row through
 * getDbAnalytics().createAndStore under EventCategory.MEDIA, with the media type's ordinal as a
 * numeric value. MediaViewGuard pairs an on... call with a track... call for errors, freezes and
 * overlong playback.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.tracers.misc.actions.MediaAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.media.MediaType;

public class MediaAnalyticsEvent extends AnalyticsEventBase {

    private static final LLog LOG = LLogImpl.getLogger(MediaAnalyticsEvent.class);

    /**
     * Action names passed to doRaise; each on... method raises exactly one of them.
     */
    public enum Action {
        UnknownError,
        HeavyDisplayTime,
        MediaFreeze,
        ;
    }
    
    /**
     * Created once in the static initializer; the private constructor keeps get() returning this
     * same object.
     */
    private static MediaAnalyticsEvent instance;
    
    static {
        instance = new MediaAnalyticsEvent();
    }
    
    private MediaAnalyticsEvent() {
    }
    
    public void onError(String listenerName) {
        doRaise(ProductAnalyticsCategory.Media, Action.UnknownError, listenerName);
    }
    
    /**
     * The overrun is clamped to Integer.MAX_VALUE so the int cast cannot wrap, e.g. aim 3000 and
     * duration 4500 give 1500.
     */
    public void onHeavyDisplayTime(String listenerName, long durationAim, long duration) {
        long timeOverAimMillis = duration - durationAim;

        if (timeOverAimMillis > Integer.MAX_VALUE) {
            timeOverAimMillis = Integer.MAX_VALUE;
        }

        doRaise(ProductAnalyticsCategory.Media, Action.HeavyDisplayTime, listenerName, (int) timeOverAimMillis);
    }

    public void onMediaFreeze(String listenerName) {
        doRaise(ProductAnalyticsCategory.Media, Action.MediaFreeze, listenerName);
    }
    
    public void trackMedia(int resID, String listenerName, MediaAction action, EventLabel label, MediaType mediaType) {
        String movie = getMediaNameById(resID);
        putInDao(listenerName, action, label, mediaType, movie);
    }

    /**
     * Logs the event, then stores it with the type's ordinal as its number, so MP4 is stored as 0
     * and GIF as 1.
     */
    private void putInDao(String listenerName, MediaAction action, EventLabel label, MediaType mediaType, String movie) {
        LOG.d("Track: Media, " + action.name() + ", " + label.name() + ", " +
                        mediaType.name() + ", " + movie);
        
        getDbAnalytics().createAndStore(EventCategory.MEDIA, action, label,
                        listenerName, movie, mediaType.ordinal());
    }


    private String getMediaNameById(int resID) {
        // TODO: Implement this here
        return "unknown_movie";
    }
    
    /**
     * Stores the ordinal as a long together with overflowMillis.
     */
    public void trackTimeOverflow(int resID, String listenerName, MediaType mediaType, long overflowMillis) {
        String movie = getMediaNameById(resID);
        LOG.d("Track: Media, overflow, wastful, " + mediaType.name() + ", " + movie);
        getDbAnalytics().createAndStore(EventCategory.MEDIA, MediaAction.TIME_OVERFLOW, EventLabel.WASTEFUL, listenerName,
                        movie, (long) mediaType.ordinal(), overflowMillis);
    }

    public void trackError(int resID, String listenerName, MediaType mediaType) {
        String movie = getMediaNameById(resID);
        putInDao(listenerName, MediaAction.TIME_OVERFLOW, EventLabel.ERROR, mediaType, movie);
    }

    public void trackMediaFreeze(int mediaResId, String listenerName, MediaType mediaType) {
        String movie = getMediaNameById(mediaResId);
        putInDao(listenerName, MediaAction.FREEZE, EventLabel.NONE, mediaType, movie);
    }

    public static MediaAnalyticsEvent get() {
        return instance;
    }
}
