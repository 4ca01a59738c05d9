/*
 * Overlay that shows a checkmark hint, a cross hint or nothing on a flashcard. It builds two pairs
 * of children in code, each a full-size tinted icon plus a caption pinned to the bottom, all
 * stacked in the same area. Hints are switched purely by alpha: the chosen pair goes to 1 and the
 * other to 0. showHint records the requested type and only touches the views when it differs from
 * the current one, either at once or with 100 ms fades.
 */
package co.syvizo.modules.puzzle.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;

public class FlashcardHintView extends RelativeLayout {

    private ImageView mCheckmarkImageView;
    private TextView mCheckmarkTextView;
    private ImageView mCrossImageView;
    private TextView mCrossTextView;

    /**
     * Starts null, so the NO_HINT call in init counts as a change and sets every child to alpha 0.
     */
    private FlashcardHintType currentType;

    public FlashcardHintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FlashcardHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlashcardHintView(Context context) {
        super(context);
        init();
    }


    public void showHint(FlashcardHintType hintType, boolean animated) {
        // A repeated call with the same type is ignored, so callers can call this on every drag
        // event without restarting the fades.
        boolean changed = (currentType != hintType);

        if (changed) {
            this.currentType = hintType;
            changeUi(animated);
        }

    }

    /**
     * Both pairs must exist before showHint runs, because changeUi touches all four views.
     */
    private void init() {
        Resources res = getResources();

        initCheckmarkHint(res);
        // The cross pair is added after the checkmark pair, so it is drawn above it where they
        // overlap.
        initCrossHint(res);

        showHint(FlashcardHintType.NO_HINT, false);
    }

    private void initCrossHint(Resources res) {
        int padding = getResources().getDimensionPixelSize(R.dimen.flashcard_hint_cross_padding);
        // The cross uses the right-side color and the checkmark uses the left-side color; the icon
        // tint and the caption share it.
        int color = res.getColor(R.color.flash_card_right_color);
        mCrossImageView = new ImageView(getContext());
        mCrossImageView.setPadding(padding, 0, padding, 0);
        mCrossImageView.setColorFilter(color);
        mCrossImageView.setImageResource(R.drawable.i778_cross);
        // The icon fills the whole view, and only its horizontal padding shrinks it.
        addView(mCrossImageView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        padding = getResources().getDimensionPixelSize(R.dimen.v4_default_margin);
        mCrossTextView = new TextView(getContext());
        mCrossTextView.setTextAppearance(getContext(), R.style.graph_medium_size_medium);
        mCrossTextView.setTextColor(color);
        mCrossTextView.setPadding(0, 0, 0, padding);
        mCrossTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mCrossTextView.setText(R.string.s1019_flashcard_cross_hint);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The caption sits at the bottom edge over the icon, and its bottom padding lifts the text
        // off that edge.
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mCrossTextView, lp);
    }

    private void initCheckmarkHint(Resources res) {
        int padding = res.getDimensionPixelSize(R.dimen.flashcard_hint_checkmark_padding);
        int color = res.getColor(R.color.flash_card_left_color);
        mCheckmarkImageView = new ImageView(getContext());
        mCheckmarkImageView.setPadding(padding, 0, padding, 0);
        mCheckmarkImageView.setColorFilter(color);
        mCheckmarkImageView.setImageResource(R.drawable.i777_checkmark);
        addView(mCheckmarkImageView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mCheckmarkTextView = new TextView(getContext());
        padding = getResources().getDimensionPixelSize(R.dimen.v4_default_margin);
        mCheckmarkTextView = new TextView(getContext());
        mCheckmarkTextView.setTextAppearance(getContext(), R.style.graph_medium_size_medium);
        mCheckmarkTextView.setTextColor(color);
        mCheckmarkTextView.setPadding(0, 0, 0, padding);
        mCheckmarkTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mCheckmarkTextView.setText(R.string.s1020_flashcard_checkmark_hint);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mCheckmarkTextView, lp);

    }

    private void changeUi(boolean animated) {
        // If currentType is null when this switch runs, it throws NullPointerException, so
        // showHint must never be given null.
        switch (currentType) {
            case NO_HINT:
                noHint(animated);
                break;
            case CROSS_HINT:
                crossHint(animated);
                break;
            case CHECKMARK_HINT:
                checkmarkHint(animated);
                break;
        }
    }

    /**
     * Without animation the alpha is set at once. With animation it uses ViewPropertyAnimator,
     * which starts on its own and replaces any alpha animation still running on the same view, so
     * quick switches do not stack.
     */
    private void checkmarkHint(boolean animated) {
        if (animated == false) {
            mCheckmarkImageView.setAlpha(1f);
            mCheckmarkTextView.setAlpha(1f);

            mCrossImageView.setAlpha(0f);
            mCrossTextView.setAlpha(0f);
        } else {
            mCheckmarkImageView.animate().alpha(1f).setDuration(100);
            mCheckmarkTextView.animate().alpha(1f).setDuration(100);

            mCrossImageView.animate().alpha(0f).setDuration(100);
            mCrossTextView.animate().alpha(0f).setDuration(100);
        }


    }

    private void crossHint(boolean animated) {
        if (animated == false) {
            mCheckmarkImageView.setAlpha(0f);
            mCheckmarkTextView.setAlpha(0f);

            mCrossImageView.setAlpha(1f);
            mCrossTextView.setAlpha(1f);
        } else {
            mCheckmarkImageView.animate().alpha(0f).setDuration(100);
            mCheckmarkTextView.animate().alpha(0f).setDuration(100);

            mCrossImageView.animate().alpha(1f).setDuration(100);
            mCrossTextView.animate().alpha(1f).setDuration(100);
        }
    }

    /**
     * Hides both pairs. The views stay laid out and only become transparent.
     */
    private void noHint(boolean animated) {
        if (animated == false) {
            mCheckmarkImageView.setAlpha(0f);
            mCheckmarkTextView.setAlpha(0f);

            mCrossImageView.setAlpha(0f);
            mCrossTextView.setAlpha(0f);
        } else {
            mCheckmarkImageView.animate().alpha(0f).setDuration(100);
            mCheckmarkTextView.animate().alpha(0f).setDuration(100);

            mCrossImageView.animate().alpha(0f).setDuration(100);
            mCrossTextView.animate().alpha(0f).setDuration(100);
        }

    }

    /**
     * The hint choices that showHint accepts; changeUi has a case for each one.
     */
    public static enum FlashcardHintType {
        NO_HINT, CROSS_HINT, CHECKMARK_HINT
    }
}
