package co.syvizo.m.ui.recyclerview;

import android.animation.Animator;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Animates each item the first time it is bound at a position beyond any animated before. Items
 * that fill the first screen get the intro animation, and later ones get the common animation.
 */
public abstract class AnimatedRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
    private static final LLog LOG = LLogImpl.getLogger(AnimatedRecyclerViewAdapter.class);

    /**
     * Highest adapter position animated so far. -1 means none yet, so position 0 animates on its
     * first bind.
     */
    private int lastPosition = -1;
    /**
     * Set once an intro item reaches past the bottom edge or is the last item. After that only the
     * common animation starts.
     */
    private boolean introDone = false;
    /**
     * Recycler view height in pixels. It must be > 0 because the intro zone is rect.top < this
     * value.
     */
    private final int measuredHeight;
    private boolean onlyIntro;

    /**
     * Keyed by item view, so a recycled view overwrites the entry of its previous holder.
     */
    private Map<View, AnimatedRecyclerViewAdapter<VH>.AnimatorCache> animatorCache = new HashMap<View, AnimatorCache>();

    public AnimatedRecyclerViewAdapter(int measuredHeight)
    {
        if (measuredHeight <= 0)
        {
            throw new IllegalArgumentException(this.getClass().getSimpleName() + " needs a fix recyclerViewHeight > 0! recyclerViewHeight was: " +measuredHeight);
        }

        this.measuredHeight = measuredHeight;
    }

    /**
     * Bind ViewHolder like in
     * {@link android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int) }
     *
     */
    public abstract void onBindHolder(VH holder, int position);

    /**
     * Create Animator for given ViewHolder.
     */
    protected abstract Animator createAnimatorFor(VH holder);

    /**
     * Create intro Animator for given ViewHolder.
     */
    protected abstract Animator createIntroAnimatorFor(VH holder);

    /**
     * Called before intro animation.
     * Means: Before views are bound to the screen.
     */
    protected abstract void onPreIntroAnimation(VH holder);

    /**
     * Called before common animation.
     * Means: Before views are bound to the screen.
     */
    protected abstract void onPreAnimation(VH holder);

    /**
     * Called when common animation was canceled.
     * Client should reset the state to the original state here.
     */
    protected abstract void clearAnimation(Animator animator, VH holder);

    /**
     * Called when intro animation was canceled.
     * Client should reset the state to the original state here.
     */
    protected abstract void clearIntroAnimation(Animator animator, VH holder);


    /**
     * Final so subclasses bind through onBindHolder and cannot skip the position bookkeeping
     * below.
     */
    @Override
    public final void onBindViewHolder(VH holder, int position)
    {
        onBindHolder(holder, position);

        int adapterPosition = holder.getAdapterPosition();

        // A position below the last animated one means scrolling back. Any animation still running
        // on this recycled view is stopped.
        if (adapterPosition < lastPosition && lastPosition < getItemCount())
        {
            this.clearAnimationFor(holder);
        }

        // Only forward positions animate. With lastPosition 5, binding 3 does nothing and binding
        // 6 animates. Each position animates once until resetLastAnimatedPosition.
        if (lastPosition < adapterPosition)
        {
            startAnimation(holder);
            lastPosition = adapterPosition;
        }
    }

    private void clearAnimationFor(VH holder)
    {
        AnimatorCache cache = animatorCache.get(holder.itemView);
        if (cache != null)
        {
            if (cache.animator != null && cache.animator.isRunning())
            {
                // The zone the animator was started in decides which clear callback runs.
                if (cache.inIntroZone)
                {
                    clearIntroAnimation(cache.animator, holder);
                }
                else
                {
                    clearAnimation(cache.animator, holder);
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(VH holder)
    {
        // Gives the subclass a chance to stop and reset a running animation once the view leaves
        // the window.
        this.clearAnimationFor(holder);
    }

    /**
     * Start Animation for this holder or post an intro animation.
     */
    private void startAnimation(VH holder)
    {
        // With onlyIntro set, nothing animates once the intro is done.
        if(introDone && onlyIntro)
        {
            // Do nothing
        }
        else
        {
            if (introDone == false)
            {
                // The pre hook runs now but the animator only after the post, so the item waits in
                // its pre-animation state.
                onPreIntroAnimation(holder);
                introAnimate(holder);
            }
            else
            {
                onPreAnimation(holder);
                animate(holder, false);
            }
        }
    }

    protected void animate(VH holder, boolean inIntroZone)
    {
        Animator animator = null;

        if(inIntroZone)
        {
            animator = createIntroAnimatorFor(holder);
        }
        else
        {
            animator = createAnimatorFor(holder);
        }

        // A null animator means no animation for this holder, and nothing is cached.
        if (animator != null)
        {
            animator.start();
            cache(holder, inIntroZone, animator);
        }
        else
        {
            LOG.i("Found null animator for position: " + holder.getAdapterPosition() + ". Ignore.");
        }
    }

    /**
     * The intro animation is posted to the item view, so it runs delayed.
     */
    private void introAnimate(VH holder)
    {
        // Posted so the view is laid out first and getHitRect reports its real position.
        holder.itemView.post(new IntroAnimationRunner(holder, measuredHeight));
    }

    private class AnimatorCache
    {
        boolean inIntroZone;
        Animator animator;
    }

    private void cache(VH holder, boolean introZone, Animator animator)
    {
        AnimatorCache animatorCache = new AnimatorCache();
        animatorCache.inIntroZone = introZone;
        animatorCache.animator = animator;
        this.animatorCache.put(holder.itemView, animatorCache);
    }

    private class IntroAnimationRunner implements Runnable
    {
        private final VH holder;
        private final int recyclerViewHeight;

        private IntroAnimationRunner(VH holder, int recyclerViewHeight)
        {
            this.holder = holder;
            this.recyclerViewHeight = recyclerViewHeight;
        }

        @Override
        public void run()
        {
            Rect rect = new Rect();
            holder.itemView.getHitRect(rect);

            // An item whose top lies above the recycler view's bottom edge belongs to the intro
            // zone.
            boolean inIntroZone = (rect.top < recyclerViewHeight ) ? true : false;

            // The first item crossing the bottom edge, or the last item, ends the intro. Items
            // bound later use the common animation.
            if ( rect.bottom > recyclerViewHeight || holder.getAdapterPosition() >= getItemCount() - 1)
            {
                introDone = true;
            }

            animate(holder, inIntroZone);
        }
    }


    public void onlyIntro()
    {
        this.onlyIntro = true;
    }

    /**
     * Reset the last position, where a item went animated. After this all items get reanimated again.
     *
     * Use this when a recycler view get a full new list of items and refills.
     */
    protected void resetLastAnimatedPosition()
    {
        this.lastPosition = -1;
        this.introDone = false;
    }
}
