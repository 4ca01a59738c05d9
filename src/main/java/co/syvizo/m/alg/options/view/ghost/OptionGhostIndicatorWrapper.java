/*
 * Reveals indicators behind a dragged front view: a positive translation shows the unlock view and
 * a negative one shows the extra-puzzle view. The other side is hidden, and the background fades
 * as the drag grows. onFinishInflate looks up both children, so bind, animateIndicators and
 * stopAnimation all need the view to come from a layout. bind sets from the option whether the
 * extra-puzzle side exists. hasUnlockView is never reassigned, so the unlock side is always
 * active. stopAnimation slides both children home and makes the background opaque again.
 */
package co.syvizo.m.alg.options.view.ghost;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleFeature;
import co.syvizo.m.alg.options.impl.UiOptionBase;
import co.syvizo.m.application.util.ViewGetterUtils;

public class OptionGhostIndicatorWrapper extends FrameLayout {

    private OptionGhostViewExtraPuzzle extraPuzzleView;
    private OptionGhostViewUnlock unlockView;
    private Interpolator interpolator = new AccelerateInterpolator();

    private boolean hasUnlockView = true;
    private boolean hasExtraPuzzleView = true;

    private final ColorDrawable background;

    public OptionGhostIndicatorWrapper(Context context) {
        this(context, null);
    }

    public OptionGhostIndicatorWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionGhostIndicatorWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        background = new ColorDrawable(getResources().getColor(R.color.options_indicator_background));
        setBackground(background);
    }

    public void animateIndicators(float translationX) {
        // While the wrapper is not on screen, nothing moves and the background alpha is left as it
        // was.
        if (!isShown()) return;

        // A translation of exactly zero takes neither branch, so only the background is reset, to
        // fully opaque.
        if (translationX > 0) {
            dismissExtraView();
            if (hasUnlockView) {
                unlockView.setVisibility(VISIBLE);
                moveUnlockView(translationX);
            }
        }

        if (translationX < 0) {
            dismissUnlockView();
            if (hasExtraPuzzleView) {
                extraPuzzleView.setVisibility(VISIBLE);
                moveExtraPuzzleView(translationX);
            }
        }
        updateBackground(Math.abs(translationX));
    }

    private void updateBackground(float translationX) {
        // The drag is taken as a share of the width and eased by an accelerating curve. With the
        // default factor this is the square of the share: width 1000 and drag 500 give 0.5, then
        // 0.25, so alpha is 255 - 63 = 192.
        float alpha = interpolator.getInterpolation(translationX / getMeasuredWidth());
        background.setAlpha(255 - (int)(alpha * 255));
    }

    private void moveUnlockView(float translationX) {
        // The unlock view stays put until the drag passes its own width, then follows, lagging by
        // that width. It is clamped at the parent width minus its width. With a child of 200 and a
        // parent of 1000, a drag of 500 gives 300 and a drag of 1200 gives 800.
        if (Math.abs(translationX) > unlockView.getMeasuredWidth()) {
            float unlockTranslation = translationX - unlockView.getMeasuredWidth();

            if (Math.abs(translationX) < getMeasuredWidth()) {
                unlockView.setTranslationX(unlockTranslation);
            } else {
                unlockView.setTranslationX(getMeasuredWidth() - unlockView.getMeasuredWidth());
            }
        } else {
            unlockView.setTranslationX(0);
        }
    }

    private void moveExtraPuzzleView(float translationX) {
        // This mirrors moveUnlockView for negative drags, adding the child width to move it toward
        // zero. With a child of 200 and a parent of 1000, a drag of -500 gives -300 and a drag of
        // -1200 gives -800.
        if (Math.abs(translationX) > extraPuzzleView.getMeasuredWidth()) {
            float puzzleTranslation = translationX + extraPuzzleView.getMeasuredWidth();

            if (Math.abs(translationX) < getMeasuredWidth()) {
                extraPuzzleView.setTranslationX(puzzleTranslation);
            } else {
                extraPuzzleView.setTranslationX(-(getMeasuredWidth() - extraPuzzleView.getMeasuredWidth()));
            }
        } else {
            extraPuzzleView.setTranslationX(0);
        }
    }

    private void dismissUnlockView() {
        if (!hasUnlockView) return;

        unlockView.setVisibility(GONE);
    }

    private void dismissExtraView() {
        if (!hasExtraPuzzleView) return;

        extraPuzzleView.setVisibility(GONE);
    }

    public void bind(UiOptionBase option) {
        // Only the extra-puzzle flag depends on the option; it also gates later dismiss, animate
        // and stop calls for that view.
        hasExtraPuzzleView = option.isEnabled(PuzzleFeature.EXTRA_PUZZLES);
        if (hasExtraPuzzleView) {
            extraPuzzleView.setVisibility(VISIBLE);
        } else {
            extraPuzzleView.setVisibility(GONE);
        }

        if (hasUnlockView) {
            unlockView.setVisibility(VISIBLE);
        } else {
            unlockView.setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        extraPuzzleView = ViewGetterUtils.findView(this, R.id.option_extra_puzzle, OptionGhostViewExtraPuzzle.class);
        unlockView = ViewGetterUtils.findView(this, R.id.option_unlock, OptionGhostViewUnlock.class);
    }

    public void stopAnimation() {
        if (hasExtraPuzzleView) {
            // Both indicators glide back to zero over 300 ms, while the background snaps to opaque
            // at once.
            extraPuzzleView.animate().translationX(0).setDuration(300).start();
        }
        if (hasUnlockView) {
            unlockView.animate().translationX(0).setDuration(300).start();
        }
        updateBackground(0);
    }
}
