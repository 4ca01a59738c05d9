package co.syvizo.m.learnometer.shoutbar.speedview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.learnometer.shoutbar.speedview.data.SpeedData;

/**
 * Draws a half-circle gauge in three coloured steps, a rotating hand and two optional labels, each
 * handled by its own drawer.
 */
public class SpeedView extends View {

    private static final LLog LOG = LLogImpl.getLogger(SpeedView.class, true);

    private SpeedViewGaugeDrawer gaugeDrawer;

    private SpeedViewLabelsDrawer labelsDrawer;

    private SpeedViewHandDrawer handDrawer;

    public SpeedView(Context context) {
        this(context, null);
    }

    public SpeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        // initial defaults
        gaugeDrawer = new SpeedViewGaugeDrawer(getResources());
        labelsDrawer = new SpeedViewLabelsDrawer(getResources());
        handDrawer = new SpeedViewHandDrawer(getResources());

        if(attrs != null) {
            // Indices 0 to 2 below are positions within the SpeedView styleable array and must
            // follow the order its attributes are declared in.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SpeedView);

            // handle hand degree
            final int handIndex = 0;
            if(a.hasValue(handIndex)) {
                int degree = a.getInteger(handIndex, 0);
                handDrawer.setHandDegree(degree);
            }

            // handle labels
            final int leftIndex = 1;
            final int rightIndex = 2;
            // Labels are set only when both attributes are present; a single one is ignored.
            if(a.hasValue(leftIndex) && a.hasValue(rightIndex)) {
                String left = a.getString(leftIndex);
                String right = a.getString(rightIndex);
                Pair<String, String> labels = Pair.create(left, right);
                labelsDrawer.setLabels(labels);
            }

            // The TypedArray must not be read after this call.
            a.recycle();
        }
    }

    /**
     * Attaches the given data to the gauge, the hand and the labels and triggers a redraw of the view.
     *
     * @param data [REQUIRED] the data to be set, wil decide colors and a hand position
     * @param plotLabels whether or not the label should also be plotted
     */
    public void attachScaleData(SpeedData data, boolean plotLabels) {
        gaugeDrawer.attach(data);
        // The data must not be null; its degree is passed on as is and offset by the hand drawer.
        handDrawer.setHandDegree(data.getHandAngleInDegree());

        if(plotLabels) {
            labelsDrawer.setLabels(data.getLabelNumbers());
        } else {
            labelsDrawer.noLabels();
        }

        // Only schedules a redraw; sizes computed in onLayout stay as they are.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paint order matters: the hand covers the gauge, and the labels are painted last.
        gaugeDrawer.draw(canvas);
        handDrawer.draw(canvas);
        labelsDrawer.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // in general the given left, top, right and bottom measure the physical
        // positions of this view
        super.onLayout(changed, left, top, right, bottom);

        // Until the first layout with new bounds, gaugeRect is empty and the hand bitmap is null,
        // so nothing visible is drawn.
        if(changed) {
            int actualWidth = right - left; // may be different from the set layout width
            int actualHeight = bottom - top;

            // NOTE: The gauge must be laid out first, the hand and the labels read its calculated values.
            gaugeDrawer.onLayout(actualWidth, actualHeight);
            handDrawer.onLayout(gaugeDrawer, actualWidth, actualHeight);
            labelsDrawer.onLayout(gaugeDrawer, actualWidth);
        }
    }

}
