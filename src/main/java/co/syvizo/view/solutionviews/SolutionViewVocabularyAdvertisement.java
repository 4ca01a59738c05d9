/*
 * Shows an advertisement image that the user can drag sideways over a puzzle view. Releasing it
 * with its centre far enough to either side opens the ad's target URL in a browser, and in every
 * case the image snaps back to its start position. The position lives in currentX/currentY and is
 * applied by move and doLayout using the width and height set from outside, because requestLayout
 * does nothing here. Touches are ignored until setPuzzleView supplies a puzzle view, and
 * setStartPosition fixes where the image starts and returns to.
 */
package co.syvizo.view.solutionviews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.syvizo.advertisement.Advertisement;
import co.syvizo.database.ImageManager;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.view.puzzleview.PuzzleView;

import java.io.FileNotFoundException;

public class SolutionViewVocabularyAdvertisement extends ImageView {

	private static final LLog LOG = LLogImpl.getLogger(SolutionViewVocabularyAdvertisement.class);

	public static final int PADDING_LEFT_RIGHT = 10;
	
	private PuzzleView puzzleView;
	
	/**
	 * Refreshed from getHitRect on every touch event and read by intersectSideMargin when the
	 * finger is lifted.
	 */
	private Rect hitRect = new Rect();

	private Advertisement advertisementObject;
	
	/**
	 * Drag states kept in status: only START_DRAGGING lets ACTION_MOVE move the view.
	 */
	private static final int START_DRAGGING = 0;
	private static final int STOP_DRAGGING = 1;

	private float currentX;
	private float currentY;
	private float startX;
	private float startY;

	/**
	 * Gap between the finger's raw X and the view's left edge at ACTION_DOWN, so the view does not
	 * jump under the finger.
	 */
	private float offsetX;

	private int status;

	/**
	 * Used by doLayout in place of the measured size.
	 */
	private int width;
	private int height;

	private MotionEvent oldEvent;

	private VocabularyRowHolderView vocabularyRowHolderView;

	private float leftSideMargin;
	private float rightSideMargin;

	private float intersectMark;

	public SolutionViewVocabularyAdvertisement(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWidth(int value) {
		this.width = value;
	}

	public void setHeight(int value) {
		this.height = value;
	}

	/**
	 * Super is only told of a shrink, and then it receives the old width as the new one, so the
	 * view keeps its larger width; growth or an unchanged width never reaches super.
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (oldw > w) {
			super.onSizeChanged(oldw, h, oldw, oldh);
		}
	}

	/**
	 * Returning false lets the event go to views below; otherwise every event is consumed.
	 */
	public boolean onTouchEvent(MotionEvent me) {
		if (isNotTouchabled()) {
			return false;
		} else {
			if (oldEvent == null) {
				oldEvent = me;
			}
			solveOnDrag(me);
			return true;
		}
	}

	/**
	 * Only horizontal dragging: ACTION_MOVE changes currentX while currentY stays at its start
	 * value.
	 */
	private void solveOnDrag(MotionEvent me) {
		if (me.getAction() == MotionEvent.ACTION_CANCEL) {
			status = STOP_DRAGGING;
			moveToStart();
		}

		getHitRect(hitRect);

		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			status = START_DRAGGING;
			bringToFront();
			// Example: raw X 300 with currentX 120 gives offset 180; a move to raw X 350 then sets
			// currentX to 170.
			offsetX = me.getRawX() - currentX;
		}

		if (me.getAction() == MotionEvent.ACTION_UP) {
			status = STOP_DRAGGING;
			handleMovedSolution();
		} else if (me.getAction() == MotionEvent.ACTION_MOVE && status == START_DRAGGING) {
			currentX = me.getRawX() - offsetX;
			move((int) currentX, (int) currentY);
		}
	}

	/**
	 * The image goes back to its start whether or not the ad was opened.
	 */
	private void handleMovedSolution() {
		if (intersectSideMargin()) {
			LOG.w("AD STARTED!");
			LOG.w("LINK: " + advertisementObject.getTargetURL());
			openBrowser(advertisementObject.getTargetURL());
		}
		
		moveToStart();
	}

	/**
	 * A null or empty URL opens nothing.
	 */
	private void openBrowser(String targetUrl) {
		if (targetUrl != null && !targetUrl.isEmpty()) {
			Uri uriUrl = Uri.parse(targetUrl);
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			getContext().startActivity(launchBrowser);
		}
	}

