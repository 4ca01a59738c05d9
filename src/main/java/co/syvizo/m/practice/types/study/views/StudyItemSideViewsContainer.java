/*
 * Shows both sides of one study item, the answer on the left and the question with text-to-speech
 * on the right. It colours them by checked state and maps the item's Cover to which side is
 * hidden. It also runs a repeating touch hint. showHint picks the covered side and builds a
 * fade-in, hold, fade-out AnimatorSet on that side's touch indicator. A posted runnable then
 * restarts the set each cycle until stopAnimator removes it. hintAnimator and
 * animationRepeatRunnable are the state shared by starting, repeating and stopping.
 */
package co.syvizo.m.practice.types.study.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.practice.types.study.data.Cover;
import co.syvizo.m.practice.types.study.data.StudyItem;

public class StudyItemSideViewsContainer extends LinearLayout {

    private AnimatorSet hintAnimator;

    private StudyItemSideView leftView;
    private StudyItemSideView rightView;

    private static final long ALPHA_IN_TIME = 1700;
    private static final long WAIT_TIME = 1000;
    private static final long ALPHA_OUT_TIME = 1700;
    /**
     * One hint cycle lasts 1700 + 1000 + 1700 = 4400 ms.
     */
    private static final long FULL_ANIMATION_TIME = ALPHA_IN_TIME + WAIT_TIME + ALPHA_OUT_TIME;
    private static final long DELAY = 1000;
    /**
     * Equals DELAY, so the fade-out on dismissal lasts 1000 ms.
     */
    private static final long DISMISS_HINT_TIME = DELAY + 0;

    public StudyItemSideViewsContainer(Context context) {
        super(context);
    }

    public StudyItemSideViewsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudyItemSideViewsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The animated flag applies only to the cover change; colours and text change at once. Checked
     * items get the app background and the same light grey on both sides. Unchecked items get
     * white, with dark grey for the answer and medium grey for the question.
     */
    public void bind(StudyItem studyItem, boolean animated) {

        if (studyItem.isChecked()) {
            setBackgroundColor(getResources().getColor(R.color.app_layout_background));
        } else {
            setBackgroundColor(getResources().getColor(R.color.white_v4));
        }

        leftView.bind(studyItem.getAnswerString());
        rightView.bind(studyItem.getQuestionString());
        // Only the right side receives TTS arguments, which matches onFinishInflate showing the
        // speaker only on the right.
        rightView.bindTts(studyItem.getTtsArguments());

        if (studyItem.isChecked()) {
            leftView.setTextColor(getResources().getColor(R.color.grey_light_v4));
            rightView.setTextColor(getResources().getColor(R.color.grey_light_v4));
        } else {
            leftView.setTextColor(getResources().getColor(R.color.grey_dark_v4));
            rightView.setTextColor(getResources().getColor(R.color.grey_medium_v4));
        }

        setCover(studyItem.getCurrentCover(), animated);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftView = ViewGetterUtils.findView(this, R.id.study_item_view_leftSideView, StudyItemSideView.class);
        rightView = ViewGetterUtils.findView(this, R.id.study_item_view_rightSideView, StudyItemSideView.class);

        leftView.hideSpeaker();
        rightView.showSpeaker();
    }

    /**
     * LEFT hides the left side (answer) and reveals the right, RIGHT does the reverse, and NONE
     * reveals both. Any other constant is only logged, and both sides keep their current state.
     */
    private void setCover(Cover cover, boolean animated) {
        switch (cover) {
            case NONE:
                leftView.uncoverItem(animated);
                rightView.uncoverItem(animated);
                break;
            case LEFT:
                rightView.uncoverItem(animated);
                leftView.coverItem(animated);
                break;
            case RIGHT:
                rightView.coverItem(animated);
                leftView.uncoverItem(animated);
                break;
            default:
                ExceptionHandler.logAndSendException(new MissedCaseException(cover));
        }
    }


    private Runnable animationRepeatRunnable = new Runnable() {
        @Override
        public void run() {
            startHintAnimation();
        }
    };

    /**
     * Restarts the set and schedules the next run 4400 + 1000 = 5400 ms later, leaving a 1000 ms
     * pause between cycles. The loop runs until stopAnimator removes the callback. When
     * hintAnimator is null, nothing is rescheduled, so the loop ends.
     */
    private void startHintAnimation() {
        if (null != hintAnimator) {
            hintAnimator.start();
            postDelayed(animationRepeatRunnable, FULL_ANIMATION_TIME + DELAY);
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("Hint animator is null!"));
        }
    }

    /**
     * Removing the queued restart first keeps a cancelled loop from starting again. cancel is
     * skipped while the set sits in its pause gap, because it is not running then.
     */
    private void stopAnimator() {
        removeCallbacks(animationRepeatRunnable);

        if (null != hintAnimator && hintAnimator.isRunning()) {
            hintAnimator.cancel();
        }
    }

    /**
     * The left side is chosen whenever its cover alpha is above 0. With Cover.RIGHT or NONE, the
     * hint therefore plays on the right side's indicator.
     */
    public void showHint() {
        StudyItemSideView sideView;
        if (leftView.isCoverShown()) {
            sideView = leftView;
        } else {
            sideView = rightView;
        }

        showHintFor(sideView);
    }

    private void showHintFor(StudyItemSideView sideView) {

        // Stops any earlier loop, which may be on the other side, so two hint loops never run at
        // once.
        stopAnimator();

        View touchIndicator = sideView.findViewById(R.id.study_mode_item_side_view_touchIndicator);
        // Forces the start at fully transparent, so the fade-in begins at 0 even after a partial
        // dismiss fade.
        touchIndicator.setAlpha(0f);

        Animator alphaInAnimator = ObjectAnimator.ofFloat(touchIndicator, "alpha", 0f, 1f);
        // Its animated value is never read. It only fills the 1000 ms hold at full alpha inside
        // the sequence.
        Animator waitAnimator = ValueAnimator.ofInt(0, 100);
        Animator alphaOutAnimator = ObjectAnimator.ofFloat(touchIndicator, "alpha", 1f, 0f);

        alphaInAnimator.setDuration(ALPHA_IN_TIME);
        waitAnimator.setDuration(WAIT_TIME);
        alphaOutAnimator.setDuration(ALPHA_OUT_TIME);

        hintAnimator = new AnimatorSet();
        hintAnimator.playSequentially(alphaInAnimator, waitAnimator, alphaOutAnimator);

        startHintAnimation();
    }

    /**
     * The side is chosen from the current cover state, which can differ from the side chosen when
     * the hint was shown.
     */
    public void dismissHint() {
        StudyItemSideView sideView;
        if (leftView.isCoverShown()) {
            sideView = leftView;
        } else {
            sideView = rightView;
        }

        dismissHintFor(sideView);
    }

    private void dismissHintFor(StudyItemSideView sideView) {
        stopAnimator();

        View touchIndicator = sideView.findViewById(R.id.study_mode_item_side_view_touchIndicator);
        // Fades from whatever alpha the indicator has now down to 0, easing out. The set was
        // cancelled just before, so the two animations do not fight over alpha.
        touchIndicator.animate().alpha(0)
             .setDuration(DISMISS_HINT_TIME)
             .setInterpolator(new FastOutSlowInInterpolator())
             .start();
    }
}
