/*
 * Runnable that slides a SolutionView in two timed phases. It moves from mLeft to a quarter of the
 * dragged distance past start X, then back to start X, with y fixed at the start Y. setLeft and
 * setStartCoordinates must be called before the first run, because that run computes all ranges
 * once. Each run measures the time since its phase began and reposts itself every 5 ms. When the
 * return phase's time is up, it stops reposting and notifies the listener.
 */
package co.syvizo.view.solutionviews;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class SlidableSolutionAnimation implements Runnable {

	private static final LLog LOG = LLogImpl.getLogger(SlidableSolutionAnimation.class);

	/**
	 * Overshoot past start X as a fraction of the distance dragged.
	 */
	private static final float FLIP_BACK_RANGE_PERC = 0.25f;
	private static final long POST_DELAY_IN_MS = 5;

	/**
	 * Phase lengths, compared against System.currentTimeMillis differences, so they are in
	 * milliseconds.
	 */
	private static final double ANIMATION_FLIP_TIME = 40;
	private static final double ANIMATION_TIME = 50;

	private SolutionView mSolutionView;

	private boolean mFeedbackPointReached;
	private boolean mPrepared;

	private long mAnimStartTime;
	
	private float mLeft;
	
	private double mTickTime;
	private float mStartX;
	private float mStartY;
	
	private float mMovedRange;
	private float mFeedbackRange;
	private float mToMoveRange;
	private float mToMoveRangeBack;
	private float mFeedbackStartX;
	
	private SolutionAnimationListener mAnimationListener;

	public SlidableSolutionAnimation(SolutionView solutionView) {
		this.mSolutionView = solutionView;
	}

	@Override
	public void run() {
		startPreperation();

		// Time elapsed since the current phase began; prepareFlippback resets the start time for
		// the return phase.
		mTickTime = System.currentTimeMillis() - mAnimStartTime;
		animate();
	}

	private void startPreperation() {
		// mPrepared is never reset, so a reused instance keeps its first ranges and ignores later
		// setter calls.
		if (!mPrepared) {
			mPrepared = true;
			prepare();
			LOG.d("ANIMATION prepared... Start");
		}
	}

	private void animate() {
		if (!mFeedbackPointReached){
			moveWithFeedback();
		}else if (mFeedbackPointReached){
			moveToStartX();
		}
	}

	private void moveToStartX() {
		float deltaTime = (float) (mTickTime / ANIMATION_FLIP_TIME);

		moveSolutionView(deltaTime, mToMoveRangeBack, mFeedbackStartX);
		checkMoveToStartConditions();
	}

	private void moveWithFeedback() {
		float deltaTime = (float) (mTickTime / ANIMATION_TIME);

		moveSolutionView(deltaTime, mToMoveRange, mLeft);
		checkMoveWithFeedbackConditions();
	}

	private void moveSolutionView(float deltaTime, float moveRange, float offset) {
		float move = moveRange * deltaTime;
		float moveTo = offset + move;
		// Coordinates are truncated to int, and y never changes during the slide.
		mSolutionView.move((int) moveTo,(int) mStartY);
	}

	private void checkMoveToStartConditions() {
		if(ANIMATION_FLIP_TIME <= mTickTime){
			stopAnimation();
		} else {
			nextFrame();
		}
	}

	/**
	 * removeCallbacks drops any pending post of this runnable before the listener hears that the
	 * animation ended.
	 */
	private void stopAnimation() {
		mSolutionView.removeCallbacks(this);
		if(mAnimationListener != null) mAnimationListener.onAnimationEnd();
	}

	private void nextFrame() {
		mSolutionView.postDelayed(this, POST_DELAY_IN_MS);
	}

	private void checkMoveWithFeedbackConditions() {
		// Once the forward phase has run its time, the phase switches and the clock restarts, but
		// a frame is still posted so the return phase begins on the next tick.
		if (ANIMATION_TIME <= mTickTime) {
			prepareFlippback();
		} 
		nextFrame();
	}

	private void prepareFlippback() {
		mFeedbackPointReached = true;
		mAnimStartTime = System.currentTimeMillis();
	}

	/**
	 * Example: mLeft 100 and mStartX 300 give a moved range of 200 and an overshoot of 50. The
	 * forward phase then goes from 100 to 350 (range 250), and the return phase goes from 350 to
	 * 300 (range -50).
	 */
	private void prepare() {
		mMovedRange = mStartX - mLeft;

		mFeedbackRange = mMovedRange * FLIP_BACK_RANGE_PERC;

		mFeedbackStartX = mStartX + mFeedbackRange;

		mToMoveRange = mFeedbackStartX - mLeft;
		mToMoveRangeBack = mStartX - (mStartX + mFeedbackRange);
		mAnimStartTime = System.currentTimeMillis();
	}

	public void setLeft(float left) {
		this.mLeft = left;
	}

	public void setStartCoordinates(float startX, float startY) {
		mStartX = startX;
		mStartY = startY;
	}

	public void setAnimationListener(SolutionAnimationListener animationListener) {
		mAnimationListener = animationListener;
	}
	
	public interface SolutionAnimationListener {
		public void onAnimationEnd();
	}
}
