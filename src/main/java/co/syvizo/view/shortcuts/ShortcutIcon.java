/*
 * Draggable icon that positions itself by laying out directly at stored pixel coordinates rather
 * than through its parent's layout pass. Callers record a start position with setStartPosition,
 * drag the icon with move, and return it with moveToStart or the posted postMoveToStartSetVisible,
 * which also syncs its FrameLayout margins and sets its visibility. The layout box is square,
 * sized by the larger of the measured width and a width captured from the layout params in
 * onSizeChanged. getCenter fills a shared Rect that getHitRect later returns. Selecting the icon
 * triggers a short vibration.
 */
package co.syvizo.view.shortcuts;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.VibrationHelper;

public class ShortcutIcon extends ImageView
{
    private static final LLog LOG = LLogImpl.getLogger(ShortcutIcon.class);

    /**
     * Position given to setStartPosition and restored by moveToStart.
     */
    private float startX;
    private float startY;

    /**
     * Current top-left in pixels, read by doLayout and updated by move and setStartPosition.
     */
    private float currentX;
    private float currentY;

    private PointF center;
    private Rect hitRect;
    private Rect shortcutViewRect;

    private ShortcutView shortcutView;

    private ShortcutType shortcutType;

    /**
     * Layout-param width captured in onSizeChanged when it exceeds the measured width; it stays
     * zero until then and is only ever raised.
     */
    private int mainWidth = 0;

    public ShortcutIcon(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        hitRect = new Rect();
        shortcutViewRect = new Rect();
    }

    /**
     * Additional implementation used to prevent resize of the ShortcutIcon
     *
     * @param l left position in px
     * @param t top position in px
     * @param r right position in px
     * @param b bottom position in px
     */
    public void doLayout(int l, int t, int r, int b)
    {
        // The arguments are ignored and the box is square: a measured width of 80 with a mainWidth
        // of 120 gives a 120x120 box at (currentX, currentY).
        int width = Math.max(this.mainWidth, this.getMeasuredWidth());
        super.layout((int)currentX, (int)currentY, (int)currentX + width, (int)currentY + width);
    }

    public PointF getCenter()
    {
        if (center == null)
        {
            center = new PointF();
        }

        // The drawing rect is in the view's own coordinates, so a 100x100 icon without scrolling
        // yields (50, 50), not a position in the parent. The same PointF and Rect are reused and
        // overwritten on every call.
        this.getDrawingRect(this.hitRect);
        this.center.set(hitRect.exactCenterX(), hitRect.exactCenterY());

        return center;
    }

    /**
     * @return HitRect of this ShortcutIcon, as last filled by getCenter()
     */
    public Rect getHitRect()
    {
        // Holds (0,0,0,0) until getCenter runs, and afterwards holds local drawing coordinates,
        // unlike View.getHitRect(Rect).
        return hitRect;
    }

    /**
     * Used to move the shortcut icon by moving the layout of the icon
     *
     * @param left left position in px
     * @param top top position in px
     */
    public void move(int left, int top)
    {
        currentX = left;
        currentY = top;
        this.doLayout(0,0,0,0);
    }

    /**
     *  is used after selection and autoselection to reset ShortcutIcon to startposition
     */
    public void moveToStart()
    {
        // Requires setShortcutView to have been called first, because shortcutView is dereferenced
        // here.
        this.shortcutView.getHitRect(this.shortcutViewRect);
        this.move((int)startX, (int)startY);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
        // The margins mirror the start position so that a layout pass by the parent keeps the icon
        // there. The cast requires the layout params to be FrameLayout.LayoutParams.
        layoutParams.setMargins((int) startX, (int) startY, 0, 0);
        this.setLayoutParams(layoutParams);
    }

    /**
     * posts moveToStart and sets visibility of this icon
     */
    public void postMoveToStartSetVisible(final int visiblity)
    {
        // Posted to the view's message queue, so the work runs on the UI thread after any pending
        // messages.
        this.post(new Runnable()
        {
            @Override
            public void run()
            {
                moveToStart();
                setVisibility(visiblity);
                LOG.i("Set visbility: " + getVisbilityString(getVisibility()));
                // Raises the icon above its siblings in the parent's drawing order.
                bringToFront();
            }
        });
    }

    private String getVisbilityString(int visibility)
    {

        String visibilityString;
        switch (visibility)
        {
            case View.VISIBLE:
                visibilityString = "VISIBLE";
                break;
            case View.INVISIBLE:
                visibilityString = "INVISIBLE";
                break;
            case View.GONE:
                visibilityString = "GONE";
                break;
            default:
                visibilityString = "UNKOWN";
        }

        return visibilityString;
    }

    public void setStartPosition(float startX, float startY)
    {
        this.startX = startX;
        this.startY = startY;

        // Nothing is laid out here; the new position takes effect on the next call to move or
        // doLayout.
        currentX = this.startX;
        currentY = this.startY;


    }

    /**
     * Left empty, so layout requests from this view, including the one setLayoutParams makes, go
     * no further; doLayout does the positioning instead.
     */
    @Override
    public void requestLayout()
    {

    }

    @Override
    public void setSelected(boolean selected)
    {
        // Vibrates on every call with true, even when the icon is already selected.
        if (selected == true)
        {
            VibrationHelper.shortVibration();
        }

        super.setSelected(selected);
    }

    public void setShortcutView(ShortcutView shortcutView)
    {
        this.shortcutView = shortcutView;
        this.shortcutView.getHitRect(shortcutViewRect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        if (this.getLayoutParams() != null)
        {
            // MATCH_PARENT and WRAP_CONTENT are negative, so only an explicit width larger than
            // the measured one is kept.
            if (this.getMeasuredWidth() < this.getLayoutParams().width)
            {
                this.mainWidth = this.getLayoutParams().width;
            }
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setShortcutType(ShortcutType shortcutType)
    {
        this.shortcutType = shortcutType;
    }

    public ShortcutType getShortcutType()
    {
        return this.shortcutType;
    }
}
