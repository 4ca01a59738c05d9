/*
 * Ghost text card for share, flashcard, premium, math and vocab options, each built by a static
 * create that inflates optionghostviewtext and runs the matching set. Text appears in one of two
 * forms: a question-and-answer pair inside ghostTextContent, or a single line. Each fill method
 * shows one form and hides the other. The indicator wrapper is hidden for premium options and in
 * practice mode; otherwise it is bound to the option. The overridden hooks forward front-view
 * state to that wrapper: a drag moves the indicators by the front view's translation, idle stops
 * them, and dismissal stops them and fades the wrapper out.
 */
package co.syvizo.m.alg.options.view.ghost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.options.impl.UiOptionBase;
import co.syvizo.m.alg.options.impl.UiOptionFlashcard;
import co.syvizo.m.alg.options.impl.UiOptionGetPremium;
import co.syvizo.m.alg.options.impl.UiOptionMath;
import co.syvizo.m.alg.options.impl.UiOptionShare;
import co.syvizo.m.alg.options.impl.UiOptionVocab;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.util.ViewGetterUtils;

public class OptionGhostViewText extends OptionGhostViewBase {

    private ViewGroup ghostTextContent;
    private TextView topTextView;
    private TextView bottomTextView;
    private TextView singleTextView;
    private OptionGhostIndicatorWrapper indicatorWrapperView;

    public OptionGhostViewText(Context context) {
        super(context);
    }

    public OptionGhostViewText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionGhostViewText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Creation
    // ------------------------------------------------------------------------------------------------

    public static OptionGhostViewBase create(ViewGroup parent, UiOptionShare option) {
        OptionGhostViewText view = inflateView(parent);
        view.set(option);
        return view;
    }

    public static OptionGhostViewText create(ViewGroup parent, UiOptionFlashcard option) {
        OptionGhostViewText view = inflateView(parent);
        view.set(option);
        return view;
    }

    public static OptionGhostViewText create(ViewGroup parent, UiOptionGetPremium option) {
        OptionGhostViewText view = inflateView(parent);
        view.set(option);
        return view;
    }

    public static OptionGhostViewText create(ViewGroup parent, UiOptionMath option) {
        OptionGhostViewText view = inflateView(parent);
        view.set(option);
        return view;
    }

    public static OptionGhostViewText create(ViewGroup parent, UiOptionVocab option) {
        OptionGhostViewText view = inflateView(parent);
        view.set(option);
        return view;
    }

    private static OptionGhostViewText inflateView(ViewGroup parent) {
        // The layout root must be this class or the cast fails; children are resolved in
        // onFinishInflate before any set call.
        return (OptionGhostViewText) LayoutInflater.from(parent.getContext()).inflate(R.layout.optionghostviewtext, parent, false);
    }

    // Filling
    // ------------------------------------------------------------------------------------------------

    private void set(UiOptionFlashcard option) {
        // Flashcards only set up indicators; their text views keep whatever the layout defines.
        enableFeaturesFor(option);
    }

    private void set(UiOptionGetPremium option) {
        // Premium options hide the indicators without binding, so the wrapper keeps its inflated
        // defaults.
        indicatorWrapperView.setVisibility(GONE);
    }

    private void set(UiOptionMath option) {
        enableFeaturesFor(option);
        fillSingleGhostWith(HtmlUtils.removeHtml(option.answer));
    }

    private void set(UiOptionShare option) {
        enableFeaturesFor(option);
        // Share options show a fixed resource string, not text from the option.
        fillSingleGhostWith(getResources().getString(R.string.unlock_more_options));
    }

    private void set(UiOptionVocab option) {
        enableFeaturesFor(option);

        // A usable question gives the two-line form with the question on top; otherwise only the
        // answer is shown.
        if (option.isQuestionUsable()) {
            fillTopBottomGhostWith(
                    HtmlUtils.removeHtml(option.question),
                    HtmlUtils.removeHtml(option.answer)
            );
        } else {
            fillSingleGhostWith(HtmlUtils.removeHtml(option.answer));
        }
    }

    private void enableFeaturesFor(UiOptionBase option) {
        // In practice mode the indicators are hidden, and frontViewXState then returns early
        // because the wrapper is not shown.
        if (option.puzzleMode == PuzzleMode.PRACTICE) {
            indicatorWrapperView.setVisibility(GONE);
        } else {
            indicatorWrapperView.bind(option);
        }
    }

    private void fillTopBottomGhostWith(String topText, String bottomText) {
        topTextView.setText(topText);
        bottomTextView.setText(bottomText);
        singleTextView.setVisibility(GONE);
        ghostTextContent.setVisibility(VISIBLE);
    }

    private void fillSingleGhostWith(String text) {
        singleTextView.setText(text);
        singleTextView.setVisibility(VISIBLE);
        ghostTextContent.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ghostTextContent = ViewGetterUtils.findView(this, R.id.option_ghost_tv_content, ViewGroup.class);
        topTextView = ViewGetterUtils.findView(this, R.id.option_ghost_top_tv, TextView.class);
        bottomTextView = ViewGetterUtils.findView(this, R.id.option_ghost_bottom_tv, TextView.class);
        singleTextView = ViewGetterUtils.findView(this, R.id.option_ghost_single_tv, TextView.class);
        indicatorWrapperView = ViewGetterUtils.findView(this, R.id.option_indicator_wrapper, OptionGhostIndicatorWrapper.class);
    }

    @Override
    public void frontViewDismissed() {
        frontViewInIdle();
        // The fade reaches alpha 0, after which frontViewXState ignores drags; nothing in this
        // class restores the alpha.
        indicatorWrapperView.animate().alpha(0).setDuration(300).start();
    }

    @Override
    public void frontViewInIdle() {
        indicatorWrapperView.stopAnimation();
    }

    @Override
    public void frontViewXState(View view) {
        if (!indicatorWrapperView.isShown()) return;
        // This also skips drags after a dismissal has faded the wrapper out.
        if (indicatorWrapperView.getAlpha() <= 0) return;

        float translationX = view.getTranslationX();
        indicatorWrapperView.animateIndicators(translationX);
    }
    
}
