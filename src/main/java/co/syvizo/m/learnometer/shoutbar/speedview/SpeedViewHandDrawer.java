package co.syvizo.m.learnometer.shoutbar.speedview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Renders the scaled hand into a view-sized bitmap once per layout and only rotates that bitmap
 * when drawing.
 */
public class SpeedViewHandDrawer {

    private static final LLog LOG = LLogImpl.getLogger(SpeedView.class, true);

    private final Bitmap handSourceImage;
    private Bitmap handBitmap;
    private int height;

    private final Paint handPaint = new Paint();
    private final Matrix rotator = new Matrix();

    private final RectF handPositionRect = new RectF();

    /**
     * Share of the gauge radius that the hand extends below the centre, e.g. radius 171 adds about
     * 22 px.
     */
    private static final float HAND_PIVOT_Y_PERC = 0.13f;

    /**
     * At layout the hand points straight up, so -90 turns it to the left end of the arc and a hand
     * degree of 90 leaves it upright.
     */
    private int handDegree = -90;  // rotation applied to the hand bitmap, -90 corresponds to a hand degree of 0


    public SpeedViewHandDrawer(Resources resources) {

        handSourceImage = BitmapFactory.decodeResource(resources, R.drawable.speed_view_hand_64dp);
        handPaint.setColorFilter(new PorterDuffColorFilter(resources.getColor(R.color.grey_dark_v4), PorterDuff.Mode.SRC_IN));
        handPaint.setAntiAlias(true);
        handPaint.setFilterBitmap(true);

    }

    // View onDraw
    public void draw(Canvas canvas) {
        // Stays null until onLayout has run, so nothing is drawn before the first layout.
        if(handBitmap != null) {

            float px = handPositionRect.centerX();
            // The view height equals the gauge centre y only when the height is at least half the
            // width.
            float py = height; // real y-value for rotation depends on view height!
            rotator.setRotate(handDegree, px, py);
            // No paint is needed here; the tint was applied when the hand was rendered in
            // onLayout.
            canvas.drawBitmap(handBitmap, rotator, null);
        } else {
            LOG.w("handBitmap == null, will not draw.");
        }
    }

    // View onLayout
    public void onLayout(final SpeedViewGaugeDrawer gaugeDrawer, final int actualWidth, final int actualHeight) {

        // just save the height as the rotation center y point depends on it
        this.height = actualHeight;
        RectF gaugeRect = gaugeDrawer.gaugeRect;
        int marginTop = gaugeDrawer.marginTop;

        // the hand always goes from the top to the center
        float handHeight = gaugeRect.height() / 2f;

        // the thickness of the axis (share of the circle's radius)
        float axisThickness = handHeight * HAND_PIVOT_Y_PERC;

        // we want to include the axis as hand
        handHeight += axisThickness;

        // now calculate maintaining the aspect ratio
        float handWidth = handSourceImage.getWidth() / ((float) handSourceImage.getHeight()) * handHeight;

        Rect handSourceRect = new Rect(0, 0, handSourceImage.getWidth(), handSourceImage.getHeight());

        // calculate the position in the bigger bitmap to draw. It's based on the previously calculated
        // gaugeRect. The rectangle moves from top to bottom for the image while the rectangle's middle position
        // should be always on the horizontal middle of the gauge.
        handPositionRect.left = gaugeRect.centerX() - handWidth / 2f;
        handPositionRect.top = gaugeRect.top;
        handPositionRect.right = handPositionRect.left + handWidth;
        handPositionRect.bottom = handPositionRect.top + handHeight;

        // prepare the bitmap to draw on. To not mess up with rotation and centering, always map to a full
        // view bitmap and always draw from center middle.
        handBitmap = Bitmap.createBitmap(actualWidth, actualHeight + marginTop * 2, Bitmap.Config.ARGB_8888);
        Canvas handCanvas = new Canvas(handBitmap);
        // SRC_IN tints the hand's opaque pixels grey while keeping its alpha.
        handCanvas.drawBitmap(handSourceImage, handSourceRect, handPositionRect, handPaint);
    }

    // SpeedView
    public void setHandDegree(int degree) {

        // for simplicity rotate here
        // Example: if we have 10 degrees expected, then our real rotating angle will be 10 - 90 degrees

        handDegree = degree - 90;
        LOG.d("Degrees for hand: " + handDegree + "[" + degree + "]");
    }

}
