/*
 * A swipeable row that shows one option's answer and question in two side views, either of which
 * can be covered. attachOption binds the data and sets the covers instantly, and onTap toggles the
 * option's cover state and animates the sides to match. The gesture listener installed in init
 * drives onMoving, onStopMoving, moveBack and flyAway. Flying away records the solve side on the
 * option and calls the solved listener when the animation ends, while the start and stop of a drag
 * go to the position listener.
 */
package co.syvizo.m.study.views.option;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.alg.views.helper.EffectManagementHelper;
import co.syvizo.m.analytics.events.StudyModeEvent;
import co.syvizo.m.analytics.tracers.misc.actions.CramModeAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.study.data.CramModeOptionSolvedListener;
import co.syvizo.m.study.data.StudyModeOptionCoverState;
import co.syvizo.m.study.data.StudyModeOptionPositionListener;
import co.syvizo.m.study.data.StudyModeUiOption;
import co.syvizo.m.study.views.StudyModeOptionSideView;
import co.syvizo.m.ui.events.FlingEvent;

public class StudyModeOptionView extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(StudyModeOptionView.class);

    private StudyModeOptionSideView optionCoverLeft;
    private StudyModeOptionSideView optionCoverRight;
    private StudyModeUiOption cramModeOption;
    private CramModeOptionSolvedListener solvedListener;
    private StudyModeOptionPositionListener optionStateListener;


    public static StudyModeOptionView inflateView(ViewGroup parent) {
        return (StudyModeOptionView) LayoutInflater.from(parent.getContext()).inflate(R.layout.study_mode_option, parent, false);
    }

    public StudyModeOptionView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Every constructor installs the gesture listener, so touches are handled however the view
        // is created.
        setOnTouchListener(new StudyModeOptionGestureListener(getContext(), this));
    }

    public StudyModeOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StudyModeOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        optionCoverLeft = ViewGetterUtils.findView(this, R.id.study_mode_leftSide, StudyModeOptionSideView.class);
        optionCoverRight = ViewGetterUtils.findView(this, R.id.study_mode_rightSide, StudyModeOptionSideView.class);

        // Default before any option is bound: left covered, right visible; attachOption then
        // applies the option's own state.
        optionCoverRight.dismissCoverNow();
        optionCoverLeft.showCoverNow();

        optionCoverLeft.setBackgroundColor(getResources().getColor(R.color.grey_v4));
        optionCoverRight.setTextColor(getResources().getColor(R.color.grey_medium_v4));

        optionCoverLeft.setCoverImagePosition(Gravity.CENTER);
        optionCoverRight.setCoverImagePosition(Gravity.CENTER);
    }

    public void attachOption(StudyModeUiOption cramModeOption) {
        this.cramModeOption = cramModeOption;

        // The answer goes on the left side and the question on the right.
        optionCoverLeft.setText(cramModeOption.answer);
        optionCoverRight.setText(cramModeOption.question);

        // Leave it empty for previewing
        if (!isInEditMode()) {
            // TTS arguments are set only when the add-on is installed; otherwise both speaker
            // buttons are hidden.
            if (AddOnIdentifier.TTS.isInstalled()) {
                optionCoverLeft.setTtsArguments(cramModeOption.answerTTsArguments);
                optionCoverRight.setTtsArguments(cramModeOption.questionTTsArguments);
            } else {
                optionCoverLeft.deactivateTts();
                optionCoverRight.deactivateTts();
            }
        }
        // Applied immediately, so a reused view does not visibly animate away from the covers of
        // the option it showed before.
        updateCoversNow(cramModeOption.getCoverState());
    }

    private void updateCoversNow(StudyModeOptionCoverState coverState) {
        switch (coverState) {
            case LeftCover:
                optionCoverLeft.showCoverNow();
                optionCoverRight.dismissCoverNow();
                break;
            case RightCover:
                optionCoverLeft.dismissCoverNow();
                optionCoverRight.showCoverNow();
                break;
            case NoCover:
                optionCoverLeft.dismissCoverNow();
                optionCoverRight.dismissCoverNow();
                break;
        }
    }


    void flyAway(FlingEvent flingEvent) {
        // The duration comes from the fling's velocity and distance relative to the view width.
        long time = EffectManagementHelper.calculateFlingTime(flingEvent.velocityX, getMeasuredWidth(), flingEvent.distanceX);
        boolean wasLeftMovement = flingEvent.wasLeftFling();
        flyAway(time, wasLeftMovement);
    }

    void flyAway(boolean wasLeftMovement) {
        // A drag released past the quarter-width threshold always uses a fixed 300 ms.
        flyAway(300, wasLeftMovement);
    }

    private void flyAway(long time, boolean moveToLeft) {
        int target;
        if (moveToLeft) {
            // Left ends at minus one width, fully off screen; right goes to twice the width, e.g.
            // 2000 px for a 1000 px view.
            target = -getMeasuredWidth();
        } else {
            target = 2 * getMeasuredWidth();
        }

        // The side is stored before the animation starts, so it is already set when onSolve
        // receives the option.
        cramModeOption.setSolveSide(moveToLeft ? CramModeAction.ItemSolveSide.Left : CramModeAction.ItemSolveSide.Right);

        ObjectAnimator fly = ObjectAnimator.ofFloat(StudyModeOptionView.this, "translationX", target);
        fly.setDuration(time);
        fly.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Called only after the view is fully off screen; solvedListener has to be set
                // before any fly-away finishes.
                solvedListener.onSolve(cramModeOption);
            }
        });
        fly.start();
    }

    void onTap() {
        StudyModeOptionCoverState toggledState;
        // The option works out the next state and stores it; the sides then fade to match, and a
        // press event is logged with the item id.
        toggledState = cramModeOption.toggleCoverState();
        cramModeOption.setCoverState(toggledState);
        updateCoversAnimated(toggledState);
        StudyModeEvent.get().onItemPressedEvent(cramModeOption.vocabItemId);
    }

    private void updateCoversAnimated(StudyModeOptionCoverState coverState) {
        switch (coverState) {
            case LeftCover:
                optionCoverLeft.showCover();
                optionCoverRight.dismissCover();
                break;
            case RightCover:
                optionCoverLeft.dismissCover();
                optionCoverRight.showCover();
                break;
            case NoCover:
                optionCoverLeft.dismissCover();
                optionCoverRight.dismissCover();
                break;
        }
    }

    void moveBack() {
        // Animates from the current drag offset back to 0 over 500 ms.
        this.animate().translationX(0).setDuration(500);
    }

    void onMoving(float diffX) {
        // The view follows the finger directly, with no animation, using the offset from where the
        // touch began.
        setTranslationX(diffX);
        if (optionStateListener != null) {
            optionStateListener.moving();
        }
    }

    void onStopMoving() {
        if (optionStateListener != null) {
            optionStateListener.stopsMoving();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Ensure that when we bind the next option, the view starts at the correct location
        // since we reuse instances
        setTranslationX(0);
    }

    public void setSolvedListener(CramModeOptionSolvedListener solvedListener) {
        this.solvedListener = solvedListener;
    }

    public void setOptionStateListener(StudyModeOptionPositionListener optionMoveListener) {
        this.optionStateListener = optionMoveListener;
    }

    @Override
    public String toString() {
        // Depends on an option having been attached with attachOption.
        return "View: " + cramModeOption.toString();
    }
}
