/*
 * Supplies the multiple-choice option view and binds it to vocab, math, flashcard or bridge
 * options. Each static factory reuses the recycled view when it is already of this class,
 * otherwise inflates a fresh one from the option layout, and then calls the matching private set
 * overload. That overload lets the base class check the theme and store the option and listener,
 * then fills the front card and hands the ghost sub-theme to the ghost wrapper. The child
 * references used for this are looked up once inflation finishes.
 */
package co.syvizo.alg.options.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.alg.options.impl.UiOptionBridge;
import co.syvizo.alg.options.impl.UiOptionFlashcard;
import co.syvizo.alg.options.impl.UiOptionMath;
import co.syvizo.alg.options.impl.UiOptionVocab;
import co.syvizo.alg.options.view.front.OptionSlideView;
import co.syvizo.alg.options.view.ghost.OptionGhostViewWrapper;
import co.syvizo.alg.theme.puzzleview.option.OptionTheme;

public class OptionViewMc extends OptionViewBase {

    /**
     * The static type of option picks the private set overload for that type, which is more
     * specific than the inherited set(UiOptionBase, ...), so the front and ghost views are bound
     * as well.
     */
    public static OptionViewMc inflateOptionView(View convertView, ViewGroup parent, UiOptionVocab option, OptionTheme optionTheme) {
        OptionViewMc optionView = inflateView(convertView, parent);
        optionView.set(option, optionTheme);
        return optionView;
    }

    public static OptionViewMc inflateOptionView(View convertView, ViewGroup parent, UiOptionMath option, OptionTheme optionTheme) {
        OptionViewMc optionView = inflateView(convertView, parent);
        optionView.set(option, optionTheme);
        return optionView;
    }

    public static OptionViewMc inflateOptionView(View convertView, ViewGroup parent, UiOptionFlashcard option, OptionTheme optionTheme) {
        OptionViewMc optionView = inflateView(convertView, parent);
        optionView.set(option, optionTheme);
        return optionView;
    }

    public static OptionViewMc inflateOptionView(View convertView, ViewGroup parent, UiOptionBridge option, OptionTheme optionTheme) {
        OptionViewMc optionView = inflateView(convertView, parent);
        optionView.set(option, optionTheme);
        return optionView;
    }

    private static OptionViewMc inflateView(View convertView, ViewGroup parent) {
        OptionViewMc optionView;
        // A null view or a recycled view of another class is ignored, and a new view is inflated
        // instead.
        if (null != convertView && convertView instanceof OptionViewMc) {
            optionView = (OptionViewMc) convertView;
        } else {
            // Inflating against parent without attaching gives the root the parent's layout params
            // and leaves adding it to the caller; parent must be non-null here because its context
            // is used.
            optionView = (OptionViewMc) LayoutInflater.from(parent.getContext()).inflate(R.layout.optionview, parent, false);
        }
        return optionView;
    }

    /**
     * These are the same children the base class looks up, kept here under their concrete types
     * for binding.
     */
    private OptionGhostViewWrapper ghostWrapper;
    private OptionSlideView frontView;

    private void set(UiOptionVocab option, OptionTheme optionTheme) {
        // super.set runs first, so the theme check and the stored listener come before either
        // child is bound.
        super.set(option, optionTheme);
        frontView.attach(option, optionTheme.front);
        ghostWrapper.setOption(option, optionTheme.ghost);
    }

    private void set(UiOptionMath option, OptionTheme optionTheme) {
        super.set(option, optionTheme);
        frontView.attach(option, optionTheme.front);
        ghostWrapper.setOption(option, optionTheme.ghost);
    }

    private void set(UiOptionFlashcard option, OptionTheme optionTheme) {
        super.set(option, optionTheme);
        frontView.attach(option, optionTheme.front);
        ghostWrapper.setOption(option, optionTheme.ghost);
    }

    private void set(UiOptionBridge option, OptionTheme optionTheme) {
        super.set(option, optionTheme);
        frontView.attach(option, optionTheme.front);
        ghostWrapper.setOption(option, optionTheme.ghost);
    }

    public OptionViewMc(Context context) {
        super(context);
    }

    public OptionViewMc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionViewMc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // set relies on these fields, so binding is only valid after inflation completes; super
        // runs first so the base registers itself as the card's listener.
        ghostWrapper = ViewGetterUtils.findView(this, R.id.ghost_view_wrapper, OptionGhostViewWrapper.class);
        frontView = ViewGetterUtils.findView(this, R.id.option_slide_view, OptionSlideView.class);
    }

    @Override
    public String toString() {
        // A short name keeps the base class's inflation log readable.
        return getClass().getSimpleName();
    }
}
