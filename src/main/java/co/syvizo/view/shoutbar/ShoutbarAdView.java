/*
 * Shows one shoutbar item at a time and cross-fades between items. inflateNewShoutbarItemView does
 * nothing when given the item already shown. For a new item it inflates the view, binds it through
 * the item's view holder and posts a step that attaches the view at alpha 0 and fades it in. When
 * that fade-in starts, its listener fades out the previous view, and that view's own listener
 * detaches it once its fade ends. currentItemView and oldItemView carry the views between these
 * steps.
 */
package co.syvizo.view.shoutbar;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.view.shoutbar.items.AbstractShoutbarItem;
import co.syvizo.view.shoutbar.items.IShoutbarItemViewHolder;

public class ShoutbarAdView extends RelativeLayout {

    private final static LLog LOG = LLogImpl.getLogger(ShoutbarAdView.class);

    // visibility
    protected static final long FADE_TIME = 200;

    // views
    private View currentItemView;
    /**
     * The view being faded out; set only when a new item replaces the current one, and null until
     * the second new item arrives.
     */
    private View oldItemView;

    private IShoutbarItemViewHolder itemViewHolder;
    private AbstractShoutbarItem shoutbarItem;

    public ShoutbarAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractShoutbarItem getShoutbarItem() {
        return shoutbarItem;
    }

    public void inflateNewShoutbarItemView(final AbstractShoutbarItem shoutbarItem) {
        // Uses identity (==), not equals, so a different item object with equal content is treated
        // as new and causes a fresh inflate and cross-fade.
        if(this.shoutbarItem != null && shoutbarItem == this.shoutbarItem) {
            LOG.d("SAME ITEM!");
        } else {
            LOG.d("NEW ITEM VIEW!");
            // Recorded only for a new item, so the same item never fades itself out.
            oldItemView = currentItemView;
            this.shoutbarItem = shoutbarItem;
            currentItemView = shoutbarItem.inflateView(getContext());

            itemViewHolder = shoutbarItem.getViewHolder();
            itemViewHolder.initView(currentItemView);

            this.shoutbarItem.addInformationToView();

            // Attaching is deferred to the view's message queue. The runnable reads the
            // currentItemView field when it runs, not when it is posted. The view is first
            // detached from any parent because ViewGroup.addView rejects a child that already has
            // one.
            this.post(new Runnable() {
                @Override
                public void run() {
                    // remove current view
                    if(currentItemView.getParent() != null) {
                        ((ViewGroup) currentItemView.getParent())
                                .removeView(currentItemView);
                    }

                    // Starting at zero makes the fade-in below go from invisible to fully visible
                    // over FADE_TIME ms.
                    currentItemView.setAlpha(0f);
                    ShoutbarAdView.this.addView(currentItemView);

                    currentItemView.animate().alpha(1)
                            .setListener(createItemAnimationListener())
                            .setDuration(FADE_TIME).start();
                }
            });
        }
    }

    /**
     * Needs a non-null oldItemView; the only caller checks this first.
     */
    private void fadeOutOldItem() {
        oldItemView.animate().alpha(0)
                .setDuration(FADE_TIME)
                .setListener(createOldItemAnimationListener()
                ).start();
    }

    private Animator.AnimatorListener createItemAnimationListener() {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Starting the fade-out here, with the same FADE_TIME as the fade-in, makes the
                // two overlap as a cross-fade. The first item has no old view, so nothing fades.
                if(oldItemView != null) {
                    fadeOutOldItem();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {}

            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        };
    }

    private Animator.AnimatorListener createOldItemAnimationListener() {
        // Captured now, so the view removed at the end is the one this fade was started for, even
        // if oldItemView is reassigned meanwhile.
        final View fadingView = oldItemView;
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal is posted instead of done inside the animator callback, and only happens
                // if the view still has a parent.
                fadingView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fadingView.getParent() != null) {
                            ((ViewGroup) fadingView.getParent())
                                    .removeView(fadingView);
                        }
                    }
                });
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        };
    }
}
