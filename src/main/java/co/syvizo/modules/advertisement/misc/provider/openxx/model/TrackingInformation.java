/*
 * Holds the impression, in-view and click tracking strings of one creative as plain fields with
 * getters and setters. AdResponse passes it into the native response it builds.
 */
package co.syvizo.modules.advertisement.misc.provider.openxx.model;

public class TrackingInformation {
    private String impression;
    private String inview;
    private String click;

    public String getImpression() {
        return impression;
    }

    public void setImpression(String impression) {
        this.impression = impression;
    }

    public String getInview() {
        return inview;
    }

    public void setInview(String inview) {
        this.inview = inview;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }
}
