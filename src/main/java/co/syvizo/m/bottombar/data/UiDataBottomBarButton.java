/*
 * Display data for one bottom-bar button (position, icon, colors and hint text) plus an intent
 * wrapper that is set later, together with the action run when the button is selected.
 */
package co.syvizo.m.bottombar.data;

import co.syvizo.m.alg.skip.SkipSource;
import co.syvizo.m.alg.skip.events.SkipRequestEvent;
import co.syvizo.m.analytics.events_checked.PuzzleEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class UiDataBottomBarButton {

    private static final LLog LOG = LLogImpl.getLogger(UiDataBottomBarButton.class, true);
    public final BottomBarButtonPosition positionType;
    public final int drawableResId;
    public final boolean isCircleBackgroundActive;
    public final int circleColor;
    public final int iconColor;
    public final int targetIconColor;
    public final String adviceText;
    /**
     * Null unless setIntentWrapper is called, which UiBottomBarButton does only for the left and
     * right buttons built by with.
     */
    private IntentWrapper intentWrapper;


    public UiDataBottomBarButton(BottomBarButtonPosition positionType, int drawableResId, boolean isCircleBackgroundActive,
                                 int circleColor, int iconColor, int targetIconColor,
                                 String adviceText) {
        this.positionType = positionType;
        this.drawableResId = drawableResId;
        this.isCircleBackgroundActive = isCircleBackgroundActive;
        this.circleColor = circleColor;
        this.iconColor = iconColor;
        this.targetIconColor = targetIconColor;
        this.adviceText = adviceText;
    }

    public void executeShortcut() {
        LOG.v("executeShortcut()");
        // Analytics are recorded first, before either event is raised.
        PuzzleEvent.get().executeShortcut(positionType.trackInfo);

        // Skip is handled by its own event with the BottomBar source. Every other position posts a
        // ShortcutExecuteRequestEvent with the Shortcut source and an item mapped from trackInfo.
        if (positionType == BottomBarButtonPosition.SKIP) {
            LOG.i("positionType == BottomBarButtonPosition.SKIP | will SkipRequestEvent.raise(SkipSource.BottomBar)");
            SkipRequestEvent.raise(SkipSource.BottomBar);
        } else {
            LOG.i("positionType == " + positionType);
            // The wrapper is passed as it stands, so a button built without setIntentWrapper sends
            // null here.
            ShortcutExecuteRequestEvent.raise(intentWrapper, BottomBarShortcut.getFrom(positionType.trackInfo), SkipSource.Shortcut);
        }
    }

    public void setIntentWrapper(IntentWrapper intentWrapper) {
        LOG.v("setIntentWrapper | " + intentWrapper);
        this.intentWrapper = intentWrapper;
    }
}
