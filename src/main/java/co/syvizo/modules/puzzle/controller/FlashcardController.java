/*
 * Coordinates the flashcard bottom bar, the card view and the regular lock-screen action bar. The
 * constructor reads the views from the MainViewHolder and hides the flashcard bar, and
 * onActivatingCard later swaps that bar in for the regular one. Touch callbacks must come in
 * order: onFirstTouch, then onCardMove, then onCardStopTouching. They pass the bar's guessed
 * button to the card view until a release selects a button, which starts the solve animation. Taps
 * inside registered button rectangles play demo animations through FlashcardFakeEffectProvider.
 * That provider and the card group exist only after registerPuzzleViewGroup, so it must be called
 * before any touch or tap arrives. onPause undoes the swap at once.
 */
package co.syvizo.modules.puzzle.controller;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import co.syvizo.m.alg.views.ClockView;
import co.syvizo.modules.lockscreen.views.HintTextView;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.InteractionListenerFlashcard;
import co.syvizo.modules.puzzle.bottombar.BottomBarAnimatorFlashcard;
import co.syvizo.m.bottombar.controller.BottomBarController;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonPositionType;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonUiData;
import co.syvizo.modules.puzzle.bottombar.interfaces.IFakeAnimationPerformer;
import co.syvizo.modules.puzzle.bottombar.interfaces.IMoveableButton;
import co.syvizo.modules.puzzle.bottombar.interfaces.ITapListenerForFakeAnimation;
import co.syvizo.modules.puzzle.bottombar.view.BottomBarViewFlashcard;
import co.syvizo.modules.puzzle.bottombar.view.BottomBarViewLockscreen;
import co.syvizo.modules.puzzle.bottombar.view.EffectButton;
import co.syvizo.modules.puzzle.data.CardMoveMotionEvent;
import co.syvizo.modules.puzzle.data.FlashcardActionbarButtonFactory;
import co.syvizo.m.alg.view.FlashcardView;
import co.syvizo.m.alg.view.MainViewHolder;
import co.syvizo.m.alg.puzzle.PuzzleViewGroupFlashcard;
import co.syvizo.m.alg.puzzle.PuzzleViewScreen;
import co.syvizo.modules.support.ui.PixelConverterUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Implements BottomBarController to supply the button data and register tap areas for demo
 * animations, and ITapListenerForFakeAnimation to receive those taps from the flashcard bar.
 */
public class FlashcardController implements BottomBarController, ITapListenerForFakeAnimation {

    private static final LLog LOG = LLogImpl.getLogger(FlashcardController.class);

    private final BottomBarViewLockscreen bottomActionBar;
    private final ClockView clockView;

    private final BottomBarViewFlashcard bottomBarViewFlashcard;
    private final HintTextView hintTextView;
    private final int buttonColorResId;
    private final BottomBarAnimatorFlashcard bottomActionBarAnimator;
    private final PuzzleViewScreen puzzleViewScreen;

    private PuzzleViewGroupFlashcard puzzleViewGroupFlashcard;

    /**
     * Tap rectangle to demo performer. Rect compares by its coordinates, so registering the same
     * position type again with the same width replaces the earlier performer instead of adding a
     * second one.
     */
    private Map<Rect, IFakeAnimationPerformer> mFakeAnimPerformerMap = new HashMap<Rect, IFakeAnimationPerformer>();
    private InteractionListenerFlashcard flashcardInteractionListener;
    private FlashcardFakeEffectProvider fakeEffectProvider;
    /**
     * Origin of the current drag, set by onFirstTouch. onCardMove measures horizontal travel from
     * it, so it must be set before any move event.
     */
    private CardMoveMotionEvent firstMotionEvent;
    /**
     * Holds the most recently created demo animation. It is set to null whenever the provider
     * refuses to build a new one.
     */
    private Animator fakeAnimator;
    private final Context mContext;

