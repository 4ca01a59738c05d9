/*
 * Hosts one answer option as a frame holding a slideable front card and a ghost view, and turns
 * the card's tap and slide callbacks into option interactions. After inflation it finds both
 * children and registers itself as the card's listener. set() then stores the option and the
 * listener taken from it, and the callbacks use that listener to record a tapped or solved
 * interaction on the option and report it. Its own touch handler routes gestures that reach this
 * frame into the card, and landscape layout shifts both children sideways.
 */
package co.syvizo.alg.options.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.alg.options.OptionInteraction;
import co.syvizo.alg.options.impl.UiOptionBase;
import co.syvizo.alg.options.impl.UiOptionFlashcard;
import co.syvizo.alg.options.view.front.OptionSlideView;
import co.syvizo.alg.options.view.ghost.OptionGhostViewWrapper;
import co.syvizo.alg.options.view.group.renderer.Landscape;
import co.syvizo.alg.theme.helper.ThemeValidator;
import co.syvizo.alg.theme.puzzleview.option.OptionTheme;
import co.syvizo.alg.theme.puzzleview.option.front.FrontTheme;
import co.syvizo.alg.theme.puzzleview.option.ghost.GhostTheme;

public abstract class OptionViewBase extends FrameLayout implements OptionSlideView.SlideViewStateListener {

    private static final LLog LOG = LLogImpl.getLogger(OptionViewBase.class);

    private OptionSlideView slideContent;
    private OptionGhostViewWrapper ghostContent;

    private UiOptionBase option;
    private OptionInteraction.Listener listener;

    // Touch event handling: true while the content (answer) receives the touch events
    private boolean isAnswerTouched;

    public OptionViewBase(Context context) {
        super(context);
    }

    public OptionViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void set(UiOptionBase option, OptionTheme optionTheme) {
        // Both sub-themes go through the validator before the option and listener are replaced.
        ThemeValidator.throwIfNull(optionTheme.front, FrontTheme.class, optionTheme);
        ThemeValidator.throwIfNull(optionTheme.ghost, GhostTheme.class, optionTheme);
        this.option = option;
        // The listener comes from the option itself, so it may be null; the state callbacks check
        // for that and then only log an error.
        this.listener = option.getOptionInteractionListener();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean result = false;
        // While disabled nothing is forwarded and false is returned, so the touch is not consumed
        // here.
        if (isEnabled()) {

            // pass touch event down to content (answer)
            if (isAnswerTouched) {
                // Forwarding happens before the reset below, so the card still receives the UP or
                // CANCEL that ends its gesture.
                slideContent.dispatchTouchEvent(event);
            }

            // clear touched item if the touch events was cancelled or finished
            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                // After this reset, the next gesture must enter the card bounds with a MOVE before
                // the card gets events again.
                isAnswerTouched = false;
            }

            // tap-move-down event could happen on another view
            // check is touchEvent is handles by the content (answer)
            if (event.getAction() == MotionEvent.ACTION_MOVE && slideContent.isInContentBounds(event.getX(), event.getY()) && !isAnswerTouched) {
                // The MOVE is rewritten in place as a DOWN so the card starts its own gesture,
                // recording its start margin, position and time, at the point where the finger
                // entered it; from the next event on, the first branch forwards the rest
                // unchanged.
                event.setAction(MotionEvent.ACTION_DOWN);
                slideContent.dispatchTouchEvent(event);
                isAnswerTouched = true;
            }

            // Any event reaching an enabled frame is consumed, so later events of the same gesture
            // keep arriving here.
            result = true;
        }

        return result;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LOG.v("onFinishInflate() | this == " + this);

        ghostContent = ViewGetterUtils.findView(this, R.id.ghost_view_wrapper, OptionGhostViewWrapper.class);
        // slideContent is only assigned here, so setEnabled and the touch handler rely on
        // inflation having finished.
        slideContent = (OptionSlideView) findViewById(R.id.option_slide_view);

        slideContent.setSlideViewStateListener(this);
    }

    @Override
    public void stateTapped(MotionEvent event) {
        LOG.v("stateTapped( " + event+ " )");

        if (null != listener) {
            // The interaction is stored on the option before the listener is called, so the
            // listener reads it from the option it receives.
            option.setInteraction(OptionInteraction.forTapped());
            listener.onInteraction(option);
        } else {
            LOG.e("stateTapped() with listener == null");
        }
    }

    @Override
    public void stateTouched(MotionEvent event) {
        LOG.v("stateTouched( " + event + " )");
    }

    @Override
    public void stateSlided(OptionInteraction.Type interactionType) {
        LOG.v("stateSlided( " + interactionType + " )");

        if (null != listener) {
            // The type is the slide direction the card took from the finger's last MOVE.
            option.setInteraction(OptionInteraction.forSolved(interactionType));
            listener.onInteraction(option);
        } else {
            LOG.e("stateSlided() with listener == null");
        }
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        // Disabling the frame also disables the card, which then ignores touches in its own
        // handler.
        slideContent.setEnabled(isEnabled);
    }

    public void adjustInnerMarginFor(Landscape rendererLandscape) {
        LOG.fCall("adjustInnerMarginFor", rendererLandscape);

        // A null option is not a flashcard, so it is adjusted too.
        if (isOptionNoFlashcardOption()) { // FlashCards don't need this
            adjustViewForLandscape(rendererLandscape, slideContent);
            adjustViewForLandscape(rendererLandscape, ghostContent);
        }
    }

    private boolean isOptionNoFlashcardOption() {
        return !(option instanceof UiOptionFlashcard);
    }

    private void adjustViewForLandscape(Landscape rendererLandscape, View view) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        // The margin is added to the current value, so each call shifts further: with a renderer
        // leftMargin of 24, one call moves a view from 0 to 24 and a second call to 48.
        lp.leftMargin += rendererLandscape.leftMargin;
        lp.gravity = 0; // do not center in landscape
        view.setLayoutParams(lp);
    }
}
