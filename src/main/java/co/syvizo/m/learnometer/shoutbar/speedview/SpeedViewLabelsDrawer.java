/*
 * Draws two tick marks with text labels just outside the semicircular gauge. onLayout copies the
 * gauge's rectangle, stroke thickness and top margin and sizes the lines and text from the view
 * width, so it must run after the gauge drawer's own onLayout. draw then turns that geometry into
 * radii and places both marks at fixed angles. While labels is null, from construction or
 * noLabels, nothing is drawn.
 */
package co.syvizo.m.learnometer.shoutbar.speedview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.util.Pair;
import android.text.TextPaint;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class SpeedViewLabelsDrawer {

    private static final LLog LOG = LLogImpl.getLogger(SpeedView.class, true);

    private final RectF gaugeRect = new RectF();

    private int marginTop;

    private float circleThickness;

    private final Paint gaugeNumberPaint;

    private float labelDistance;

    private float labelLineLength;

    private Pair<String, String> labels;

    private static final float LABEL_LINES_LENGTH_PERC = 0.05f;

    private static final float LABEL_LINE_WIDTH_PERC = 0.01f;

    private static final float LABEL_TEXT_TEXT_SIZE_PERC = 0.09f;

    private static final float LABEL_TEXT_DISTANCE_PERC = 0.09f;

    public SpeedViewLabelsDrawer(Resources resources) {
        labels = null;

        gaugeNumberPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        gaugeNumberPaint.setColor(resources.getColor(R.color.grey_medium_v4));
    }

    /**
     * Degrees follow canvas coordinates, where y grows downward, so negative angles point above
     * the centre: at -60 the point is 0.5·r right of and 0.866·r above the centre.
     */
    private PointF calculatePointOnCircle(float cx, float cy, float radius, int degrees) {
        // Formula: cx + r * cos(a), cy + r * sin(a)
        PointF point = new PointF();
        point.x = (float) (cx + radius * Math.cos(Math.toRadians(degrees)));
        point.y = (float) (cy + radius * Math.sin(Math.toRadians(degrees)));
        return point;
    }

    private void drawLabel(Canvas canvas, float cx, float cy, float innerLabelRadius, float outerLabelRadius,
                           float textDistance, final int degrees, final String label) {
        // draw lines
        PointF labelLineLeftPos = calculatePointOnCircle(cx, cy, innerLabelRadius, degrees);
        PointF labelLineRightPos = calculatePointOnCircle(cx, cy, (outerLabelRadius), degrees);
        canvas.drawLine(labelLineLeftPos.x, labelLineLeftPos.y, labelLineRightPos.x, labelLineRightPos.y, gaugeNumberPaint);

        // draw text
        PointF labelTextPos = calculatePointOnCircle(cx, cy, (textDistance), degrees);
        // measureText gives the label's drawn width, used to centre the text on the point's x; the
        // baseline is marginTop, not that point's y.
        float strokeWidth = gaugeNumberPaint.measureText(String.valueOf(label));
        canvas.drawText(label, labelTextPos.x - strokeWidth / 2, marginTop, gaugeNumberPaint);
    }

    // View onDraw
    public void draw(Canvas canvas) {

        if(this.labels == null) {
            LOG.i("labels == null, will not draw.");
            return;
        }

        final float cx = gaugeRect.centerX();
        final float cy = gaugeRect.centerY();
        // The inner radius reaches the outer edge of the arc stroke, so tick lines start where the
        // coloured band ends.
        final float innerLabelRadius = gaugeRect.width() / 2f + circleThickness / 2;
        final float outerLabelRadius = innerLabelRadius + labelLineLength;
        final float textDistance = innerLabelRadius + labelDistance;

        // These angles match the step borders only for the default 60-degree steps; they do not
        // follow the degrees set by attach.
        final int leftDegreeShift = -SpeedViewGaugeDrawer.THREE_STEP_DEGREE;
        final int rightDegreeShift = SpeedViewGaugeDrawer.THREE_STEP_DEGREE * -2;

        // The second pair element goes at -60 (upper right), the first at -120 (upper left); a
        // null element is drawn as the text "null".
        String left = String.valueOf(labels.second);
        drawLabel(canvas, cx, cy, innerLabelRadius, outerLabelRadius, textDistance, leftDegreeShift, left);

        String right = String.valueOf(labels.first);
        drawLabel(canvas, cx, cy, innerLabelRadius, outerLabelRadius, textDistance, rightDegreeShift, right);
    }

    public void noLabels() {
        this.labels = null;
    }

    public void onLayout(final SpeedViewGaugeDrawer gaugeDrawer, final float actualWidth) {

        // The rectangle's values are copied, so later changes to the gauge's rectangle only show
        // up after the next layout.
        this.gaugeRect.set(gaugeDrawer.gaugeRect);
        this.circleThickness = gaugeDrawer.circleThickness;
        this.marginTop = gaugeDrawer.marginTop;

        // Everything scales with width: at 400 px the line is 20 px long, the text sits 36 px
        // beyond the arc, and the text size is 36.
        this.labelLineLength = actualWidth * LABEL_LINES_LENGTH_PERC;
        this.labelDistance = actualWidth * LABEL_TEXT_DISTANCE_PERC;

        // label text
        gaugeNumberPaint.setTextSize(actualWidth * LABEL_TEXT_TEXT_SIZE_PERC);
        gaugeNumberPaint.setStrokeWidth(actualWidth * LABEL_LINE_WIDTH_PERC);
    }

    public void setLabels(Pair<String, String> labels) {
        this.labels = labels;
    }
}