    /**
     * The listener receives the reveal and solve events. Buttons stay hidden until activation
     * because prepareFlashcardActionbar runs last, after every view field is set.
     */
    public FlashcardController(Context context, MainViewHolder mainViewHolder, InteractionListenerFlashcard interactionListenerFlashcard) {
        mContext = context;
        this.bottomActionBar = mainViewHolder.getBottomActionBar();
        this.clockView = mainViewHolder.getClockView();
        this.bottomBarViewFlashcard = mainViewHolder.getBottomBarViewFlashcard();
        this.hintTextView = mainViewHolder.getHintTextView();
        this.buttonColorResId = mainViewHolder.getBottomBarColorResId();
        this.puzzleViewScreen = mainViewHolder.getPuzzleViewScreen();
        this.flashcardInteractionListener = interactionListenerFlashcard;
        this.bottomActionBarAnimator = new BottomBarAnimatorFlashcard(bottomActionBar, mainViewHolder);

        this.prepareFlashcardActionbar();
    }


    /**
     * Chooses a performer from the button's position type. LEFT_APP, RIGHT_APP and SKIP get
     * performers; any other type returns null, which registerButtonForFakes logs and skips. Each
     * performer first starts the controller's matching demo animation and then shows the button's
     * hint text, so the hint appears even when the provider refuses a new animation.
     */
    public static IFakeAnimationPerformer createFakeAnimationFor(EffectButtonUiData effectButtonUiData, FlashcardController controller, HintTextView hintTextListener) {
        IFakeAnimationPerformer result = null;
        String hintText = effectButtonUiData.getHintText();

        switch (effectButtonUiData.getPositionType()) {
            case LEFT_APP:
                result = createLeftFakeAnimator(hintText, controller, hintTextListener);
                break;
            case RIGHT_APP:
                result = createRightFakeAnimator(hintText, controller, hintTextListener);
                break;
            case SKIP:
                result = createCenterFakeAnimator(hintText, controller, hintTextListener);
                break;
        }

        return result;
    }

    private static IFakeAnimationPerformer createLeftFakeAnimator(final String hintText, final FlashcardController controller, final HintTextView hintTextListener) {
        return new IFakeAnimationPerformer() {
            @Override
            public void startFakeAnimation() {
                controller.startLeftFakeAnimation();
                hintTextListener.setHintText(hintText);
            }
        };
    }

    private static IFakeAnimationPerformer createRightFakeAnimator(final String hintText, final FlashcardController controller, final HintTextView hintTextListener) {
        return new IFakeAnimationPerformer() {
            @Override
            public void startFakeAnimation() {
                controller.startRightFakeAnimation();
                hintTextListener.setHintText(hintText);
            }
        };
    }

    private static IFakeAnimationPerformer createCenterFakeAnimator(final String hintText, final FlashcardController controller, final HintTextView hintTextListener) {
        return new IFakeAnimationPerformer() {
            @Override
            public void startFakeAnimation() {
                controller.startCenterFakeAnimation();
                hintTextListener.setHintText(hintText);
            }
        };
    }

    /**
     * Each call builds a new FlashcardFakeEffectProvider, so any running flag held by the previous
     * provider is dropped along with it.
     */
    public void registerPuzzleViewGroup(PuzzleViewGroupFlashcard puzzleViewGroupFlashcard) {
        this.puzzleViewGroupFlashcard = puzzleViewGroupFlashcard;
        this.fakeEffectProvider = new FlashcardFakeEffectProvider(mContext, bottomBarViewFlashcard, puzzleViewGroupFlashcard);
    }

    @Override
    public List<EffectButtonUiData> getEffectButtons() {
        return FlashcardActionbarButtonFactory.getButtonData(mContext, buttonColorResId);
    }

    /**
     * The tap area depends only on the position type and the width passed in, not on where the
     * button view really is.
     */
    @Override
    public void registerButtonForFakes(EffectButton button, int buttonWidth) {
        EffectButtonUiData uiData = button.getButtonUiData();

        if (uiData == null) {
            LOG.e("cant register button, ui data is null!");
            return;
        }

        EffectButtonPositionType positionType = uiData.getPositionType();
        IFakeAnimationPerformer animationPerformer = createFakeAnimationFor(uiData, this, hintTextView);

        if (animationPerformer == null) {
            LOG.e("Can't register fake animation for PositionType =" + positionType);
        } else {
            mFakeAnimPerformerMap.put(createRectForFake(positionType, buttonWidth), animationPerformer);
        }
    }

    /**
     * Left empty, so the flag passed in has no effect on this controller.
     */
    @Override
    public void setEffectManagerActive(boolean active) {
    }

