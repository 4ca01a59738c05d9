/*
 * Runs the entry animations for browsing-page rows, chosen by view-holder type: pack elements grow
 * from zero scale, line buttons slide in from the left by the full list width, empty views stay
 * still and every other holder fades in. For each type, onPreIntroAnimation sets the start state,
 * createIntroAnimatorFor animates from it to the rest state, and clearIntroAnimation snaps back to
 * that rest state. The generic hooks delegate to these intro versions, so both paths behave the
 * same.
 */
package co.syvizo.m.getpacks.browsing.page;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.RecyclerView;
import android.view.animation.OvershootInterpolator;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.browsing.BrowsingElementViewHolder;
import co.syvizo.m.getpacks.browsing.views.BrowsingEmptyView;
import co.syvizo.m.getpacks.views.GetPacksLineButtonView;
import co.syvizo.m.getpacks.views.PackElementView;
import co.syvizo.m.ui.recyclerview.AnimatedRecyclerViewAdapter;

public abstract class AnimatedBrowsingAdapter<VH extends BrowsingElementViewHolder> extends AnimatedRecyclerViewAdapter<VH> {

    private static final LLog LOG = LLogImpl.getLogger(AnimatedBrowsingAdapter.class);

    /**
     * Slide distance in pixels for line buttons, fixed at construction, so a later resize of the
     * list does not change it.
     */
    private final int recyclerViewWidth;

    public AnimatedBrowsingAdapter(int recyclerViewWidth, int recyclerViewHeight) {
        super(recyclerViewHeight);
        this.recyclerViewWidth = recyclerViewWidth;

        // notifyDataSetChanged, which BrowsingPageAdapter.bind calls, reaches onChanged, so each
        // newly bound page resets the base class's last animated position.
        this.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                resetLastAnimatedPosition();
            }
        });
    }

    @Override
    protected void clearAnimation(Animator animator, VH holder) {
        clearIntroAnimation(animator, holder);
    }

    @Override
    protected void clearIntroAnimation(Animator animator, VH holder) {
        // Keep the same type checks, in the same order, as onPreIntroAnimation, because this
        // method restores exactly the properties that one sets; empty views are never changed, so
        // nothing is restored for them.
        if (holder instanceof BrowsingEmptyView.ViewHolder) {
            // skip this
        } else if (holder instanceof PackElementView.ViewHolder) {
            holder.itemView.setScaleX(1f);
            holder.itemView.setScaleY(1f);
        }
        else if (holder instanceof GetPacksLineButtonView.ViewHolder) {
            holder.itemView.setTranslationX(0f);
        }
        else {
            holder.itemView.setAlpha(1f);
        }
    }

    @Override
    protected Animator createAnimatorFor(VH holder) {
        return createIntroAnimatorFor(holder);
    }

    @Override
    protected Animator createIntroAnimatorFor(VH holder) {
        if (holder instanceof BrowsingEmptyView.ViewHolder) {
            // Empty cells get no animator, matching onPreIntroAnimation, which leaves them
            // untouched.
            return null;
        } else if (holder instanceof PackElementView.ViewHolder) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 0f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 0f, 1f);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.setDuration(400);
            // Tension 0.5 lets both axes pass slightly beyond 1 before settling over the 400 ms.
            animatorSet.setInterpolator(new OvershootInterpolator(0.5f));
            return animatorSet;

        } else if (holder instanceof GetPacksLineButtonView.ViewHolder) {
            // Starts one full list width to the left, e.g. -1080 px for a 1080 px wide list, so
            // the row begins entirely off screen and overshoots past 0 with tension 0.75.
            Animator animator = ObjectAnimator.ofFloat(holder.itemView, "translationX", -recyclerViewWidth, 0f);
            animator.setDuration(400);
            animator.setInterpolator(new OvershootInterpolator(0.75f));
            return animator;
        }
        else {
            Animator animator = ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f);
            animator.setDuration(400);
            animator.setInterpolator(new FastOutSlowInInterpolator());
            return animator;
        }
    }

    @Override
    protected void onPreAnimation(VH holder) {
        onPreIntroAnimation(holder);
    }

    @Override
    protected void onPreIntroAnimation(VH holder) {
        if (holder instanceof BrowsingEmptyView.ViewHolder) {
            // skip this
        } else if (holder instanceof PackElementView.ViewHolder) {
            holder.itemView.setScaleX(0f);
            holder.itemView.setScaleY(0f);
        }
        else if (holder instanceof GetPacksLineButtonView.ViewHolder) {
            // Same offset as the animator's start value, so the row does not jump when the
            // animation begins.
            holder.itemView.setTranslationX(- recyclerViewWidth);
        }
        else {
            holder.itemView.setAlpha(0f);
        }
    }
}
