package co.syvizo.m.shoutbar.views;

/**
 * Notified while the shoutbar is being expanded,
 * in order to dim/undim correctly.
 */
public interface ShoutbarExpandListener {
    /**
     * In ShoutbarView, progress above 0 dims in proportion and 0 or less stops dimming.
     */
    void onExpand(float progress);
}
