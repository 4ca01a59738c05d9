/*
 * Row container that animates arrow image children tagged "arrow_left" or "arrow_right". initArrow
 * builds one horizontal move animation per arrow and caches it by view. postSetArrowVisibilty then
 * posts a step that applies a visibility to every cached arrow and, for VISIBLE, starts the moves
 * and a fade-in. When the fade-in ends, the arrows fade out unless the solution view holds them.
 * The end of the fade-out ends all move animations and clears isAnimationRunning, which blocks new
 * cycles while set.
 */
package co.syvizo.view.solutionviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.syvizo.util.AnimationHelper;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract public class ArrowRowHolderView extends RowHolderView {

    /**
     * Target alpha values for fade-out and fade-in.
     */
    private static final float ALPHA_MIN = 0;
    private static final float ALPHA_MAX = 1f;

    /**
     * Durations handed to AnimationHelper for the move and the fades.
     */
    private static final long MOVE_TIME = 1000;
    private static final int FADE_TIME = 1500;

    /**
     * Horizontal distance of the move; it is negated for the left arrow, so the left arrow gets
     * -17 and the right arrow +17.
     */
    private static final float MOVE_RANGE = 17f;

    private static final String LEFT_ARROW_TAG = "arrow_left";
    private static final String RIGHT_ARROW_TAG = "arrow_right";

    /**
     * Keyed by arrow view. HashMap keeps no order, so the order in which the arrows start is not
     * fixed.
     */
    private Map<View, List<ObjectAnimator>> animationViewCache  = new HashMap<View, List<ObjectAnimator>>();
    private boolean isAnimationRunning;
    private boolean isArrowsVisible;

    public ArrowRowHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Children without an arrow tag are ignored; calling this again for the same view replaces its
     * cached animations.
     */
    protected void initArrow(ImageView rowChild) {
        if (isAnArrow(rowChild.getTag())) {
            List<ObjectAnimator> animations = createAnimations(rowChild);
            animationViewCache.put(rowChild, animations);
        }
    }
    
    private List<ObjectAnimator> createAnimations(View view) {
        List<ObjectAnimator> animations = new ArrayList<ObjectAnimator>();
        float moveRange = MOVE_RANGE;
        if (isLeftArrow(view.getTag())) {
            moveRange *= -1;
        }
        ObjectAnimator animationMove = AnimationHelper.moveOnXCoordinate(view, moveRange, MOVE_TIME);
        animations.add(animationMove);
        return animations;
    }

    private void startAnimations() {
        for (Map.Entry<View, List<ObjectAnimator>> entry: animationViewCache.entrySet()) {
            View view = entry.getKey();
            // An arrow that has lost its parent is added back to this holder before it animates.
            if (view.getParent() == null) {
                addView(view);
            }
            for (ObjectAnimator animation : entry.getValue()) {
                animation.start();
            }
            // The fade-in listener decides what happens when the fade-in ends.
            AnimationHelper.fadeIn(view, FADE_TIME, ALPHA_MAX, createAnimatorListener(view));
        }
    }
    
    private Animator.AnimatorListener createAnimatorListener(final View view) {
        return new Animator.AnimatorListener() {
            
            @Override
            public void onAnimationStart(Animator animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                // If the arrows are held, they stay fully visible and only the running flag is
                // cleared, so a later call can start a new cycle.
                if (!getArrowView().isHoldArrows()) {
                    AnimationHelper.fadeOut(view, FADE_TIME, ALPHA_MIN, createFadeOutListener(view));
                }else {
                    isAnimationRunning = false;
                }
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        };
    }

    /**
     * The linked SolutionView must implement IArrowsSolutionView and be set before any animation
     * ends, or this cast or the calls on it fail.
     */
    private IArrowsSolutionView getArrowView() {
        return ((IArrowsSolutionView) getSolutionView());
    }

    private Animator.AnimatorListener createFadeOutListener(final View view) {
        return new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ends the move animations of every cached arrow, not only this view's; the
                // fade-out of each arrow triggers it.
                stopAnimation();
                isAnimationRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        };
    }

    public void stopAnimation() {
        for (Map.Entry<View, List<ObjectAnimator>> entry: animationViewCache.entrySet()) {
            stopAnimationOnView(entry.getKey(), entry.getValue());
        }
    }


    private void stopAnimationOnView(View view, List<ObjectAnimator> animations) {
        ViewGroup parent = (ViewGroup) view.getParent();

        for (ObjectAnimator animation : animations) {
            // ObjectAnimator.end jumps the animation to its final value instead of stopping it in
            // place.
            animation.end();
        }

    }
    
    /**
     * If there are no arrows or a cycle is running, the whole call is dropped, including the
     * visibility change. The hold check runs later, inside the posted step.
     */
    public void postSetArrowVisibilty(final int visibility) {
        if (!animationViewCache.isEmpty() && !isAnimationRunning) {
            post(new Runnable() {
                
                @Override
                public void run() {
                    if (!isHoldingArrows()) {
                        startAnimationsOnView(visibility);
                    }
                }
            });
        }
    }
    
    /**
     * Any visibility is applied to all arrows, but only VISIBLE sets the flags and starts a cycle;
     * other values leave isArrowsVisible unchanged.
     */
    private void startAnimationsOnView(final int visibility) {
        for (Map.Entry<View, List<ObjectAnimator>> entry: animationViewCache.entrySet()) {
            entry.getKey().setVisibility(visibility);
        }
        if (visibility == View.VISIBLE) {
            isAnimationRunning = true;
            isArrowsVisible = true;
            startAnimations();
        }
    }

    /**
     * True only when the solution view holds the arrows and they have already been shown; a posted
     * step then changes nothing.
     */
    private boolean isHoldingArrows() {
         return getArrowView().isHoldArrows() && isArrowsVisible;
    }
    
    public boolean isArrowsVisible() {
        return isArrowsVisible;
    }
    
    public void setArrowsVisible(boolean isArrowsVisible) {
        this.isArrowsVisible = isArrowsVisible;
    }

    private boolean isAnArrow(Object tag) {
        return tag != null && (tag.equals(LEFT_ARROW_TAG) || tag.equals(RIGHT_ARROW_TAG));
    }

    private boolean isLeftArrow(Object tag) {
        return tag != null && tag.equals(LEFT_ARROW_TAG);
    }
}
