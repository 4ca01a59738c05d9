/*
 * RelativeLayout that shows a pack's position and title and paints a filled bar from its left
 * edge, whose width follows the pack's progress. attach may run before or after inflation: it
 * stores any non-null pack, and onFinishInflate replays the stored values once the child TextViews
 * are found. Progress is kept as a fraction of the measured width and redrawn on each change.
 */
package co.syvizo.m.section;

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

public class PackViewHorizontal extends RelativeLayout
{

    //region Fields
    private static final LLog LOG = LLogImpl.getLogger(PackViewHorizontal.class, true);
    private static final float MAX_PERCENT = 100;

    public static final int STANDARD_WIDTH_IN_DP = 164;

    private TextView number;
    private TextView title;

    private Rect progressRect = new Rect();
    private Paint progressPaint = new Paint();

    private int position;
    private Pack pack;
    private float progressPercent;

    private boolean inflateFinished = false;
    //endregion

    //region Constructors

    public PackViewHorizontal(Context context) {
        super(context);
        init();
    }

    public PackViewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PackViewHorizontal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        progressPaint.setColor(getResources().getColor(R.color.packlist_item_progress_color));
        progressPaint.setStyle(Paint.Style.FILL);
    }

    //endregion

    //region Drawing
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The bar spans the full new height and starts empty, and its right edge is set on each
        // draw. Layout previews show 75 percent.
        progressRect = new Rect(0, 0, 0, h);

        if (isInEditMode()) {
            setProgress(75);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(updateProgressRect(), progressPaint);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        inflateFinished = true;

        View root = this.findViewById(R.id.v024_root);
        if(root != null) {
            number = ViewGetterUtils.findView(root, R.id.v024_number, TextView.class);
            title = ViewGetterUtils.findView(root, R.id.v024_title, TextView.class);

            // Replays data attached before inflation. If attach was never called, the pack is null
            // and the call returns at once.
            attach(pack, position);
        } else {
            LOG.v("This is presumably a usage, where the child views are overwritten by xml.");
        }
    }
    //endregion

    //region attach Data
    public void attach(Pack pack, int position) {
        // A null pack is ignored, which keeps any earlier pack and position.
        if (pack == null) {
            return;
        }

        this.pack = pack;
        this.position = position;

        if (inflateFinished && title != null && number != null) {
            this.title.setText(pack.getTitle());
            // Position 3 is shown as "3. ".
            this.number.setText(String.valueOf(this.position) + ". ");
            setProgress(pack.getProgress());
        }
    }
    //endregion

    /**
     * Sets the progresspercent from 0-100
     */
    public void setProgress(final int progress) {
        // Dividing by the float MAX_PERCENT gives a float, so this calls the float overload rather
        // than itself: 75 becomes 0.75.
        setProgress(progress / MAX_PERCENT);
    }

    /**
     * Sets the progresspercent
     */
    public void setProgress(final float progress) {
        LOG.v("New Progress set = " + progress);

        // The value is a fraction of the width where 1 fills it. invalidate triggers the redraw
        // that applies it.
        progressPercent = progress;
        invalidate();
    }

    private Rect updateProgressRect() {
        int currentWidth = getMeasuredWidth();
        // For a measured width of 400 and progress 0.75 the bar ends at x 300. The cast truncates
        // toward zero.
        progressRect.right = (int) (currentWidth * progressPercent);

        return progressRect;
    }

}
