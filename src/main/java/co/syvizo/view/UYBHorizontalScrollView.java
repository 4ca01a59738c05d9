/*
 * Scrolls a single wide child back and forth on its own, pausing at each end. Once the first
 * layout has run, it checks whether the child is wider than the view. If so, and if auto-scrolling
 * is enabled, it starts a runnable that moves the content a few pixels per tick and reverses at
 * the edges. freezeScrolling and unFreezeScrolling pause and resume that loop, and detaching from
 * the window cancels it.
 */
package co.syvizo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import co.syvizo.R;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class UYBHorizontalScrollView extends HorizontalScrollView {

    private static final LLog LOG = LLogImpl.getLogger(UYBHorizontalScrollView.class);

	/**
	 * Range between to Move around
	 */
    private int moveRange = 1;
	/**
	 * Delay between each tick
	 */
    private int delayBetweenMoves = 20;
	/**
	 * Wait time after reaches the end to scroll again
	 */
    private int waitTime = 500;

	/**
	 * Set to true once scrolling has started and never reset. freezeScrolling and
	 * unFreezeScrolling act only when it is true.
	 */
	private boolean autoScrollRuns;

	/**
	 * Direction of the next step. It is flipped when either end is reached.
	 */
	private boolean scrollingToLeft;

	private View childView;

	/**
     * define if or if not the view scrolls automaticly
     */
    private boolean autoScrollActive = false;

    private Runnable startAutoScrollThread;


    public UYBHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs);
    }

	private void initAttr(AttributeSet attrs) {
		if (attrs != null){
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.UYBHorizontalScrollView);
			autoScrollActive = a.getBoolean(0, autoScrollActive);
			delayBetweenMoves = a.getInteger(3, delayBetweenMoves);
			waitTime = a.getInteger(2, waitTime);
			moveRange = a.getInteger(1, moveRange);
			a.recycle();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false ignores touches, so the content moves only through the auto-scroll loop.
		return false;
	}

	@Override
	protected void onFinishInflate() {
		// Waits for the first layout so that measured widths are known. The listener removes
		// itself after a single run.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The runnable is kept even when auto-scroll is off, so onDetachedFromWindow can
				// remove it.
				startAutoScrollThread = startAutoScrollRun();
				if (autoScrollActive) {
					post(startAutoScrollThread);
				}
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		super.onFinishInflate();
	}

	public void freezeScrolling() {
		if (autoScrollRuns){
			// Freezing drops pending ticks but keeps the scroll position and direction, so
			// unFreezeScrolling resumes where it stopped.
			removeCallbacks(autoScrollThread);
		}
	}

	public void unFreezeScrolling(){
		if (autoScrollRuns){
			post(autoScrollThread);
		}
	}

	private Runnable startAutoScrollRun() {
		return new Runnable() {
			public void run() {
				if (getChildCount() == 1) {
					childView = getChildAt(0);
					int cWidth = childView.getMeasuredWidth();
					int pWidth = getMeasuredWidth();

					// Starts only when the content is wider than the view and scrolling is not
					// already running.
					if (cWidth > pWidth && !autoScrollRuns) {
						autoScrollRuns = true;
                        LOG.d("HRIZONTAL: childWidth = " + cWidth + " parentWidth: " + pWidth);
						removeCallbacks(autoScrollThread);
						post(autoScrollThread);
					}
				}
			}
		};
	}

	private Runnable autoScrollThread = new Runnable() {
		public void run() {
			int moveTime = delayBetweenMoves;
			int scrollRange = moveRange;
			if (scrollingToLeft){
				scrollRange = -scrollRange;
			}

			scrollBy(scrollRange, 0);
			// Reaching the left end turns the direction rightward and waits waitTime before the
			// next step.
			if (getScrollX() <= 0) {
				scrollingToLeft = false;
				moveTime = waitTime;
			}

			// The largest scroll offset is the child width minus the view width. For example, a
			// 500 px child in a 300 px view reverses at 200.
			if (getScrollX() >= (childView.getMeasuredWidth() - getMeasuredWidth())) {
				scrollingToLeft = true;
				moveTime = waitTime;
			}
			postDelayed(autoScrollThread, moveTime);
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		// Both runnables are removed so that no tick runs after the view leaves the window.
		removeCallbacks(startAutoScrollThread);
		removeCallbacks(autoScrollThread);
		super.onDetachedFromWindow();
	}
}
