/*
 * Base layout that paints a horizontal progress fill behind its children. setProgress stores a
 * fraction and invalidates; onDraw then sizes a rect from the measured width and that fraction,
 * and the rect's height comes from the last onSizeChanged.
 */
package co.syvizo.m.section;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public abstract class PackProgressViewBase extends RelativeLayout {

    private static final LLog LOG = LLogImpl.getLogger(PackProgressViewBase.class, true);

    private static final float MAX_PERCENT = 100f;
    public static final int STANDARD_WIDTH_IN_DP = 164;

    private float progressPercent;
    private Rect progressRect;
    private Paint progressPaint;

    public PackProgressViewBase(Context context) {
        super(context);
        this.progressRect = new Rect();
        this.progressPaint = new Paint();
        init();
    }

    public PackProgressViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.progressRect = new Rect();
        this.progressPaint = new Paint();
        init();
    }

    public PackProgressViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.progressRect = new Rect();
        this.progressPaint = new Paint();
        init();
    }

    private void init() {
        this.progressPaint.setColor(getResources().getColor(R.color.packlist_item_progress_color));
        this.progressPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The rect spans the full height and starts with zero width; its right edge is recomputed
        // on every draw. In the layout editor a 75% preview is set.
        this.progressRect = new Rect(0,0,0,h);

        if(isInEditMode()) {
            setProgress(75);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the background from super.onDraw and before the children, which the
        // framework draws afterwards, so labels stay on top of the fill.
        canvas.drawRect(updateProgressRect(), progressPaint);
    }

    public void setProgress(int progress) {
        // Converts a 0–100 value to a fraction: 75 becomes 0.75. No clamping happens, so 120
        // becomes 1.2.
        float percent = progress / MAX_PERCENT;
        setProgress(percent);
    }

    public void setProgress(float progress) {
        LOG.v("New Progress set = " + progress);
        this.progressPercent = progress;
        invalidate();
    }

    private Rect updateProgressRect() {
        int currentWidth = getMeasuredWidth();

        // A width of 400 px at 0.75 gives right = 300; the cast truncates toward zero.
        this.progressRect.right = (int) (currentWidth * this.progressPercent);
        return this.progressRect;
    }

}
