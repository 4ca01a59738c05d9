/*
 * Base frame view for one answer option, wrapping a slidable front view and a ghost view found in
 * its inflated layout. It filters touches and hands them to the slide view once a drag moves into
 * the slide view's content. It also receives the slide view's state callbacks. Each callback
 * records an OptionInteraction on the bound option and passes the option to its listener, keeping
 * the ghost view in step with the front view. onFinishInflate must have run before margins,
 * enabling or animation are used, and set must bind an option before any callback fires.
 */
package co.syvizo.m.alg.options.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.alg.options.OptionInteraction;
import co.syvizo.m.alg.options.OptionInteractionType;
import co.syvizo.m.alg.options.impl.UiOptionBase;
import co.syvizo.m.alg.options.impl.UiOptionFlashcard;
import co.syvizo.m.alg.options.view.front.OptionSlideView;
import co.syvizo.m.alg.options.view.ghost.OptionGhostViewWrapper;
import co.syvizo.m.alg.options.view.group.renderer.Landscape;
import co.syvizo.m.alg.options.view.group.renderer.Portrait;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

public abstract class OptionViewBase extends FrameLayout implements OptionSlideView.SlideViewStateListener {
    private static final LLog LOG = LLogImpl.getLogger(OptionViewBase.class, true);

    private OptionGhostViewWrapper ghostContent;
    private OptionSlideView slideContent;
    private UiOptionBase option;
    private OptionInteraction.Listener listener;
    private boolean observeTouch = false;
    /**
     * True from the first move into the slide view's content until the next UP or CANCEL; while
     * true, every event goes straight to the slide view.
     */
    private boolean isAnswerTouched;

    public OptionViewBase(Context context) {
        super(context);
    }

    public OptionViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds the landscape left margin to the margin the view already has rather than replacing it,
     * and clears gravity so the margin decides the position.
     */
    private void adjustView(View view, Landscape renderConfig) {
        FrameLayout.LayoutParams lastViewLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        lastViewLayoutParams.leftMargin += renderConfig.leftMargin;
        lastViewLayoutParams.gravity = Gravity.NO_GRAVITY;
        view.setLayoutParams(lastViewLayoutParams);
    }

    /**
     * Portrait layout positions the view by gravity alone; margins are left untouched.
     */
    private void adjustView(View lastView, Portrait renderConfig) {
        FrameLayout.LayoutParams lastViewLayoutParams = (FrameLayout.LayoutParams) lastView.getLayoutParams();
        lastViewLayoutParams.gravity = renderConfig.gravity;
        lastView.setLayoutParams(lastViewLayoutParams);
    }

    /**
     * The interaction is stored on the option first, so the listener reads it from the option it
     * receives. Without a listener the problem is reported and nothing is delivered.
     */
    private void informListener(OptionInteraction interaction) {
        if (listener != null) {
            option.setInteraction(interaction, this.getContext());
            listener.onInteraction(option);
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("Listener == null!"));
        }
    }

    private boolean isOptionNoFlashcardOption() {
        boolean isNotFlashcard = !(OptionViewBase.this.option instanceof UiOptionFlashcard);
        return isNotFlashcard;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    ////    Framework
    ///////////////////

    public void adjustInnerMarginFor(Landscape renderConfig) {
        // Flashcard options keep their landscape margins; only other option types are shifted.
        if (isOptionNoFlashcardOption()) {
            adjustView(slideContent, renderConfig);
            adjustView(ghostContent, renderConfig);
        }
    }

    public void adjustInnerMarginFor(Portrait renderConfig) {
        adjustView(slideContent, renderConfig);
        adjustView(ghostContent, renderConfig);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LOG.v("onFinishInflate() | this == " + this);


        // Both children are used unchecked by later methods. Registering this view as the slide
        // listener is what routes slide states to the callbacks below.
        ghostContent = ViewGetterUtils.findView(this, R.id.ghost_view_wrapper, OptionGhostViewWrapper.class);
        slideContent = (OptionSlideView) this.findViewById(R.id.option_slide_view);
        slideContent.setSlideViewStateListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // Returning false leaves the gesture unconsumed, so a disabled option receives no further
        // events from it.
        if (!OptionViewBase.this.isEnabled()) {
            return false; // ignore touches when disabled
        }

        if (this.isAnswerTouched) {
            LOG.v("isAnswerTouched");
            slideContent.dispatchTouchEvent(event);
            // The event that ends the gesture is still forwarded, so the slide view sees its own
            // release before tracking stops.
            if (event.getAction() == MotionEvent.ACTION_CANCEL
                    || event.getAction() == MotionEvent.ACTION_UP) {
                this.isAnswerTouched = false;
            }
            return true;
        }

        // These events mean the slide is stopped
        if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            this.isAnswerTouched = false;
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging from outside onto the option starts a slide. The first MOVE inside the
            // content bounds is rewritten as DOWN so the slide view begins tracking there, and
            // later events take the isAnswerTouched branch.
            boolean isInBounds = slideContent.isInContentBounds(event.getX(), event.getY());
            if (isInBounds && !isAnswerTouched) {
                event.setAction(MotionEvent.ACTION_DOWN); // Fake a down event to start the slide
                slideContent.dispatchTouchEvent(event);
                this.isAnswerTouched = true;
            }

            return true;
        }



        // Other actions, DOWN among them, are consumed so this view keeps receiving the rest of
        // the gesture.
        return true;


    }


    //////////////////////////////////////////////////////////////////////////////////////////////////////
    ////    External Interaction
    ///////////////////

    /**
     * @param option Associated {@link co.syvizo.m.alg.options.impl.UiOptionBase}
     */
    public void set(UiOptionBase option) {
        // The listener is read once here; a listener changed on the option afterwards is not seen
        // until set is called again.
        this.option = option;
        this.listener = option.getOptionInteractionListener();
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        // Keeps the slide view's enabled state matching this view's.
        slideContent.setEnabled(isEnabled);
    }

    /**
     * Show an animation with the intent to advice the user to touch the option.
     */
    public void startUserAdviceAnimation() {
        slideContent.startAdviceAnimation();
    }


    //////////////////////////////////////////////////////////////////////////////////////////////////////
    ////    Slide Listener
    ///////////////////

    @Override
    public void stateInMovement(View frontView) {
        // Each position change of the front view is mirrored by the ghost view.
        ghostContent.frontViewXState(frontView);
    }

    @Override
    public void stateSlideStopped() {
        LOG.v("stateSlideStopped()");

        // The listener is notified before the ghost view returns to idle.
        informListener(OptionInteraction.forSlidedStopped());
        ghostContent.frontViewInIdle();
    }

    @Override
    public void stateTapped() {
        LOG.v("stateTapped()");

        informListener(OptionInteraction.forTapped());
    }

    @Override
    public void stateSlided(OptionInteractionType interactionType) {
        LOG.v("stateSlided( " + interactionType + " )");

        informListener(OptionInteraction.forSolved(interactionType));

        // After a wrong answer is slid, the ghost shows the dismissed state; a correct one leaves
        // the ghost as it is.
        if (option.isCorrect == false) {
            ghostContent.frontViewDismissed();
        }
    }

    @Override
    public void stateTouched() {
        LOG.v("stateTouched()");

        informListener(OptionInteraction.forTouched());
    }
}
