/*
 * Names the two quick-launch icon spots with numeric ids and lets a position travel inside an
 * Intent through IntentPackableHelper. Each position maps to a puzzle interaction and builds
 * FrameLayout parameters. These pin a square icon near the bottom edge, centred a quarter of the
 * root width in from the left or the right side.
 */
package co.syvizo.m.bottombar.quicklaunch;

import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum QuicklaunchPosition implements IntentPackable {

    /**
     * getByIdentifier matches these ids, and UNKNOWN's 99 also serves as its fallback result.
     */
    LEFT_CENTER      (1),
    RIGHT_CENTER      (2),
    UNKNOWN      (99);

    private static final LLog LOG = LLogImpl.getLogger(QuicklaunchPosition.class, true);

    private int enumId;

    QuicklaunchPosition(int identifier) {
        enumId = identifier;
    }

    /**
     * Linear scan over values(). An id with no match is logged as an error and yields UNKNOWN, so
     * the result is never null.
     */
    public static QuicklaunchPosition getByIdentifier(int identifier) {
        for (QuicklaunchPosition position : QuicklaunchPosition.values()) {
            if (identifier == position.getEnumId()) {
                return position;
            }
        }

        LOG.e("Unknown position for enumId: " + identifier);
        return UNKNOWN;
    }

    /**
     * Wraps the helper call in a TolerantFactory and invokes it at once. What comes back for an
     * Intent without a position is decided by that factory and the helper.
     */
    public static QuicklaunchPosition tryExtractFrom(Intent intent) {
        return new IntentPackable.TolerantFactory<QuicklaunchPosition>() {
            @Override
            public QuicklaunchPosition tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, QuicklaunchPosition.class);
            }
        }.tryExtractFrom(intent);
    }


    public PUZZLE_INTERACTION_ITEM getInteraction() {

        switch (this) {

            case LEFT_CENTER:
                return PUZZLE_INTERACTION_ITEM.QUICKLAUNCH_1;
            case RIGHT_CENTER:
                return PUZZLE_INTERACTION_ITEM.QUICKLAUNCH_2;
        }

        // UNKNOWN has no case above, so it ends up here: it is reported and gets NOT_SET.
        ExceptionHandler.logAndSendException(new IllegalArgumentException("Unknown BottomBarShortcut: " + this));
        return PUZZLE_INTERACTION_ITEM.NOT_SET;
    }

    public int getEnumId() {
        return enumId;
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    /**
     * The icon is iconHeightWidth square. UNKNOWN matches no case, so it keeps the default gravity
     * and zero margins.
     */
    public FrameLayout.LayoutParams createLayoutParams(int iconHeightWidth, int margin, int rootViewWidth) {

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(iconHeightWidth, iconHeightWidth);

        switch (this) {
            case LEFT_CENTER:

                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                // Centres the icon on a point that sits margin plus a quarter of the root width
                // from the left edge. For example, margin 16, width 1080 and icon 96 give (int)(16
                // + 270) - 48 = 238.
                lp.leftMargin = (int) (margin + 0.25f * (float) rootViewWidth) - iconHeightWidth / 2;
                lp.bottomMargin =  margin;

                break;

            case RIGHT_CENTER:

                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                // Mirror of the left case, measured from the right edge.
                lp.rightMargin = (int) (margin + 0.25f * (float) rootViewWidth) - iconHeightWidth / 2;
                lp.bottomMargin = margin;

                break;

        }

        return lp;
    }
}
