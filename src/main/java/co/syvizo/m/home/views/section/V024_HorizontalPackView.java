/*
 * A pack row that shows a numbered title and draws a filled progress bar from the left edge.
 * Progress is stored as a fraction, and each onDraw sets the bar's width to the measured width
 * times that fraction. Data passed to attach is kept until inflation finishes and the number and
 * title are found under v024_root. Without that root the children come from the XML, and only
 * progress drawing applies.
 */
package co.syvizo.m.home.views.section;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;

public class V024_HorizontalPackView extends RelativeLayout {

    private static final LLog LOG = LLogImpl.getLogger(V024_HorizontalPackView.class);
    private Pack pack;
    private int position;

    /**
     * Divisor that turns whole-number percentages into the stored fraction.
     */
    private static final float MAX_PERCENT = 100f;

    public static final int STANDARD_WIDTH_IN_DP = 164;

    private Rect progressRect = new Rect();
    private Paint progressPaint = new Paint();
    private TextView number;
    private TextView title;

    /** Progress as a fraction, so 20% would be 0.2 */
    private float progressPercent;
    private boolean inflateFinished = false;

    public V024_HorizontalPackView(Context context) {
        super(context);
        init();
    }

    public V024_HorizontalPackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public V024_HorizontalPackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        progressPaint.setColor(getResources().getColor(R.color.packlist_item_progress_color));
        progressPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rect gets the new height and zero width; its right edge is computed at each draw.
        progressRect = new Rect(0, 0, 0, h);
        if (isInEditMode()) {
            // The layout editor shows 75% so the bar is visible in previews.
            setProgress(75);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar is drawn after super.onDraw, so it lies over the background but under the
        // children; a ViewGroup only calls onDraw when it has a background or drawing is enabled.
        canvas.drawRect(updateProgressRect(), progressPaint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflateFinished = true;

        View root = findViewById(R.id.v024_root);
        if (root != null) {
            number = ViewGetterUtils.findView(root, R.id.v024_number, TextView.class);
            title = ViewGetterUtils.findView(root, R.id.v024_title, TextView.class);
            // Applies a pack that was attached before inflation; a null pack is ignored.
            attach(pack, position);
        }
        else {
            LOG.v("This is presumably a usage, where the child views are overwritten by xml.");
        }
    }

    public void attach(Pack pack, int position) {
        // A null pack is ignored, and the previous pack and position stay in place.
        if (pack != null) {
            this.pack = pack;
            this.position = position;
            if (inflateFinished && title != null && number != null) {
                title.setText(pack.getTitle());
                // Position 3 is shown as "3. ".
                number.setText(String.valueOf(this.position) + ". ");
                setProgress(pack.getProgress());
            }
        }
    }

    public void setProgress(int progress) {
        // Float division, so 75 becomes 0.75 instead of being truncated to 0.
        setProgress(progress / MAX_PERCENT);
    }

    public void setProgress(float progress) {
        LOG.v("New Progress set = " + progress);
        this.progressPercent = progress;
        // invalidate schedules onDraw, which recomputes the bar width.
        invalidate();
    }

    private Rect updateProgressRect() {
        int currentWidth = getMeasuredWidth();
        // With a measured width of 328 px and 0.75, the bar's right edge is 246; a fraction above
        // 1 reaches past the width.
        progressRect.right = (int) (currentWidth * progressPercent);
        return progressRect;
    }

}
