/*
 * Records media playback events as analytics entries in the MEDIA category. Every public method
 * first turns the raw resource id into a name with getMediaNameById. trackMedia, trackError and
 * trackMediaFreeze then pass a given or fixed action and label to putInDao, while
 * trackTimeOverflow stores its entry directly with the overflow amount as an extra value. The
 * media type is stored by ordinal, so reordering MediaType constants changes what earlier stored
 * entries mean.
 */
package co.syvizo.modules.analytics.tracers.misc;

import co.syvizo.R;
import co.syvizo.database.dao.AnalyticsDao;
import co.syvizo.m.analytics.tracers.misc.actions.MediaAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.media.MediaType;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;

/**
 * Stores analytics entries for media playback
 */
public class MediaTracer {

    private static final LLog LOG = LLogImpl.getLogger(MediaTracer.class);

    public static void trackMedia(int mediaId, String postfix, MediaAction mediaAction, EventLabel label, MediaType mediaType) {
        String mediaIdString = getMediaNameById(mediaId);
        putInDao(postfix, mediaAction, label, mediaType, mediaIdString);
    }

    /**
     * Adds timeOverflow as a second long value after the media type ordinal, always under the
     * TIME_OVERFLOW action and WASTEFUL label.
     */
    public static void trackTimeOverflow(int mediaId, String postfix, MediaType mediaType, long timeOverflow) {
        String mediaIdString = getMediaNameById(mediaId);

        // Tracking output
        LOG.d("Track: Media, overflow, wastful, " + mediaType.name() + ", " + mediaIdString);

        // Save analytics entry
        AnalyticsDao.createAndStore(EventCategory.MEDIA, MediaAction.TIME_OVERFLOW, EventLabel.WASTEFUL,
                postfix, mediaIdString, Long.valueOf(mediaType.ordinal()), Long.valueOf(timeOverflow));
    }

    /**
     * Stored under the TIME_OVERFLOW action as well, told apart from overflow entries only by the
     * ERROR label.
     */
    public static void trackError(int mediaId, String postfix, MediaType mediaType) {
        String mediaIdString = getMediaNameById(mediaId);
        putInDao(postfix, MediaAction.TIME_OVERFLOW, EventLabel.ERROR, mediaType, mediaIdString);
    }

    /**
     * Freeze events always carry the NONE label.
     */
    public static void trackMediaFreeze(int mediaId, String postfix, MediaType mediaType) {
        String mediaIdString = getMediaNameById(mediaId);
        putInDao(postfix, MediaAction.FREEZE, EventLabel.NONE, mediaType, mediaIdString);
    }

    /**
     * Shared path for three public methods: logs the event, then stores it with the media type
     * ordinal as its only long value.
     */
    private static void putInDao(String postfix, MediaAction mediaAction, EventLabel label, MediaType mediaType, String mediaIdString) {

        // Tracking output
        LOG.d("Track: Media, " + mediaAction.name() + ", " + label.name() + ", " + mediaType.name() + ", " + mediaIdString);

        // Save analytics entry
        AnalyticsDao.createAndStore(EventCategory.MEDIA, mediaAction, label, postfix, mediaIdString,
                Long.valueOf(mediaType.ordinal()));
    }

    private static String getMediaNameById(int mediaId) {

        // Any id other than the two known raw resources keeps this fallback name.
        String mediaIdString = "unknown_movie";

        switch (mediaId) {
            case (R.raw.i291_homescreen_24fps):
                mediaIdString = "i291_homescreen_24fps";
                break;
            case (R.raw.i292_buffering_swipe_24fps):
                mediaIdString = "i292_buffering_swipe_24fps";
                break;
            default:
                break;
        }

        return mediaIdString;
    }

}
