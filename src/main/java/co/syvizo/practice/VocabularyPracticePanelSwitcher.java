/*
 * Slides two panels, a puzzle view and an exercise panel, in and out together. Each public open or
 * close first writes the same speed, direction and hide-at-end settings into both panels, then
 * starts the exercise panel and then the puzzle panel. An optional caller listener is wrapped into
 * the puzzle panel's own end-of-animation callback, so it fires when the puzzle panel finishes,
 * not the exercise panel.
 */
package co.syvizo.practice;

import android.view.animation.Animation;

import co.syvizo.view.SlidingPanel;

public class VocabularyPracticePanelSwitcher {

    public interface OnViewOutScreenListener {
        void onViewOutScreen();
    }

    public interface OnViewInScreenListener {
        void onViewInScreen();
    }

    private static final int OPEN_SPEED = 300;
    private static final int CLOSE_SPEED = 150;

    private SlidingPanel puzzleViewPanel;
    private SlidingPanel excercisePanel;

    public VocabularyPracticePanelSwitcher(SlidingPanel puzzleViewPanel, SlidingPanel excercisePanel) {
        this.puzzleViewPanel = puzzleViewPanel;
        this.excercisePanel = excercisePanel;
    }

    /**
     * Both panels always get identical settings: closing passes false, so they slide up and are
     * made invisible at the end, while opening passes true, so they slide down and stay visible.
     */
    private void changeSettingsForSlidingViews(int open_speed, boolean slideDown) {
        excercisePanel.setSpeed(open_speed);
        excercisePanel.setSlideDown(slideDown);
        excercisePanel.setInvisibleOnEnd(!slideDown);
        puzzleViewPanel.setSpeed(open_speed);
        puzzleViewPanel.setSlideDown(slideDown);
        puzzleViewPanel.setInvisibleOnEnd(!slideDown);
    }


    public void closeViews() {
        closeViews(null);
    }

    public void closeViews(OnViewOutScreenListener onViewOutScreenListener) {
        // The settings must be written before close() starts, or the panels would animate with
        // whatever the last open left in them.
        changeSettingsForSlidingViews(CLOSE_SPEED, false);
        excercisePanel.close();
        closePuzzleView(onViewOutScreenListener);
    }

    /**
     * With no listener the plain close() overload runs; otherwise the listener is wrapped in a
     * SlidingPanel.OnEndAnimation.
     */
    private void closePuzzleView(OnViewOutScreenListener onViewOutScreenListener) {
        if (onViewOutScreenListener != null) {
            puzzleViewPanel.close(createOnCloseAnimationListener(onViewOutScreenListener));
        } else {
            puzzleViewPanel.close();
        }
    }

    public void openViews() {
        openViews(null);
    }

    public void openViews(OnViewInScreenListener onViewInScreenListener) {
        changeSettingsForSlidingViews(OPEN_SPEED, true);
        excercisePanel.open();
        openPuzzleView(onViewInScreenListener);

    }

    private void openPuzzleView(OnViewInScreenListener onViewInScreenListener) {
        if (onViewInScreenListener != null) {
            puzzleViewPanel.open(createOnOpenAnimationListener(onViewInScreenListener));
        } else {
            puzzleViewPanel.open();
        }
    }


    /**
     * SlidingPanel's close and open take different callback types, so each direction has its own
     * adapter; this one forwards endAnimation to the caller's listener.
     */
    private SlidingPanel.OnEndAnimation createOnCloseAnimationListener(final OnViewOutScreenListener switchListener) {
        SlidingPanel.OnEndAnimation animationListener = new SlidingPanel.OnEndAnimation() {
            @Override
            public void endAnimation() {
                switchListener.onViewOutScreen();
            }
        };
        return animationListener;
    }

    /**
     * Only onAnimationEnd is forwarded to the caller; start and repeat are ignored.
     */
    private Animation.AnimationListener createOnOpenAnimationListener(final OnViewInScreenListener switchListener) {
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                switchListener.onViewInScreen();

            }

        };
        return animationListener;
    }
}
