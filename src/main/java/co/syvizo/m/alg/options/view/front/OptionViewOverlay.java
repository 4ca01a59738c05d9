/*
 * Drives the front option overlay that the user slides, swapping its hint text and decoration for
 * each option type. The overridden initOnStart stores the shimmer hint view, shows the "slide to
 * answer" string and disables the overlay. The set overloads rely on that stored view, so they
 * must run after initOnStart. Flashcard, premium, math and vocab options go through enable and
 * enableFeatures, which either add the extra-puzzle layout or put a right arrow on the hint.
 * Bridge, bubble and share options are only enabled.
 */
package co.syvizo.m.alg.options.view.front;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleFeature;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.options.impl.UiOptionBase;
import co.syvizo.m.alg.options.impl.UiOptionBridge;
import co.syvizo.m.alg.options.impl.UiOptionFlashcard;
import co.syvizo.m.alg.options.impl.UiOptionGetPremium;
import co.syvizo.m.alg.options.impl.UiOptionInBubbles;
import co.syvizo.m.alg.options.impl.UiOptionMath;
import co.syvizo.m.alg.options.impl.UiOptionShare;
import co.syvizo.m.alg.options.impl.UiOptionVocab;
import co.syvizo.m.alg.options.view.helper.GradientDrawer;
import co.syvizo.m.alg.theme.helper.ThemeHelper;
import co.syvizo.m.alg.view.advice_overlay.AdviceViewOverlay;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.romainpiel.shimmer.ShimmerTextView;

public class OptionViewOverlay extends AdviceViewOverlay {

    private static final LLog LOG = LLogImpl.getLogger(OptionViewOverlay.class);

    private ShimmerTextView mSlideTextView;

    /**
     * Field initializers run after the superclass constructor, so resources are available here.
     * The two edge colors are fixed resources, while middleColor comes from a theme attribute in
     * the constructor and so follows the active theme.
     */
    private final int leftColor = getResources().getColor(R.color.teal_v4);
    private final int rightColor = getResources().getColor(R.color.yellow_v4);
    private final int middleColor;

    public OptionViewOverlay(Context context) {
        this(context, null);
    }

    public OptionViewOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionViewOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.middleColor = ThemeHelper.INSTANCE.getColor(context, R.attr.option_background_color);
    }


    @Override
    protected void initOnStart(ShimmerTextView mSlideTextView) {
        this.mSlideTextView = mSlideTextView;
        this.mSlideTextView.setText(getResources().getString(R.string.s464_slide_to_answer));
        this.setEnabled(false);
    }

    private void drawBackground() {
        // The three colors are placed at 10%, 50% and 90% of the width: teal at the left, the
        // themed option color in the middle and yellow at the right.
        GradientDrawer.drawGradientAsBackground(
                this, new int[]{leftColor, middleColor, rightColor}, new float[]{0.1f, 0.5f, 0.9f});
    }

    public void set(UiOptionBridge option) {
        this.setEnabled(true);
        mSlideTextView.setText(getResources().getString(R.string.s1180_slide_to_select));
    }

    private void enable(UiOptionBase option) {
        this.setEnabled(true);
        enableFeatures(option);
    }

    private void enableFeatures(UiOptionBase option) {
        if (option.isEnabled(PuzzleFeature.EXTRA_PUZZLES)) {
            // The layout is inflated without attaching, then added as a child, so each call adds
            // one more extra-puzzle child.
            addView(LayoutInflater.from(getContext()).inflate(R.layout.optionviewoverlay_extrapuzzle, this, false));
            // Practice mode keeps the extra-puzzle layout but skips the gradient background.
            if (option.puzzleMode != PuzzleMode.PRACTICE) {
                drawBackground();
            }
        } else {
            // Without extra puzzles, the hint only gains a trailing arrow and no child is added.
            mSlideTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_gradient_24dp, 0);
        }
    }

    public void set(UiOptionFlashcard option) {
        enable(option);
        mSlideTextView.setText(getResources().getString(R.string.s1180_slide_to_select));
    }

    public void set(UiOptionGetPremium option) {
        enable(option);
    }

    public void set(UiOptionInBubbles option) {
        this.setEnabled(true);
    }

    public void set(UiOptionMath option) {
        enable(option);
    }

    public void set(UiOptionShare option) {
        this.setEnabled(true);
    }

    public void set(UiOptionVocab option) {
        enable(option);
    }    

}
