/*
 * Draws a half-transparent black layer over its whole area with a fully clear circular hole, so
 * one target view shows through undimmed. setCircleTarget measures a target view and moves the
 * hole there, resetCircleTarget shrinks the hole to nothing, and each call invalidates so onDraw
 * rebuilds the overlay pixel by pixel from the shared Circle. circleContains lets callers hit-test
 * against the same circle that is drawn.
 */
package co.syvizo.m.boarding.bubbles.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.m.getpacks.views.PackElementView;

import com.melnykov.fab.FloatingActionButton;

public class DimmingCircleView extends View {

	private Paint paint;
	private Circle circle;
	private Bitmap overlay;
	
	public DimmingCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	public DimmingCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public DimmingCircleView(Context context) {
        super(context);
        init(null, 0);
    }

	private void init(AttributeSet attrs, int defStyle) {
		paint = new Paint();
		circle = new Circle(0, 0, 0);
	}

	/**
	 * The radius in pixels is half the diameter scaled by screen density: diameterDP 48 at density
	 * 2.0 gives round(48 * 2.0 / 2) = 48. A FloatingActionButton target centres the hole on its
	 * top edge, and a PackElementView target moves the centre up by a sixth of its height (integer
	 * division). Any other view gets the centre of its visible rect.
	 */
	public void setCircleTarget(View target, int diameterDP) {

		Rect targetRect = new Rect();
		target.getGlobalVisibleRect(targetRect);
		final float density = getResources().getDisplayMetrics().density;
		if(target instanceof FloatingActionButton) {
			circle.translateAndResizeCircle(targetRect.left + targetRect.width() / 2, targetRect.top, Math.round(diameterDP * density / 2.0f));
		}
		else if(target instanceof PackElementView) {
			circle.translateAndResizeCircle(Math.round(targetRect.exactCenterX()), Math.round(targetRect.exactCenterY() - target.getHeight() / 6), Math.round(diameterDP * density / 2.0f));
		}
		else {
			circle.translateAndResizeCircle(Math.round(targetRect.exactCenterX()), Math.round(targetRect.exactCenterY()), Math.round(diameterDP * density / 2.0f));
		}
		invalidate();
	}

	/**
	 * With radius 0 the bounding Rect is empty and Rect.contains rejects every point, so the whole
	 * view is dimmed and circleContains returns false everywhere.
	 */
	public void resetCircleTarget() {
		circle.translateAndResizeCircle(0, 0, 0);
		invalidate();
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
    	int overlayWidth = getWidth();
    	int overlayHeight = getHeight();
    	
    	// A new bitmap is allocated on every draw, sized to the view's current dimensions.
    	overlay = Bitmap.createBitmap(overlayWidth, overlayHeight, Bitmap.Config.ARGB_8888);
    	int[] pixels = new int[overlayWidth * overlayHeight];
    	overlay.getPixels(pixels, 0, overlayWidth, 0, 0, overlayWidth, overlayHeight);

    	for(int x = 0; x < overlay.getWidth(); x++) {
    		for(int y = 0; y < overlay.getHeight(); y++) {
    			// Pixels are stored row by row: with width 100, point (3, 2) sits at index 2 * 100
    			// + 3 = 203.
    			final int pixelPos = overlayWidth * y + x;
    			if(circle.contains(x, y)) {
    				// Alpha 0 inside the circle leaves the target undimmed, while alpha 128
    				// elsewhere dims to about half.
    				pixels[pixelPos] = Color.argb(0, 0, 0, 0);
    			}
    			else {
    				pixels[pixelPos] = Color.argb(128, 0, 0, 0);
    			}
    		}
    	}   	

    	overlay.setPixels(pixels, 0, overlayWidth, 0, 0, overlayWidth, overlayHeight);
    	
        canvas.drawBitmap(overlay, 0, 0, paint);
    }

	public boolean circleContains(int x, int y) {
		return circle.contains(x, y);
	}
	

	private class Circle {
		
		private int x;
		private int y;
		private int radius;		
		private Rect rectAroundCircle;
		
		public Circle(int x, int y, int radius) {
			translateAndResizeCircle(x, y, radius);
		}
		
		public void translateAndResizeCircle(int xNew, int yNew, int radiusNew) {
			x = xNew;
			y = yNew;
			radius = radiusNew;
			rectAroundCircle = new Rect(x - radiusNew, y - radiusNew, x + radiusNew, y + radiusNew);
		}
		
		public boolean contains(int otherX, int otherY) {
			
			boolean contained = false;
			// The cheap bounding-box test skips the square root for most points. Rect.contains
			// excludes the right and bottom edges, so points exactly at x + radius or y + radius
			// count as outside even though their distance equals the radius.
			if(rectAroundCircle.contains(otherX, otherY)) {
				final double distance = Math.sqrt(Math.pow(x - otherX, 2) + Math.pow(y - otherY, 2));

				if(distance <= radius) {
					contained = true;
				}
			}
			
			return contained;
		}
	}


}
