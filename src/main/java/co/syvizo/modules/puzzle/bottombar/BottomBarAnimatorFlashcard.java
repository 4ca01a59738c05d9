/*
 * Animates bottom bar buttons sliding in or out, each button starting 50 ms after the previous
 * one. For the lockscreen bar, prepare() builds a slot map once. Lockscreen action bar buttons
 * take the even slots and quicklaunch overlay buttons the odd slots, so the two rows play as one
 * interleaved sequence. The flashcard bar is animated separately from its own ordered button list.
 * Its visibility is switched on when a move-in starts and off when a move-out ends. Each animation
 * cancels a still-running set of the same kind before building and starting a fresh AnimatorSet.
 */
package co.syvizo.modules.puzzle.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.bottombar.interfaces.IMoveableButton;
import co.syvizo.modules.puzzle.bottombar.view.BottomBarViewFlashcard;
import co.syvizo.modules.puzzle.bottombar.view.BottomBarViewLockscreen;
import co.syvizo.modules.puzzle.bottombar.view.EffectButton;
import co.syvizo.m.bottombar.view.QuicklaunchImageView;
import co.syvizo.m.bottombar.view.QuicklaunchOverlay;
import co.syvizo.m.alg.view.MainViewHolder;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import co.syvizo.m.application.log.LLogImpl;

public class BottomBarAnimatorFlashcard {
    private static final LLog LOG = LLogImpl.getLogger(BottomBarAnimatorFlashcard.class);

    private final BottomBarViewLockscreen bottomActionBar;
    private final BottomBarViewFlashcard flashCardActionbar;
    private final QuicklaunchOverlay quicklaunchersOverlay;
    /**
     * Slot-indexed map filled by prepare(): action bar buttons at keys 0, 2, 4 and so on,
     * quicklaunch buttons at keys 1, 3, 5 and so on. It stays null until the first move-in or
     * move-out call.
     */
    private SparseArray<IMoveableButton> moveableButtons;

    /**
     * Both sets are kept so that a new run of the same animation can cancel the one still running.
     */
    private AnimatorSet mActionbarButtonMoveAnimator;
    private AnimatorSet mFlashcardActionbarButtonMoveAnimator;

    /**
     * Only keys 0 to maxButtonsCount - 1 are animated. With 5 that is at most three action bar
     * buttons (keys 0, 2, 4) and two quicklaunch buttons (keys 1, 3); further buttons stored in
     * moveableButtons are not moved.
     */
    private int maxButtonsCount = 5;


    public BottomBarAnimatorFlashcard(BottomBarViewLockscreen bottomActionBar, MainViewHolder mainViewHolder) {
        this.bottomActionBar = bottomActionBar;
        this.flashCardActionbar = mainViewHolder.getBottomBarViewFlashcard();
        this.quicklaunchersOverlay = mainViewHolder.getQuicklaunchersOverlay();
    }

    public void performButtonMoveOutAnimation() {
        // prepare() must run first because the animation loop reads moveableButtons, which is null
        // before the first call.
        prepare();

        performBottomActionbarAnimation(false);
    }

    public void performButtonMoveInAnimation() {
        prepare();

        performBottomActionbarAnimation(true);
    }

    private void performBottomActionbarAnimation(boolean moveIn) {
        // Cancelling first keeps two sets from driving the same buttons at the same time.
        if (mActionbarButtonMoveAnimator != null && mActionbarButtonMoveAnimator.isRunning()) {
            mActionbarButtonMoveAnimator.cancel();
        }

        mActionbarButtonMoveAnimator = new AnimatorSet();

        // count advances only for slots that hold a button, so empty slots add no gap. With
        // buttons in slots 0, 1 and 3, the delays are 0, 50 and 100 ms.
        int count = 0;

        for (int i = 0; i < maxButtonsCount; i++) {

            IMoveableButton button = moveableButtons.get(i);

            if(button != null) {
                long delay = count * 50;
                mActionbarButtonMoveAnimator.play(moveIn ? button.createAnimatedMoveIn(delay) : button.createAnimatedMoveOut(delay));
                count++;
            }
        }

        // Start delay, interpolator and duration are set on the whole set. Each button animation
        // therefore runs 250 ms with the same easing, and move-in waits an extra 100 ms before the
        // first button starts.
        mActionbarButtonMoveAnimator.setStartDelay(moveIn ? 100 : 0);
        mActionbarButtonMoveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mActionbarButtonMoveAnimator.setDuration(250);
        mActionbarButtonMoveAnimator.start();
    }

