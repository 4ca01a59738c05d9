/*
 * Holds a vertical stack of GoalPackView rows and expands or collapses it by driving its own
 * layout height between zero and the summed natural height of the rows. bind rebuilds the rows
 * from a data context and restores the context's expanded state without animation; showAnimated
 * and hideAnimated run a height animation together with an arrow rotation when an arrow is set. A
 * new animation or an instant show or hide first cancels the one in progress, and the layout
 * params must already exist because the height is written straight into them.
 */
package co.syvizo.m.learnometer.goal.setgoal.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.learnometer.goal.setgoal.data.goalcontext.SetGoalDataContext;
import co.syvizo.m.learnometer.goal.setgoal.data.singlegoal.SingleGoalData;

import java.util.ArrayList;
import java.util.List;

public class GoalPackViewContainer extends LinearLayout {

    /**
     * Arrow angles in degrees: as laid out when collapsed, turned half a circle when expanded.
     */
    private static final float CLOSED_ARROW_ROTATION_VALUE = 0f;
    private static final float OPEN_ARROW_ROTATION_VALUE = -180f;
    private static final LLog LOG = LLogImpl.getLogger(GoalPackViewContainer.class, true);
    private boolean isExpanded;
    /**
     * Last rotation written by the arrow animation, so a reversed toggle starts from where the
     * arrow actually is.
     */
    private float currentArrowDegree;
    /**
     * Sum of the rows' measured heights from the last bind; for example three rows of 48 px each
     * give 144 px as the expanded height.
     */
    private int maxContainerHeight;
    private AnimatorSet animator;
    private View arrowView;

    public GoalPackViewContainer(Context context) {
        this(context, null);
    }

    public GoalPackViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoalPackViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    private void animateView(List<Animator> animatorList) {
        stopRunningAnimations();
        animator = new AnimatorSet();
        animator.playTogether(animatorList);
        animator.start();
    }

    private void changeViewHeightTo(int heightPx) {
        getLayoutParams().height = heightPx;
        requestLayout();
    }

    private List<Animator> createAnimators(int targetHeight, float targetDegree) {
        final List<Animator> result = new ArrayList<Animator>();

        // Starts from the current height rather than from zero or the maximum, so reversing a
        // half-finished toggle continues from the same point.
        final ValueAnimator heightAnimator = ValueAnimator.ofInt(getLayoutParams().height, targetHeight);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                changeViewHeightTo((Integer) valueAnimator.getAnimatedValue());
            }
        });

        result.add(heightAnimator);

        if (arrowView != null) {
            ValueAnimator arrowAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", currentArrowDegree, targetDegree);
            arrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    currentArrowDegree = (Float) valueAnimator.getAnimatedValue();
                }
            });
            result.add(arrowAnimator);

        } else {
            // Without an arrow only the height animates.
            LOG.e("arrowView is null!, can't animate.");
        }

        return result;
    }

    private void stopRunningAnimations() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public void bind(SetGoalDataContext dataItem) {
        // Old rows are dropped because bind may run again when the list reuses this container.
        removeAllViews();
        final Iterable<SingleGoalData> goalData = dataItem.getGoalData();
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        maxContainerHeight = 0;

        for (SingleGoalData singleGoalData : goalData) {
            final GoalPackView packView = (GoalPackView) layoutInflater.inflate(R.layout.goal_item_pack_view, this, false);
            packView.bind(dataItem, singleGoalData);
            packView.setOnClickListener(dataItem.getSetGoalOnClick(singleGoalData));
            addView(packView);
            // unspecified measure specs, to get the natural height of the pack view
            packView.measure(0, 0);
            maxContainerHeight += packView.getMeasuredHeight();
        }

        // Restores the state stored in the data context without animation, so a rebound row shows
        // the packs as the user left them.
        if (dataItem.isExpanded()) {
            show();
        } else {
            hide();
        }
    }

    public void hide() {
        stopRunningAnimations();
        isExpanded = false;
        changeViewHeightTo(0);
    }

    public void hideAnimated() {
        isExpanded = false;
        animateView(createAnimators(0, CLOSED_ARROW_ROTATION_VALUE));
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setArrowView(View arrowView) {
        this.arrowView = arrowView;
    }

    public void show() {
        stopRunningAnimations();
        isExpanded = true;
        changeViewHeightTo(maxContainerHeight);
    }

    public void showAnimated() {
        isExpanded = true;
        animateView(createAnimators(maxContainerHeight, OPEN_ARROW_ROTATION_VALUE));
    }

}
