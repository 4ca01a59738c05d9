/*
 * Slides each item in from the left: it is first shifted one list width to the left, then an
 * overshooting 400 ms animator brings it back to zero, with intro items delayed according to their
 * position.
 */
package co.syvizo.m.ui.recyclerview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.animation.OvershootInterpolator;

public abstract class AnimatedSlideInAdapter<VH extends RecyclerView.ViewHolder> extends AnimatedRecyclerViewAdapter<VH>
{
    private final int measuredWidth;

    public AnimatedSlideInAdapter(int measuredWidth, int measuredHeight)
    {
        super(measuredHeight);
        if (measuredWidth <= 0)
        {
            throw new IllegalArgumentException(this.getClass().getSimpleName() + " needs a fix recyclerViewWidth > 0! recyclerViewWidth was: " +measuredWidth);
        }

        this.measuredWidth = measuredWidth;
    }

    @Override
    protected void onPreIntroAnimation(VH holder)
    {
        onPreAnimation(holder);
    }

    @Override
    protected void onPreAnimation(VH holder)
    {
        // Runs before any animator starts, so the item waits off-screen rather than flashing in
        // place first.
        holder.itemView.setTranslationX(-measuredWidth);
    }

    @Override
    protected void clearAnimation(Animator animator, VH holder)
    {
        animator.cancel();
        // Zeroing the translation keeps a detached or rebound view from staying shifted out.
        holder.itemView.setTranslationX(0);
    }

    @Override
    protected void clearIntroAnimation(Animator animator, VH holder)
    {
        this.clearAnimation(animator, holder);
    }

    @Override
    protected Animator createAnimatorFor(VH holder)
    {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(holder.itemView, "translationX", -measuredWidth, 0);
        objectAnimator.setDuration(400);
        objectAnimator.setInterpolator(new OvershootInterpolator());

        return objectAnimator;
    }

    @Override
    protected Animator createIntroAnimatorFor(VH vh)
    {
        Animator animator = createAnimatorFor(vh);
        // Position 0 gives max(400, 50) = 400 ms, and positions up to 7 also get 400 ms; position
        // 9 gets 500 ms.
        animator.setStartDelay(Math.max(400, 50 * (vh.getAdapterPosition() + 1)));
        return animator;
    }
}
