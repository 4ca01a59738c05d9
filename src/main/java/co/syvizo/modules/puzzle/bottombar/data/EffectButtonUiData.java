/*
 * Describes one bottom bar button for display. Its position, icon, circle and icon colors, hint
 * text and whether a circle background shows are all fixed at construction. The launch intent
 * wrapper and the analytics shortcut are attached later through setters and may stay null.
 * trackWithAnalytics reports a shortcut execution only once tracking info has been set.
 */
package co.syvizo.modules.puzzle.bottombar.data;

import co.syvizo.modules.analytics.events.LockScreenEvent;
import co.syvizo.m.alg.shortcuts.ShortcutStartActivityIntentWrapper;

public class EffectButtonUiData {

    private EffectButtonPositionType positionType;
    private int drawableResId;
    private int circleColor;
    private int iconColor;
    private boolean isCircleBackgroundActive;
    private int targetIconColor;
    private String hintText;
    private LockScreenEvent.Shortcut shortcutForAnalytics;

    private ShortcutStartActivityIntentWrapper intentWrapperBase;

    public EffectButtonUiData(EffectButtonPositionType positionType, int drawableResId, boolean isCircleBackgroundActive, int circleColor, int iconColor, int targetIconColor, String hintText) {
        this.positionType = positionType;
        this.drawableResId = drawableResId;
        this.isCircleBackgroundActive = isCircleBackgroundActive;
        this.circleColor = circleColor;
        this.iconColor = iconColor;
        this.targetIconColor = targetIconColor;
        this.hintText = hintText;
    }

    /**
     * Without tracking info this does nothing; with it, each call creates a new LockScreenEvent
     * and reports the shortcut once.
     */
    public void trackWithAnalytics() {
        if (this.shortcutForAnalytics != null) {
            new LockScreenEvent().executeShortcut(shortcutForAnalytics);
        }
    }

    public ShortcutStartActivityIntentWrapper getIntentWrapperBase() {
        return intentWrapperBase;
    }

    /**
     * Stays null until set; the getter returns whatever was set last.
     */
    public void setIntentWrapperBase(ShortcutStartActivityIntentWrapper intentWrapperBase) {
        this.intentWrapperBase = intentWrapperBase;
    }

    public boolean hasActiveCircleBackground() {
        return isCircleBackgroundActive;
    }

    public EffectButtonPositionType getPositionType() {
        return positionType;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public int getTargetIconColor() {
        return targetIconColor;
    }

    public int getIconColor() {
        return iconColor;
    }

    public String getHintText() {
        return hintText;
    }

    /**
     * Passing null makes trackWithAnalytics do nothing again.
     */
    public void setTrackingInfo(LockScreenEvent.Shortcut shortcutInfo) {
        this.shortcutForAnalytics = shortcutInfo;

    }
}
