/*
 * Leaves items unanimated: both animator factories return null, so the base adapter only logs each
 * bind and caches nothing, and the hooks are empty.
 */
package co.syvizo.m.ui.recyclerview;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;

public abstract class SimpleAnimatedAdapter<VH extends RecyclerView.ViewHolder> extends AnimatedRecyclerViewAdapter<VH>
{
    public SimpleAnimatedAdapter(int measuredHeight)
    {
        super(measuredHeight);
    }


    @Override
    protected Animator createAnimatorFor(VH holder)
    {
        return null;
    }

    @Override
    protected Animator createIntroAnimatorFor(VH holder)
    {
        return null;
    }

    @Override
    protected void onPreIntroAnimation(VH holder)
    {

    }

    @Override
    protected void onPreAnimation(VH holder)
    {

    }

    /**
     * Never reached, since the base adapter clears only cached animators and none are ever cached
     * here.
     */
    @Override
    protected void clearAnimation(Animator animator, VH holder)
    {

    }

    @Override
    protected void clearIntroAnimation(Animator animator, VH holder)
    {

    }
}