    public void onFirstTouch(CardMoveMotionEvent event) {
        firstMotionEvent = event;
        bottomBarViewFlashcard.onFirstTouch(event);
    }

    /**
     * The card follows the finger only while the bar has a guessed button; without a guess the
     * move is ignored.
     */
    public void onCardMove(CardMoveMotionEvent lastEvent) {
        bottomBarViewFlashcard.updateTouch(lastEvent);

        EffectButtonPositionType positionType = bottomBarViewFlashcard.getGuessedButtonSelection();
        if (positionType != null) {
            // Positive when the finger moved left. For example, first raw X 500 and current raw X
            // 350 pass 150; moving right to 620 passes -120.
            puzzleViewGroupFlashcard.updateCard(firstMotionEvent.getRawX() - lastEvent.getRawX(), positionType);
        }
    }

    public void onCardStopTouching() {
        // On release, the card is solved if the bar reports a selection. Otherwise the bar and the
        // card both return to rest.
        boolean selected = bottomBarViewFlashcard.checkForSelection();

        if (selected) {
            handleSelectedButton();
        } else {
            bottomBarViewFlashcard.reset();
            puzzleViewGroupFlashcard.reset();
        }
    }

    /**
     * A fling reports the solve straight to the listener, skipping the card solve animation that a
     * drag release uses. A right fling maps to LEFT_APP and a left fling to RIGHT_APP.
     */
    public void onRightFling() {
        flashcardInteractionListener.onFlashCardSolve(EffectButtonPositionType.LEFT_APP);
    }

    public void onLeftFling() {
        flashcardInteractionListener.onFlashCardSolve(EffectButtonPositionType.RIGHT_APP);
    }

    public void onCenterUpFling() {
        flashcardInteractionListener.onFlashCardSolve(EffectButtonPositionType.SKIP);
    }

    public void resetActionbar() {
        bottomBarViewFlashcard.reset();
    }

    /**
     * The reveal is reported on every call. The views are swapped only while the flashcard bar is
     * inactive, so a repeated activation does not replay the animations.
     */
    public void onActivatingCard() {
        LOG.d("Activate Card");
        flashcardInteractionListener.onFlashcardReveal();

        if (!bottomBarViewFlashcard.isActive()) {
            bottomBarViewFlashcard.setActive(true);
            bottomActionBar.setActive(false);
            // The puzzle screen was disabled in prepareFlashcardActionbar and onPause; it is
            // turned on only while the flashcard bar is shown.
            puzzleViewScreen.setEnabled(true);

            bottomActionBarAnimator.performFlashcardMoveInAnimation();
            bottomActionBarAnimator.performButtonMoveOutAnimation();
            // Fades the clock out to alpha 0 over 300 ms, and only if the holder supplied one.
            fadeClock(0);
        }
    }

    @Override
    public void onTapForFakeAnimation(float x, float y) {
        // Taps are ignored until a group is registered. Every rectangle that holds the point is
        // started. Rect.contains excludes the right edge, so x equal to buttonWidth falls only in
        // the SKIP area.
        if (puzzleViewGroupFlashcard != null) {
            for (Map.Entry<Rect, IFakeAnimationPerformer> current : mFakeAnimPerformerMap.entrySet()) {
                if (current.getKey().contains((int) x, (int) y)) {
                    current.getValue().startFakeAnimation();
                }
            }
        }
    }

