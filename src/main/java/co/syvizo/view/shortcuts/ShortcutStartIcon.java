/*
 * Static icon that consumes every touch, suppresses layout requests, and reports its center in its
 * own drawing coordinates, reusing a single Rect and PointF.
 */
package co.syvizo.view.shortcuts;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ShortcutStartIcon extends ImageView
{
    private float startX;
    private float startY;
    private PointF center;

    private Rect hitRect;

    public ShortcutStartIcon(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        hitRect = new Rect();
    }

    public PointF getCenter()
    {
        if (center == null)
        {
            center = new PointF();
        }

        // Uses local coordinates, so a 60x60 icon gives (30, 30); the returned PointF is
        // overwritten by the next call.
        this.getDrawingRect(this.hitRect);
        this.center.set(hitRect.exactCenterX(), hitRect.exactCenterY());

        return center;
    }

    public Rect getHitRect()
    {
        return hitRect;
    }

    @Override
    public void requestLayout()
    {

    }

    @Override
    public boolean onTouchEvent(MotionEvent me)
    {
        // Consumes every touch without calling super, so no click handling runs and the event goes
        // no further.
        return true;
    }

    public void postSetVisibleBringToFront()
    {
        // Runs on the UI thread after pending messages, then shows the icon above its siblings.
        this.post(new Runnable()
        {
            @Override
            public void run()
            {
                setVisibility(View.VISIBLE);
                bringToFront();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
