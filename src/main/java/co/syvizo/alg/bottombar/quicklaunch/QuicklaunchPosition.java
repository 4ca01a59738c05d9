/*
 * Quicklaunch slots with the integer identifiers used to look them up, plus layout parameters that
 * place an icon near the bottom, a quarter of the width in from the left or right edge. UNKNOWN
 * stands for no valid slot.
 */
package co.syvizo.alg.bottombar.quicklaunch;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

public enum QuicklaunchPosition
{
    UNKNOWN(-1),
    LEFT_CENTER(1),
    RIGHT_CENTER(2);

    private static final LLog LOG = LLogImpl.getLogger(QuicklaunchPosition.class);

    private int identifier;


    QuicklaunchPosition(int identifier)
    {
        this.identifier = identifier;
    }

    /**
     * Returns {@link #UNKNOWN} if there is no enum entry for this identifier.
     *
     * @param identifier
     *      Identifier for needed QuicklaunchPosition
     * @return
     *      QuicklaunchPosition for this identifier
     */
    public static QuicklaunchPosition getByIdentifier(int identifier)
    {
        // A linear scan over all values. An identifier of -1 matches UNKNOWN directly without
        // logging, and any other unmatched value logs an error and also yields UNKNOWN.
        for(QuicklaunchPosition position : QuicklaunchPosition.values())
        {
            if(identifier == position.identifier)
            {
                return position;
            }
        }

        LOG.e("Unknown position for identifier: " + identifier);
        return QuicklaunchPosition.UNKNOWN;
    }

    public int getIdentifier()
    {
        return identifier;
    }

    public ViewGroup.LayoutParams createLayoutParams(int iconHeightWidth, int margin, int rootViewWidth)
    {
        // The icon is square, iconHeightWidth on each side.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(iconHeightWidth, iconHeightWidth);
        switch (this) {
            case LEFT_CENTER:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                // Centres the icon a quarter of the width in from the edge, shifted by margin;
                // with width 1080, margin 16 and icon 96 this gives (int)(16 + 270) - 48 = 238.
                lp.leftMargin = (int) (margin + 0.25f * rootViewWidth) - (iconHeightWidth / 2);
                lp.bottomMargin = margin;
                break;
            case RIGHT_CENTER:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.rightMargin = (int) (margin + 0.25f * rootViewWidth) - (iconHeightWidth / 2);
                lp.bottomMargin = margin;
                break;
        }
        // UNKNOWN falls through the switch and gets no gravity or margins.
        return lp;
    }
}
