/*
 * Holds the three review-screen options that ReviewScreenDialogPreferenceHandler builds and
 * ReviewScreenDialog reads; no setters exist, so they stay as constructed.
 */
package co.syvizo.modules.puzzle.review;

public class ReviewScreenSettings {

    private boolean withTimeOut;
    private boolean withAutoTTS;
    /**
     * Passed on as the animator duration, so it is in milliseconds.
     */
    private long timeOutTime;

    public ReviewScreenSettings(boolean withTimeOut, boolean withAutoTTS, long timeOutTime) {
        this.withTimeOut = withTimeOut;
        this.withAutoTTS = withAutoTTS;
        this.timeOutTime = timeOutTime;
    }

    public boolean isWithTimeOut() {
        return withTimeOut;
    }

    public boolean isWithAutoTTS() {
        return withAutoTTS;
    }

    public long getTimeOutTime() {
        return timeOutTime;
    }
}
