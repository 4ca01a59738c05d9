/*
 * A row for one pack that shows "n. " and the pack title, over a bar filled from the left in
 * proportion to the pack's progress. The bar is drawn in onDraw, before the children, as a
 * rectangle whose right edge is the measured width times a fraction. onSizeChanged sets the bar's
 * height, and setProgress stores the fraction and invalidates. Data attached before inflation is
 * replayed in onFinishInflate, but only if the v024_root child exists.
 */
package co.syvizo.modules.home.views.section;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.database.model.Pack;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class V024_HorizontalPackView extends RelativeLayout {
    private static final LLog LOG = LLog.getLogger(V024_HorizontalPackView.class);
    /**
     * A float, so int progress divides without truncation: 75 / 100f = 0.75, not 0.
     */
    private static final float MAX_PERCENT = 100;
    public static final int STANDARD_WIDTH_IN_DP = 164;

    private Pack pack;
    /**
     * The number shown before the title; V208_RecentPackList passes 1-based positions.
     */
    private int position;

    /**
     * Despite the name, this is a 0..1 fraction of the width, not a percent.
     */
    private float progressPercent;
    /**
     * Empty until onSizeChanged gives it the view height, so nothing visible is drawn before the
     * first layout.
     */
    private Rect progressRect = new Rect();
    private Paint progressPaint = new Paint();

    private boolean inflateFinished = false;

    private TextView number;
    private TextView title;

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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        inflateFinished = true;

        //no view group in resource, used directly
        View root = this.findViewById(R.id.v024_root);
        // Without v024_root, number and title stay null and attach only stores data.
        if (root != null) {
            number = ViewGetterUtils.findView(root, R.id.v024_number, TextView.class);
            title = ViewGetterUtils.findView(root, R.id.v024_title, TextView.class);

            // Replays data from an earlier attach; a null pack from no earlier call is ignored
            // there.
            attach(pack, position);
        }
        //view group from resource
        else {
            LOG.v("This is presumably a usage, where the child views are overwritten by xml.");
        }
    }

    public void attach(Pack pack, int position) {
        // A null pack is ignored entirely and the previous pack and position are kept.
        if (pack != null) {
            this.pack = pack;
            this.position = position;

            if (inflateFinished) {
                if (this.title != null && this.number != null) {
                    title.setText(pack.getTitle());
                    // Position 3 shows as "3. ".
                    number.setText(String.valueOf(this.position) + ". "); // add some space
                    setProgress(pack.getProgress());
                }
            }
        }
    }

    private void init() {
        // Runs from every constructor, so the paint is ready before any draw.
        progressPaint.setColor(getResources().getColor(R.color.packlist_item_progress_color));
        progressPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(updateProgressRect(), progressPaint);
    }

    private Rect updateProgressRect() {
        int currentWidth = this.getMeasuredWidth();
        // Only the right edge moves; left stays 0. Example: a 400 px width at 0.75 gives right =
        // 300.
        progressRect.right = (int) ((float) currentWidth * progressPercent );
        return progressRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The right edge starts at 0 and is recomputed on every draw from the measured width.
        progressRect = new Rect(0, 0, 0, h);

        if (isInEditMode()) {
            // Layout previews show a 75% bar (0.75).
            setProgress(75);
        }
    }

    // - - - - - - - - - - - - - - - - - - - -
    // Public Api
    // - - - - - - - - - - - - - - - - - - - -

    public void setProgress(int progress) {
        // Takes a 0..100 percent: 40 becomes 0.4.
        this.setProgress(progress / MAX_PERCENT);
    }

    /**
     * Takes the fraction directly and does not clamp it, so values outside 0..1 go straight to the
     * drawing.
     */
    public void setProgress(float progress) {
        LOG.i("New Progress set = " + progress);
        this.progressPercent = progress;
        this.invalidate();
    }

}
