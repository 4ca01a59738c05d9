/*
 * Holds one creative of an ad as plain fields with getters and setters and no checks: a target, a
 * MIME type, a media string and its tracking information. AdResponse builds a native response from
 * the media and tracking of a creative.
 */
package co.syvizo.modules.advertisement.misc.provider.openxx.model;

public class AdData {

    private String target;
    private String mime;
    private String media;
    private TrackingInformation tracking;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public TrackingInformation getTracking() {
        return tracking;
    }

    public void setTracking(TrackingInformation tracking) {
        this.tracking = tracking;
    }
}
