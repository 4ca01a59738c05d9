/*
 * A header that shows a pack's title and percentage and fills a rectangle from the left edge in
 * proportion to its progress. bind turns a progress value from 0 to 100 into a fraction and
 * redraws. Each draw works out the rectangle's width from the measured width, and onSizeChanged
 * sets its height. In the layout editor, it shows fixed placeholder values.
 */
package co.syvizo.m.section.packsoverview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;

public class PackItemViewHeader extends RelativeLayout {
    private static final LLog LOG = LLogImpl.getLogger(PackItemViewHeader.class, true);
    /**
     * Divisor that turns a percentage into a fraction, for example 70 to 0.7.
     */
    private static final float MAX_PERCENT = 100.0F;

    // ################### Field ##########################
    private TextView title;
    private TextView percentage;
    private View reorderIcon;

    /**
     * Its height comes from onSizeChanged, and its right edge is recalculated on every draw.
     */
    private Rect progressRect = new Rect();
    private Paint progressPaint = new Paint();

    /**
     * A fraction from 0 to 1 that sets the filled width.
     */
    private float progressPercent;

    // ################### Constructors ####################

    public PackItemViewHeader(Context context) {
        super(context);
        init();
    }

    public PackItemViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PackItemViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Rebuilt with zero width and the full new height, and draws fill the width later.
        this.progressRect = new Rect(0, 0, 0, h);

        // isInEditMode is true only in the layout editor, where the preview shows 75 percent.
        if (isInEditMode()) {
            this.setProgress(75);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(updateProgressRect(), progressPaint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = ViewGetterUtils.findView(this, R.id.pack_header_item_titleView, TextView.class);
        percentage = ViewGetterUtils.findView(this, R.id.pack_header_item_percentage, TextView.class);
        reorderIcon = ViewGetterUtils.findView(this, R.id.pack_header_item_reorderIcon, View.class);
    }

    // ################## Bind #######################################

    public void bind(Pack pack) {
        if (pack == null) {
            // A null pack is reported and the view keeps its previous content.
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        } else {
            LOG.v("bind( " + pack.toShortString() + " )");

            if (!isInEditMode()) {
                title.setText(pack.getTitle());
                // Example: progress 42 shows as "42%".
                percentage.setText(String.valueOf(pack.getProgress()) + "%");
                setProgress(pack.getProgress());
            } else {
                title.setText("A pack Name");
                percentage.setText("70%");
                setProgress(70);
            }
        }
    }

    /**
     * Dividing by a float keeps the fraction: 42 becomes 0.42 instead of integer 0.
     */
    private void setProgress(int progress) {
        this.setProgress(progress / MAX_PERCENT);
    }

    private void setProgress(float progress) {
        LOG.v("setProgress( " + progress + " )");
        this.progressPercent = progress;
        // invalidate schedules onDraw, which resizes the rectangle using the new fraction.
        this.invalidate();
    }

    private Rect updateProgressRect() {
        int currentWidth = this.getMeasuredWidth();
        // Example: width 400 at 0.42 gives a right edge of 168, with the fraction truncated.
        progressRect.right = (int) (currentWidth * this.progressPercent);
        return progressRect;
    }

    // ################################# Binding Actions ###########################################

    public void updateEditMode(boolean isEdit) {
        // The reorder handle shows only in edit mode, and GONE also removes it from the layout.
        if (isEdit) {
            reorderIcon.setVisibility(View.VISIBLE);
        } else {
            reorderIcon.setVisibility(View.GONE);
        }
    }

    public void setReOderOnTouchListener(View.OnTouchListener onTouchListener) {
        reorderIcon.setOnTouchListener(onTouchListener);
    }

}
