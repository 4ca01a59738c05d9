/*
 * Shows a quick-launch item's icon and slides it below its layout position or back, either
 * animated or at once. Movement is done by setting the absolute y coordinate. The isMovedOut flag
 * records which side was last requested, and the immediate moves use it to act only on a real
 * change of state.
 */
package co.syvizo.modules.puzzle.bottombar.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import co.syvizo.database.model.Quicklaunch;
import co.syvizo.modules.puzzle.bottombar.interfaces.IMoveableButton;

public class QuicklaunchImageView extends ImageView implements IMoveableButton
{

    private Quicklaunch mQuicklaunchUiData;
    /**
     * Changed as soon as an animated move is created, before the returned animator runs.
     */
    private boolean isMovedOut;

    public QuicklaunchImageView(Context context)
    {
        super(context);
    }

    public QuicklaunchImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public QuicklaunchImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public QuicklaunchImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void attachUiData(Quicklaunch uiData)
    {
        mQuicklaunchUiData = uiData;
        setImageDrawable(uiData.getIcon());
    }

    public Quicklaunch getQuicklaunchUiData()
    {
        return mQuicklaunchUiData;
    }

    @Override
    public Animator createAnimatedMoveOut(long startDelay)
    {
        this.isMovedOut = true;
        // Example: with top 100, bottom 160 and measured height 60, the target y is 220, one view
        // height below the layout position.
        return animateMove(startDelay, getBottom() + getMeasuredHeight());
    }

    @Override
    public Animator createAnimatedMoveIn(long startDelay)
    {
        this.isMovedOut = false;
        // With the same example numbers, 160 - 60 = 100, which is the layout top when the measured
        // height equals the laid-out height.
        return animateMove(startDelay, getBottom() - getMeasuredHeight());
    }

    private Animator animateMove(long startDelay, int targetPosition)
    {
        // Only the end y is given, so the move starts from the current y. The caller starts the
        // animator.
        Animator mMoveAnimator = ObjectAnimator.ofFloat(this, "y", targetPosition);
        mMoveAnimator.setStartDelay(startDelay);
        return mMoveAnimator;
    }

    public boolean isMovedOut() {
        return isMovedOut;
    }


    @Override
    public void moveOutImmediately()
    {
        if (!isMovedOut) {
            this.isMovedOut = true;
            // Uses the laid-out height rather than the measured height used by the animated move.
            int viewHeight = getBottom() - getTop();
            setY(getBottom() + viewHeight);
        }
    }

    @Override
    public void moveInImmediately()
    {
        if (isMovedOut) {
            this.isMovedOut = false;
            setY(getTop());
        }
    }
}
