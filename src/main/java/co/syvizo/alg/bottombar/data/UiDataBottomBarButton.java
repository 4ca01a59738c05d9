/*
 * Holds one bottom-bar button's look (icon, colours, advice text) and the action run when it is
 * selected. executeShortcut records the slot's analytics value first. It then either raises a skip
 * request tied to the uuid, or raises a shortcut request with the stored intent wrapper and the
 * position's name.
 */
package co.syvizo.alg.bottombar.data;

import co.syvizo.alg.events.ShortcutExecuteRequestEvent;
import co.syvizo.alg.events.SkipRequestEvent;
import co.syvizo.alg.events.SkipSource;
import co.syvizo.alg.shortcuts.ShortcutStartActivityIntentWrapper;
import co.syvizo.m.analytics.events.puzzle.LockscreenAnalyticsEvent;

import java.util.UUID;

public class UiDataBottomBarButton {

    public final BottomBarButtonPosition positionType;
    public final int drawableResId;
    public final boolean isCircleBackgroundActive;
    public final int circleColor;
    public final int iconColor;
    public final int targetIconColor;
    public final String adviceText;

    /**
     * Set only for side buttons through setIntentWrapperBase. It stays null for SKIP and for
     * preview buttons, and is passed on unchanged in ShortcutExecuteRequestEvent.
     */
    private ShortcutStartActivityIntentWrapper intentWrapperBase;
    private final UUID uuid;

    public UiDataBottomBarButton(UUID uuid, BottomBarButtonPosition position, int drawableResId, boolean isCircleBackgroundActive, int circleColor, int iconColor, int targetIconColor, String adviceText) {
        this.uuid = uuid;
        this.positionType = position;
        this.drawableResId = drawableResId;
        this.isCircleBackgroundActive = isCircleBackgroundActive;
        this.circleColor = circleColor;
        this.iconColor = iconColor;
        this.targetIconColor = targetIconColor;
        this.adviceText = adviceText;
    }

    public void setIntentWrapperBase(ShortcutStartActivityIntentWrapper intentWrapperBase) {
        this.intentWrapperBase = intentWrapperBase;
    }

    public void executeShortcut() {
        trackWithAnalytics();

        // SKIP never reads intentWrapperBase, so a skip button needs none. Any other position
        // forwards the wrapper even if it was never set.
        if (this.positionType == BottomBarButtonPosition.SKIP) {
            SkipRequestEvent.raise(uuid, SkipSource.BottomBar);
        }
        else {
            ShortcutExecuteRequestEvent.raise(intentWrapperBase, this.positionType.name());
        }
    }

    private void trackWithAnalytics() {
        LockscreenAnalyticsEvent.create().executeShortcut(positionType.trackInfo);
    }

}
