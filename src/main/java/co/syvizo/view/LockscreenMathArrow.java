/*
 * Draws an image rotated by a stored angle around its own center, and places it at set coordinates
 * instead of letting its parent lay it out. Callers set a start point, move the arrow, turn it
 * toward a target rectangle with rotateToTarget, and can send it back to the start. A pulse
 * animator, built on first use, fades it while it is in the fading state. The position lives in
 * currentX/currentY and is applied only through doLayout, because requestLayout is disabled.
 */
package co.syvizo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.syvizo.util.AnimationHelper;
import co.syvizo.view.solutionviews.SolutionViewMath;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class LockscreenMathArrow extends ImageView {

    private Rect hitRect;
    private SolutionViewMath solutionView;
    private float startX;
    private float startY;
    private float currentX;
    private float currentY;
    private ObjectAnimator animator;
    private double degrees;
    private PointF center;
    private boolean isFading = false;
    private boolean startSet;

    public LockscreenMathArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        hitRect = new Rect();
    }

    /**
     * The four parameters are ignored. The view keeps its measured size and puts its top-left
     * corner at currentX/currentY, cut to whole pixels.
     */
    public void doLayout(int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        super.layout((int) currentX, (int) currentY, (int) currentX + width, (int) currentY + height);
    }

    public void move(int x, int y) {
        currentX = x;
        currentY = y;
        doLayout(0, 0, 0, 0);
    }

    public void moveToStart() {
        move((int) startX, (int) startY);

        // Keeps the margins matched to the start point so that a layout pass run by the parent
        // puts the arrow at the same spot.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.setMargins((int) startX, (int) startY, 0, 0);
        setLayoutParams(lp);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Save and restore limit the rotation to this image's drawing, which turns around the
        // view's center.
        canvas.save();
        canvas.rotate((float) degrees, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
        canvas.restore();
    }

    public void postSetInvisible() {
        // Acts only when the view is shown. The change is queued and applied on a later pass of
        // the UI thread.
        if (isShown()) {
            post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    public void postMoveToStart() {
        post(new Runnable() {
            @Override
            public void run() {
                moveToStart();
                bringToFront();
            }
        });
    }

    @Override
    public void requestLayout() {
        /* Layout requests are ignored; the position is set through doLayout. */
    }

    public void startFading() {
        isFading = true;
        ViewHelper.setAlpha(this, 0.75f);
        // Built once and reused by later calls. stopAnimation ends it and sets alpha to 0, but
        // isFading stays true until setFading(false) is called.
        if (animator == null) {
            animator = AnimationHelper.pulseAnimation(this, 0.75f, 0.35f, 750, 0);
        }
        animator.start();
    }

    public void setStartPosition(float x, float y) {
        startSet = true;
        startX = x;
        startY = y;
        currentX = startX;
        currentY = startY;
    }

    public void setDegrees(double degrees) {
        this.degrees = degrees;
    }

    public SolutionViewMath getSolutionView() {
        return solutionView;
    }

    public void setSolutionView(SolutionViewMath solutionView) {
        this.solutionView = solutionView;
    }

    public boolean isFading() {
        return isFading;
    }

    public void setFading(boolean isFading) {
        this.isFading = isFading;
    }

    public void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.end();
            ViewHelper.setAlpha(this, 0f);
        }
    }

    public void rotateToTarget(float x, float y, Rect hitRectTarget) {
        // Both legs are absolute values, so atan2 gives 0 to 90 degrees, and a point left of the
        // target center is mirrored to 180 minus that. Example: target center (100,100) and point
        // (0,0) give 45, then 135; point (200,0) stays at 45.
        double anaktheteDegrees = Math.abs(hitRectTarget.centerY() - y);
        double kathetheDegrees = Math.abs(hitRectTarget.centerX() - x);
        double degrees = Math.atan2(anaktheteDegrees, kathetheDegrees) * (180 / Math.PI);

        if (x < hitRectTarget.centerX()) {
            degrees = 180 - degrees;
        }

        setDegrees(degrees);
    }

    public PointF getCenter() {
        // The PointF and hitRect are reused, so each call overwrites the point the previous call
        // returned. The center is in the view's own drawing coordinates.
        if (center == null) {
            center = new PointF();
        }

        getDrawingRect(hitRect);
        center.set(hitRect.exactCenterX(), hitRect.exactCenterY());
        return center;
    }
}
