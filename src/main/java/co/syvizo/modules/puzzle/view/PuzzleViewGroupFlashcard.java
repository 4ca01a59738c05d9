package co.syvizo.modules.puzzle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonPositionType;
import co.syvizo.modules.puzzle.controller.FlashcardController;
import co.syvizo.modules.puzzle.data.CardMoveMotionEvent;

import com.andtinder.view.CardContainer;
import com.andtinder.view.CardStackAdapter;

/**
 * Card container for flashcards: forwards touch and fling events of the
 * current {@link FlashcardView} to the {@link FlashcardController}.
 */
public class PuzzleViewGroupFlashcard extends CardContainer implements PuzzleViewGroup {

    private static final LLog LOG = LLog.getLogger(PuzzleViewGroupFlashcard.class);
    private FlashcardController flashcardController;
    private FlashcardView currentFlashcard;
    private boolean ignoreFirstTap;

    public PuzzleViewGroupFlashcard(Context context) {
        super(context);
    }

    public PuzzleViewGroupFlashcard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleViewGroupFlashcard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void attachFlashcardController(FlashcardController flashcardController) {
        this.flashcardController = flashcardController;
        this.flashcardController.registerPuzzleViewGroup(this);
    }

    /**
     * Throws unless the parent is a PuzzleViewScreen. That parent must have
     * RelativeLayout.LayoutParams, and its bottom margin is set to zero.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Move up the View component by changing the parent margin
        if (parent instanceof PuzzleViewScreen) {
            View parentView = (View) parent;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parentView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            parentView.setLayoutParams(layoutParams);
        } else {
            throw new IllegalStateException("The Flashcard view hast to be a child of a PuzzleViewScreenInterface!");
        }
    }

    /**
     * onCardFlinged: fire the appropriate flashcardController event for every valid fling
     *
     * @param diffX      the difference on X axis between starting touch and to finish motion
     * @param diffY      the difference on Y axis between starting touch and to finish motion
     * @param velocityX  the velocity for the fling motion on the X-Axis
     * @param velocityY  the velocity for the fling motion on the Y-Axis
     */
    @Override
    protected void onCardFlinged(float diffX, float diffY, float velocityX, float velocityY) {

        if (flashcardController == null) {
            LOG.e("No controller was set!");
            return;
        }

        // The axis is chosen by the dominant velocity, but the side by the sign of the
        // displacement: a positive diffX is a right fling. On the vertical axis only an upward
        // move (negative diffY) fires. Downward flings do nothing, which matches
        // checkForValidFlingEvent.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {

            if (diffX > 0) {
                flashcardController.onRightFling();
            }
            else {
                flashcardController.onLeftFling();
            }
        }
        else {
            if (diffY < 0) {
                flashcardController.onCenterUpFling();
            }
        }
    }


    /**
     * Flingvalidation - on a valid fling onCardFlinged is triggered
     *
     * @param flingAwayDistanceX the difference on X axis of the fling motion
     * @param flingAwayDistanceY the difference on Y axis of the fling motion
     * @param velocityX          the velocity for the fling motion on the X-Axis
     * @param velocityY          the velocity for the fling motion on the Y-Axis
     * @return true for horizontal flings and upward flings
     */
    @Override
    protected boolean checkForValidFlingEvent(float flingAwayDistanceX, float flingAwayDistanceY, float velocityX, float velocityY) {
        // Equal velocities count as vertical. The vertical case checks distance, not velocity.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            return true;
        }
        else {
            if (flingAwayDistanceY < 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onCardStartTouch(CardMoveMotionEvent startTouch) {
        if (flashcardController != null) {
            flashcardController.onFirstTouch(startTouch);
        }
        else {
            LOG.e("No controller was set!");
        }

        // The first touch on an inactive card starts its activation and marks the tap from this
        // same touch to be ignored. The flag is cleared when touching stops.
        if (currentFlashcard != null) {
            if (!this.currentFlashcard.isFlashcardActive()) {
                changeFlashcardToActiveState();
            }
        }
        else {
            LOG.e("onCardStartTouch Card null!");
            return;
        }
    }

    private void changeFlashcardToActiveState() {
        ignoreFirstTap = true;
        // Last touches are reset only once the activation animation has finished.
        this.currentFlashcard.changeToActiveState(new FlashcardView.CardAnimationCallback() {
            @Override
            public void onAnimationFinished() {
                setResetLastTouches(true);
            }
        });
    }

    @Override
    protected void onCardMoving(CardMoveMotionEvent lastEvent) {
        if (flashcardController != null) {
            flashcardController.onCardMove(lastEvent);
        }
        else {
            LOG.e("No controller was set!");
        }
    }

    public void updateCard(float slideOffset, EffectButtonPositionType solutionState) {
        if (currentFlashcard != null) {
            this.currentFlashcard.onCardMovesToASide(slideOffset, solutionState);
        }
    }

    public void showCardHint(EffectButtonPositionType solutionState) {
        if (currentFlashcard != null) {
                this.currentFlashcard.showHint(solutionState);
        }
    }

    @Override
    protected void onCardStopTouching() {
        ignoreFirstTap = false;
        // Requires a current card. Releases on an inactive card are not passed to the controller.
        if (!this.currentFlashcard.isFlashcardActive()) {
            return;
        }
        if (flashcardController != null) {
            flashcardController.onCardStopTouching();
        }
        else {
            LOG.e("No controller was set!");
        }
    }

    @Override
    protected void onCardTapped() {
        if (currentFlashcard != null && currentFlashcard.isFlashcardActive()) {
            if(!ignoreFirstTap) {
                // A controller must have been attached before an active card can be tapped,
                // because it is not null-checked here.
                flashcardController.onFlashcardTap();
            }
        }
    }

    @Override
    protected void onCardFlingNotValid() {
        this.moveBack();
        if (flashcardController != null) {
            flashcardController.resetActionbar();
        }
        else {
            LOG.e("No controller was set!");
        }
    }

    /**
     * Only an active current card can be dragged or flung.
     */
    @Override
    protected boolean canInteract() {
        if (currentFlashcard == null) {
            return false;
        }
        else {
            return this.currentFlashcard.isFlashcardActive();
        }

    }

    /**
     * Requires an attached controller.
     */
    public void onActivatingCard() {
        this.flashcardController.onActivatingCard();
    }

    @Override
    protected void onAddNewCard(View addedView) {
        // Only a FlashcardView becomes the current card. Any other view leaves the previous
        // current card in place.
        if (addedView instanceof FlashcardView) {
            this.currentFlashcard = (FlashcardView) addedView;
            this.currentFlashcard.attachFlashcardContainer(this);
        } else {
            LOG.w("Added view no flashcard!");
            return;
        }
    }

    public void reset() {
        moveBack();
        if (currentFlashcard != null) {
            currentFlashcard.resetUi();
        }
    }

    /**
     * Reset all stuff without moving the card because the effect is on top
     */
    public void instantReset() {
        // Requires a current card.
        this.currentFlashcard.deactivateInstantly();
        moveBackInstant();
    }

    public void startSolveAnimation(EffectButtonPositionType solutionState, FlashcardView.CardAnimationCallback callback) {

        // Each solution position flings the card the opposite way: RIGHT_APP flings left and
        // LEFT_APP flings right. SKIP flings up. Other values do nothing, and the callback is not
        // used.
        switch (solutionState) {
            case RIGHT_APP:
                this.flingCardAwayToLeft(callback);
                break;
            case LEFT_APP:
                this.flingCardAwayToRight(callback);
                break;
            case SKIP:
                this.flingCardAwayToTop(callback);
                break;
            default:
                break;
        }
    }

    /**
     * Requires a current card. Has no effect while the card is inactive.
     */
    public void moveCardOnXAxis(float translationX, float rotation) {
        if (this.currentFlashcard.isFlashcardActive()) {
            this.currentFlashcard.setTranslationX(translationX);
            this.currentFlashcard.setRotation(rotation);
        }
    }

    public void moveCardOnYAxis(float translationY) {
        if (this.currentFlashcard.isFlashcardActive()) {
            this.currentFlashcard.setTranslationY(translationY);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * No need for an example text in flashcard layout
     */
    @Override
    public void setExercise(String s) {

    }

    /**
     * Sets the given adapter as the card adapter of this container
     * @param genericAdapter the provided adapter containing the puzzles
     */
    @Override
    public void setOptionsAdapter(BaseAdapter genericAdapter) {
        // An adapter that is not a CardStackAdapter is still set, with only a warning logged.
        if (!(genericAdapter instanceof CardStackAdapter)) {
            LOG.w("The given adapter is not provided for the flashcard container! " +
                    "You should use a CardStackAdapter for more compatibility!");
        }
        this.setAdapter(genericAdapter);
    }
}