	/**
	 * Any single failing condition blocks touch handling.
	 */
	private boolean isNotTouchabled() {
        return puzzleView == null || !this.isShown() || !this.isEnabled() || !puzzleView.isEnabled() || !puzzleView.isTouchable();
	}
	
	/**
	 * The arguments are ignored, and the view is placed at its current position with the width and
	 * height fields.
	 */
	protected void doLayout(int l, int t, int r, int b) {
		super.layout((int) (currentX), (int) (currentY), (int) (currentX) + width, (int) (currentY) + height);
	}

	/**
	 * Compares the view's centre (hitRect.left plus half its width, an integer division) with both
	 * margins. Example: puzzle width 1000 and margin 0.46 give 460 and 540; a view 200 wide with
	 * left 300 has its centre at 400, which is below 460, so the result is true.
	 */
	private boolean intersectSideMargin() {
		float marginInPercent = calaculateMarginInPercent();
		leftSideMargin = puzzleView.getWidth() * marginInPercent;
		rightSideMargin = puzzleView.getWidth() - leftSideMargin;
		intersectMark = getWidth() / 2;

		postInvalidate();
		return leftSideMargin > hitRect.left + intersectMark || rightSideMargin < hitRect.left + intersectMark;
	}
	
	// The side margin shrinks from 46% towards a minimum of 10% the longer the solution is touched.
	private float calaculateMarginInPercent() {
		long touchDuration = System.currentTimeMillis() - puzzleView.getOnTouchedSolutionTime();
		// Example: touched 1000 ms ago gives 0.5, so the margin is 0.46 - 0.23 = 0.23; from about
		// 1565 ms on, the clamp to 0.1 applies.
		double durationPercent =  touchDuration / 2000.0;
        float marginInPercent = (float) (0.46F * durationPercent);
        marginInPercent = 0.46F - marginInPercent;
		if (marginInPercent < 0.1F) {
			marginInPercent = 0.1F;
		}
		return marginInPercent;
    }

	public VocabularyRowHolderView getVocabularyRowHolderView() {
		return vocabularyRowHolderView;
	}

	public void setVocabularyRowHolderView(VocabularyRowHolderView vocabularyRowHolderView) {
		this.vocabularyRowHolderView = vocabularyRowHolderView;
	}
	
	/**
	 * Empty, so layout requests made by this view are dropped and its position changes only
	 * through doLayout.
	 */
	public void requestLayout() {	
	}

	/**
	 * Besides placing the view, it writes the start position into the RelativeLayout margins so a
	 * later layout pass by the parent also puts it there; the cast needs a RelativeLayout parent.
	 */
	public void moveToStart() {
		move((int) startX, (int) startY);
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
		lp.setMargins((int) startX, (int) startY, 0, 0);
		this.setLayoutParams(lp);
	}
	
	public void move(int left, int top) {
		currentX = left;
		currentY = top;

		doLayout(0, 0 , 0 , 0);
	}

	/**
	 * Nothing is laid out here; the next move or moveToStart applies the position.
	 */
	public void setStartPosition(float left, float top) {
		startX = left;
		startY = top;
		currentX = startX;
		currentY = startY;
	}

	public void setAdvertisementObject(Advertisement  advertisementObject) {
		this.advertisementObject = advertisementObject;
	}

	/**
	 * With no advertisement, or if its image file is missing, the view is hidden; the missing file
	 * is also reported.
	 */
	public void startAdvertisement() {
		try {
			if (advertisementObject != null) {
				Drawable adDrawable = getAdImage(advertisementObject);
				this.setImageDrawable(adDrawable);
				setVisibility(VISIBLE);
			} else {
				setVisibility(GONE);
			}
		} catch (FileNotFoundException e) {
			ExceptionHandler.logAndSendException(e);
			setVisibility(GONE);
		}
	}

	private Drawable getAdImage(Advertisement adObj) throws FileNotFoundException {
		String imageName = adObj.getImageName();
		// Ad images are looked up under "ad_images".
		ImageManager im = new ImageManager("ad_images");
		Drawable adDrawable = im.getImageFromImageName(imageName);
		return adDrawable;
	}

	public void setPuzzleView(PuzzleView puzzleView) {
		this.puzzleView = puzzleView;
	}

	/**
	 * Posted so the reset, show and bring-to-front run after the work already queued on the view.
	 */
	public void postMoveToStartSetVisible() {
		this.post(new Runnable() {
			@Override
			public void run() {
				moveToStart();
				setVisibility(VISIBLE);
				bringToFront();

			}
		});
	}

}