    /**
     * A tap on the card itself plays the left-side demo. This needs the provider from
     * registerPuzzleViewGroup.
     */
    public void onFlashcardTap() {
       startLeftFakeAnimation();
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Start animation Methods
    ///////////////////////////////////////////////////////////////////////////////

    private void startLeftFakeAnimation() {
        // The provider returns null while another demo is running, so the check keeps overlapping
        // taps from starting a second animation.
        this.fakeAnimator = fakeEffectProvider.createLeftFakeAnimation();

        if (fakeAnimator != null) {
            fakeAnimator.start();
        }
    }

    private void startRightFakeAnimation() {
        this.fakeAnimator = fakeEffectProvider.createRightFakeAnimation();

        if (fakeAnimator != null) {
            fakeAnimator.start();
        }
    }

    private void startCenterFakeAnimation() {
        this.fakeAnimator = fakeEffectProvider.createCenterFakeAnimation();

        if (fakeAnimator != null) {
            fakeAnimator.start();
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Private Helper
    ///////////////////////////////////////////////////////////////////////////////

    private void prepareFlashcardActionbar() {
        // Keeps the puzzle screen disabled and the flashcard bar inactive until onActivatingCard.
        // The controller is also registered as the bar's tap listener.
        puzzleViewScreen.setEnabled(false);
        bottomBarViewFlashcard.attachController(this);
        bottomBarViewFlashcard.setActive(false);
        bottomBarViewFlashcard.setTapForFakeAnimationListener(this);

        // Queued with post so the buttons are pushed out and the bar hidden after the current UI
        // pass instead of inside the constructor.
        bottomBarViewFlashcard.post(new Runnable() {
            @Override
            public void run() {
                for (IMoveableButton current : bottomBarViewFlashcard.getOrderedMoveableButtons()) {
                    current.moveOutImmediately();
                }

                bottomBarViewFlashcard.setVisibility(View.GONE);
            }
        });
    }

    private void fadeClock(float targetAlpha) {
        if (clockView != null) {
            clockView.animate().alpha(targetAlpha).setDuration(300).start();
        }
    }

    /**
     * Builds a strip of height buttonWidth along the bottom edge of the window. With a 1080x1920
     * window and width 200: LEFT_APP gives (0,1720,200,1920), RIGHT_APP gives
     * (880,1720,1080,1920), and SKIP covers the middle, (200,1720,880,1920).
     */
    private Rect createRectForFake(EffectButtonPositionType positionType, int buttonWidth) {
        int left = 0, top = 0, right = 0, bottom = 0;

        switch (positionType) {
            case LEFT_APP:
                left = 0;
                top = PixelConverterUtils.getWindowHeight(mContext) - buttonWidth;
                right = buttonWidth;
                bottom = PixelConverterUtils.getWindowHeight(mContext);
                break;
            case RIGHT_APP:
                left = PixelConverterUtils.getWindowWidth(mContext) - buttonWidth;
                top = PixelConverterUtils.getWindowHeight(mContext) - buttonWidth;
                right = PixelConverterUtils.getWindowWidth(mContext);
                bottom = PixelConverterUtils.getWindowHeight(mContext);
                break;
            case SKIP:
                left = buttonWidth;
                top = PixelConverterUtils.getWindowHeight(mContext) - buttonWidth;
                right = PixelConverterUtils.getWindowWidth(mContext) - buttonWidth;
                bottom = PixelConverterUtils.getWindowHeight(mContext);
                break;
        }

        return new Rect(left, top, right, bottom);
    }

    private void handleSelectedButton() {
        // Uses the button the bar recorded as selected during checkForSelection.
        startSolving(bottomBarViewFlashcard.getSelectedButton());
    }

    private void startSolving(final EffectButtonPositionType solutionState) {
        // The solve is reported only once the card's solve animation finishes, so the listener
        // sees the card already gone.
        puzzleViewGroupFlashcard.startSolveAnimation(solutionState, new FlashcardView.CardAnimationCallback() {
            @Override
            public void onAnimationFinished() {
                flashcardInteractionListener.onFlashCardSolve(solutionState);
            }
        });
    }

    /**
     * If the flashcard bar is active, it reverses onActivatingCard instantly and without
     * animation. It hides the flashcard bar, brings back the regular bar's buttons, disables the
     * puzzle screen and fully restores the clock. The card is reset in either case, once a group
     * is registered.
     */
    public void onPause() {

        if (bottomBarViewFlashcard.isActive()) {
            bottomBarViewFlashcard.setVisibility(View.GONE);

            for (IMoveableButton current : bottomBarViewFlashcard.getOrderedMoveableButtons()) {
                current.moveOutImmediately();
            }
            bottomBarViewFlashcard.reset();
            bottomBarViewFlashcard.setActive(false);

            for (IMoveableButton current : bottomActionBar.getOrderedMoveableButtons()) {
                current.moveInImmediately();
            }
            puzzleViewScreen.setEnabled(false);
            bottomActionBar.setActive(true);

            if (clockView != null) {
                clockView.setAlpha(1);
            }
        }

        if (puzzleViewGroupFlashcard != null) {
            puzzleViewGroupFlashcard.instantReset();
        }
    }

}