    private void prepare() {
        // The map is built only on the first call. Later calls reuse it, so buttons added to
        // either bar afterwards are not picked up.
        if(moveableButtons == null) {
            moveableButtons = new SparseArray<IMoveableButton>();

            // Both sets start empty, so a missing overlay or bar simply adds no buttons.
            Set<IMoveableButton> actionBarMoveableButtons = new LinkedHashSet<IMoveableButton>();
            Set<IMoveableButton> quickLauncherMoveableButtons = new LinkedHashSet<IMoveableButton>();

            if(quicklaunchersOverlay != null) {
                quickLauncherMoveableButtons = quicklaunchersOverlay.getOrderedMoveableButtons();
            } else {
                LOG.w("No Quicklaunchers set.");
            }

            if(bottomActionBar != null) {
                actionBarMoveableButtons = bottomActionBar.getOrderedMoveableButtons();
            } else {
                LOG.w("No LockscreenBottomActionBar set.");
            }

            // action bar buttons take the even slots, quicklaunch buttons the odd ones
            if(!actionBarMoveableButtons.isEmpty()) {
                int orderCountActionbarButtons = 0;
                for (IMoveableButton actionBarMoveableButton : actionBarMoveableButtons) {
                    moveableButtons.put(orderCountActionbarButtons, actionBarMoveableButton);
                    orderCountActionbarButtons = orderCountActionbarButtons + 2;
                }
            } else {
                LOG.i("actionBarMoveableButtons.isEmpty()");
            }

            if(!quickLauncherMoveableButtons.isEmpty()) {
                int orderCountQuicklaunchButtons = 1;

                for (IMoveableButton quickLauncherMoveableButton : quickLauncherMoveableButtons) {
                    moveableButtons.put(orderCountQuicklaunchButtons, quickLauncherMoveableButton);
                    orderCountQuicklaunchButtons = orderCountQuicklaunchButtons + 2;
                }
            } else {
                LOG.i("quickLauncherMoveableButtons.isEmpty()");
            }
        }
    }

    public void performFlashcardMoveInAnimation() {
        performFlashcardActionbarAnimation(true);
    }

    public void performFlashcardMoveOutAnimation() {
        performFlashcardActionbarAnimation(false);
    }

    private void performFlashcardActionbarAnimation(final boolean moveIn) {
        if (mFlashcardActionbarButtonMoveAnimator != null && mFlashcardActionbarButtonMoveAnimator.isRunning()) {
            mFlashcardActionbarButtonMoveAnimator.cancel();
        }

        mFlashcardActionbarButtonMoveAnimator = new AnimatorSet();

        int count = 0;
        // The flashcard bar's buttons are read fresh on each call rather than cached. Every
        // returned button is animated, with no slot limit.
        for (IMoveableButton button : flashCardActionbar.getOrderedMoveableButtons()) {
            long delay = count * 50;
            mFlashcardActionbarButtonMoveAnimator.play(moveIn ? button.createAnimatedMoveIn(delay) : button.createAnimatedMoveOut(delay));
            count++;
        }

        mFlashcardActionbarButtonMoveAnimator.setStartDelay(moveIn ? 100 : 0);
        mFlashcardActionbarButtonMoveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mFlashcardActionbarButtonMoveAnimator.setDuration(250);

        // moveIn is captured as final, so this listener acts on the direction of its own set even
        // if a later run starts with the opposite direction.
        mFlashcardActionbarButtonMoveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // on in -> set visible at start
                // on out -> set gone at end
                if(moveIn) {
                    flashCardActionbar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Routing cancel into the end handler means an interrupted move-out still hides
                // the bar.
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!moveIn) {
                    flashCardActionbar.setVisibility(View.GONE);
                }
            }
        });

        mFlashcardActionbarButtonMoveAnimator.start();
    }

    private void logButton(IMoveableButton button) {
        if (button instanceof EffectButton) {
            LOG.i("ADDED: V_1021_EffectButton." + ((EffectButton) button).getButtonPosition());
        }
        if (button instanceof QuicklaunchImageView) {
            LOG.i("ADDED: QuicklaunchImageView." + ((QuicklaunchImageView) button).getQuicklaunchUiData().getPosition());
        }
    }

    private IMoveableButton tryToGetButtonForIndex(final int index, List<IMoveableButton> moveableButtons) {
        return (index < moveableButtons.size()) ? moveableButtons.get(index) : null;
    }
}
