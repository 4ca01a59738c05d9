/*
 * Shows one cram-mode option as a row with two side views, answer on the left and question on the
 * right, each able to show or hide a cover. Binding copies the option's stored cover state onto
 * the covers without animation, while a tap toggles the state, writes it back to the option and
 * animates the covers. The gesture listener installed by every constructor calls the
 * package-private actions to drag, slide back or throw the row off screen. When a throw animation
 * ends the solved listener is told, and drags are reported to the optional position listener.
 */
package co.syvizo.m.crammode.views.option;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.ui.events.FlingEvent;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.views.helper.EffectManagementHelper;
import co.syvizo.m.crammode.data.CramModeOptionCoverState;
import co.syvizo.m.crammode.data.CramModeOptionPositionListener;
import co.syvizo.m.study.data.CramModeOptionSolvedListener;
import co.syvizo.m.crammode.data.CramModeUiOption;
import co.syvizo.m.crammode.views.CramModeOptionSideView;

public class CramModeOptionView extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(CramModeOptionView.class);

    private CramModeOptionSolvedListener solvedListener;
    private CramModeUiOption cramModeOption;
    private CramModeOptionPositionListener optionStateListener;
    private CramModeOptionSideView optionCoverLeft;
    private CramModeOptionSideView optionCoverRight;

    public static CramModeOptionView inflateView (ViewGroup parent) {
        // Inflated with attachToRoot false so the RecyclerView adds the row itself; the layout's
        // root must be this class for the cast to succeed.
        return (CramModeOptionView) LayoutInflater.from(parent.getContext()).inflate(R.layout.crammode_option_view, parent, false);
    }

    public CramModeOptionView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOnTouchListener(new CramModeOptionGestureListener(getContext(), this));
    }

    public CramModeOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CramModeOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        optionCoverLeft = ViewGetterUtils.findView(this, R.id.cram_mode_leftSide, CramModeOptionSideView.class);
        optionCoverRight = ViewGetterUtils.findView(this, R.id.cram_mode_rightSide, CramModeOptionSideView.class);

        // The right side starts uncovered here; attachOption later replaces this with the option's
        // own state.
        optionCoverRight.dismissCoverNow();

        optionCoverLeft.setBackgroundColor(getResources().getColor(R.color.grey_v4));
        optionCoverRight.setTextColor(getResources().getColor(R.color.grey_medium_v4));

        optionCoverLeft.setFingerPrintPosition(5);
        optionCoverRight.setFingerPrintPosition(3);
    }

    public void attachOption(CramModeUiOption cramModeOption) {
        this.cramModeOption = cramModeOption;

        optionCoverLeft.setText(cramModeOption.answer);
        optionCoverRight.setText(cramModeOption.question);

        // Applied immediately rather than animated so a recycled row shows the right covers at
        // once instead of replaying a transition.
        updateCoversNow(cramModeOption.getCoverState());
    }

    private void updateCoversNow(CramModeOptionCoverState coverState) {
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

    /** ##################   Actions   ############## */

    void flyAway(FlingEvent flingEvent) {
        // Duration is computed from the fling's horizontal velocity and distance together with the
        // row width, instead of the fixed 300 ms used for a released drag.
        long time = EffectManagementHelper.calculateFlingTime(flingEvent.velocityX, getMeasuredWidth(), flingEvent.distanceX);
        boolean wasLeftMovement = flingEvent.wasLeftFling();
        flyAway(time, wasLeftMovement);
    }

    void flyAway(boolean wasLeftMovement) {
        flyAway(300, wasLeftMovement);
    }

    private void flyAway(long time, boolean moveToLeft) {
        // Left throws end one row width to the left; right throws target twice the width, e.g.
        // -600 or 1200 for a 600 px row.
        ObjectAnimator fly = ObjectAnimator.ofFloat(this, "translationX", (moveToLeft) ? -getMeasuredWidth() : getMeasuredWidth() * 2);
        fly.setDuration(time);
        fly.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only after the animation completes, so solvedListener must be set by then;
                // in the adapter this removes the option from the list.
                solvedListener.onSolve(cramModeOption);
            }
        });

        fly.start();
    }

    void onTap() {
        CramModeOptionCoverState toggledState = cramModeOption.toggleCoverState();
        // Storing the toggled state on the option lets a later rebind restore the same covers
        // through updateCoversNow.
        cramModeOption.setCoverState(toggledState);
        updateCoversAnimated(toggledState);
    }

    private void updateCoversAnimated(CramModeOptionCoverState coverState) {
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
        animate()
                .translationX(0)
                .setDuration(500)
        ;
    }

    void onMoving(float diffX) {
        setTranslationX(diffX);

        // The position listener is optional, so each report is guarded against it being unset.
        if (null != optionStateListener) {
            optionStateListener.moving();
        }
    }

    void onStopMoving() {
        if (null != optionStateListener) {
            optionStateListener.stopsMoving();
        }
    }




    /** ##################   Lifecycle   ############## */

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears any drag or throw offset so a recycled row does not reappear shifted.
        setTranslationX(0);
    }

    /** ##################   Set Listener   ############## */


    public void setSolvedListener(CramModeOptionSolvedListener solvedListener) {
        this.solvedListener = solvedListener;
    }

    public void setOptionStateListener(CramModeOptionPositionListener optionMoveListener) {
        this.optionStateListener = optionMoveListener;
    }

    @Override
    public String toString() {
        return "View: " + cramModeOption.toString();
    }
}
