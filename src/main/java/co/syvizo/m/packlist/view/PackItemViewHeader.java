/*
 * The header row for a pack, showing its title and percent done along with a filled progress
 * rectangle. bind takes the pack's progress as a whole percent, writes the percentage text, stores
 * it as a fraction and requests a redraw. onDraw then fills a rectangle from the left edge across
 * that fraction of the measured width. onSizeChanged resizes the rectangle to the new height. In
 * the layout editor the view shows fixed sample values instead of pack data.
 */
package co.syvizo.m.packlist.view;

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
    private TextView title;
    private TextView percentage;
    private View reorderIcon;
    /**
     * Divisor that turns a 0 to 100 percent into the 0 to 1 fraction used for drawing.
     */
    private static final float MAX_PERCENT = 100.0f;

    /**
     * Left, top and bottom are set in onSizeChanged; only right is updated on each draw.
     */
    private Rect progressRect = new Rect();
    private Paint progressPaint = new Paint();
    /**
     * Fraction from 0 to 1 of the width to fill.
     */
    private float progressPercent;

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

    /**
     * @param progressPercent the current progress
     *                        percentage value between 0 and 1
     */
    private void setProgress(float progressPercent) {
        LOG.v("setProgress( " + progressPercent + " )");
        this.progressPercent = progressPercent;
        invalidate();
    }


    /**
     * @param percent percentage value between 0 and 100
     */
    private void setProgress(int percent) {
        // 45 gives the text "45%" and the fraction 0.45.
        percentage.setText(String.valueOf(percent) + "%");
        setProgress(((float) percent) / MAX_PERCENT);
    }

    private Rect updateProgressRect() {
        int clientWidth = getMeasuredWidth();
        // Right edge is width times fraction, truncated: a width of 600 and 0.45 give 270.
        progressRect.right = (int) (clientWidth * progressPercent);
        return progressRect;
    }

    public void bind(Pack pack) {
        if(pack == null) {
            // A null pack is reported through ExceptionHandler, and the header keeps whatever it
            // last showed.
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return;
        }
        LOG.v("bind( " + pack.toShortString() + " )");
        if (!isInEditMode()) {
            title.setText(pack.getTitle());
            setProgress(pack.getProgress());
        } else {
            // a preview in edit mode
            title.setText("A pack Name");
            percentage.setText("70%");
            setProgress(70);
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

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The new rect spans the full new height h with right at 0 until the next draw recomputes
        // it from the stored fraction.
        progressRect = new Rect(0, 0, 0, h);
        if(isInEditMode()) {
            // In the editor preview, each size change sets the progress to 75 percent, replacing
            // the 70 from bind.
            setProgress(75);
        }
    }

    public void setReOderOnTouchListener(OnTouchListener listener) {
        reorderIcon.setOnTouchListener(listener);
    }

    public void updateEditMode(boolean editMode) {
        // The reorder handle appears only in edit mode; GONE also removes its space from the
        // layout.
        if(editMode) {
            reorderIcon.setVisibility(VISIBLE);
        } else {
            reorderIcon.setVisibility(GONE);
        }
    }
}
