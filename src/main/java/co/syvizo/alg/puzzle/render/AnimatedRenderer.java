/*
 * Swaps the shown puzzle view group for a new one by sliding them. The new view is placed one
 * screen width to the right and added; then both views' translationX animate together for 500 ms,
 * the new one to 0 and the current one to minus the screen width. A listener tells the
 * PuzzleViewScreen when the slide starts. When the slide ends, the listener removes the old view
 * and reports the new group as finished. The screen's measured width is read both when positioning
 * and when building the animation, so the screen must already be measured.
 */
package co.syvizo.alg.puzzle.render;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import co.syvizo.alg.puzzle.PuzzleViewGroup;
import co.syvizo.alg.puzzle.PuzzleViewScreen;

class AnimatedRenderer implements Runnable
{
  private final PuzzleViewScreen puzzleViewScreen;
  private final PuzzleViewGroup currentPuzzleViewGroup;
  private final PuzzleViewGroup newPuzzleViewGroup;

  public static AnimatedRenderer create(PuzzleViewScreen puzzleViewScreen, PuzzleViewGroup currentPuzzleViewGroup,
                                        PuzzleViewGroup newPuzzleViewGroup)
  {
    return new AnimatedRenderer(puzzleViewScreen, currentPuzzleViewGroup, newPuzzleViewGroup);
  }

  private AnimatedRenderer(PuzzleViewScreen puzzleViewScreen, PuzzleViewGroup currentPuzzleViewGroup,
                           PuzzleViewGroup newPuzzleViewGroup)
  {
    this.puzzleViewScreen = puzzleViewScreen;
    this.currentPuzzleViewGroup = currentPuzzleViewGroup;
    this.newPuzzleViewGroup = newPuzzleViewGroup;
  }

  @Override
  public void run()
  {
    prepareNewPuzzleViewGroup();
    Animator.AnimatorListener listener = createAnimationListener();
    PuzzleViewGroupMoveInAnim.create(currentPuzzleViewGroup, newPuzzleViewGroup,
            puzzleViewScreen.getMeasuredWidth())
            .start(listener);
  }

  /**
   * Prepares the next puzzleGroup for the 'move in'-Animation.
   *
   * Adds it to the PuzzleScreen and sets the X translation to move it out of sight in the
   * right direction.
   */
  private void prepareNewPuzzleViewGroup()
  {
    View puzzleView = newPuzzleViewGroup.getView();
    // The translation is set before addView so that the view is laid out off-screen from its first
    // frame instead of appearing at its final position.
    moveViewToRightOfScreen(puzzleView);
    puzzleViewScreen.addView(puzzleView);
  }

  private void moveViewToRightOfScreen(View puzzleView)
  {
    puzzleView.setTranslationX(puzzleViewScreen.getMeasuredWidth());
    puzzleView.setEnabled(false);
  }

  private Animator.AnimatorListener createAnimationListener()
  {
    return new AnimatorListenerAdapter()
    {
      @Override
      public void onAnimationStart(Animator animator)
      {
        puzzleViewScreen.onAddNewViewStarted();
      }

      @Override
      public void onAnimationEnd(Animator animation)
      {
        // The old view is removed only after the animation ends, because until then it is still
        // sliding out of sight.
        puzzleViewScreen.removeView(currentPuzzleViewGroup.getView());
        puzzleViewScreen.onAddNewViewFinished(newPuzzleViewGroup);
      }
    };
  }

  private static class PuzzleViewGroupMoveInAnim
  {
    private final AnimatorSet animatorSet = new AnimatorSet();

    public static PuzzleViewGroupMoveInAnim create(PuzzleViewGroup currentPuzzleViewGroup,
                                                   PuzzleViewGroup newPuzzleViewGroup,
                                                   int puzzleScreenWidth)
    {
      // With only an end value given, each ObjectAnimator starts from the view's current
      // translationX; on a 1080 px screen the new view goes from 1080 to 0, and the old one goes
      // from its current offset to -1080.
      ObjectAnimator newViewInAnim = ObjectAnimator.ofFloat(newPuzzleViewGroup.getView(), "translationX", 0);
      ObjectAnimator oldViewOutAnim = ObjectAnimator.ofFloat(currentPuzzleViewGroup.getView(), "translationX", -puzzleScreenWidth);
      return new PuzzleViewGroupMoveInAnim(newViewInAnim, oldViewOutAnim);
    }

    private PuzzleViewGroupMoveInAnim(ObjectAnimator newViewInAnim, ObjectAnimator oldViewOutAnim)
    {
      animatorSet.playTogether(newViewInAnim, oldViewOutAnim);
      animatorSet.setDuration(500);
    }

    public void start(Animator.AnimatorListener listener)
    {
      // The listener is attached before start so that onAnimationStart is not missed.
      animatorSet.addListener(listener);
      animatorSet.start();
    }
  }
}
