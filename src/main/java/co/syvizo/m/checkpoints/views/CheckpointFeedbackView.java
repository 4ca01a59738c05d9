/*
 * Shows the result panel after an answer: the user's answer in a fixed text view and, in a content
 * container, one of three inflated layouts for correct, incorrect or inconclusive results. Each
 * show method swaps the container content and posts an animation that grows the container from
 * zero to the configured height. Button fields are reassigned on every inflation, so the listener
 * setters only reach the buttons of the layout currently shown and must be called after the
 * matching show method; earlier calls do nothing while a field is null, or reach a button from a
 * previous layout.
 */
package co.syvizo.m.checkpoints.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Feedback after user entered the answer, displays incorrect/correct message
 */
public class CheckpointFeedbackView extends FrameLayout {

    private static final LLog LOG = LLogImpl.getLogger(CheckpointFeedbackView.class, true);

    private TextView textViewUserAnswer;
    private View btnCorrect;
    private View btnIncorrect;
    private TextView btnDoAnotherOrFinish;
    private View btnFeedback;
    private ViewGroup containerFeedback;
    private ValueAnimator animator;
    private LayoutInflater layoutInflater;

    public CheckpointFeedbackView(Context context) {
        super(context);
        init();
    }

    public CheckpointFeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckpointFeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the fixed layout into this frame and keeps the inflater for the per-result content
     * layouts.
     */
    private void init() {
        layoutInflater = LayoutInflater.from(getContext());
        inflate(getContext(), R.layout.v1050_checkpoint_feedback, this);

        textViewUserAnswer = (TextView) findViewById(R.id.checkpoint_feedback_user_answer);
        containerFeedback = (ViewGroup) findViewById(R.id.checkpoint_feedback_content);
    }

    /**
     * The animation is posted, so it runs from the message queue after the text and content set
     * here; the content is inflated unattached and then replaces whatever the container held.
     */
    public void showCorrect(String userInput) {
        View feedbackView;
        super.post(new Runnable() {
            @Override
            public void run() {
                CheckpointFeedbackView.this.animateContainer();
            }
        });

        textViewUserAnswer.setText(userInput);
        feedbackView = inflateCorrectView(containerFeedback);

        containerFeedback.removeAllViews();
        containerFeedback.addView(feedbackView);

        LOG.v("showCorrect() - Inflate done.");
    }

    /**
     * The incorrect layout captures only the finish and feedback buttons; btnCorrect and
     * btnIncorrect keep their earlier references.
     */
    public void showIncorrect(String userInput, String correctAnswer) {
        super.post(new Runnable() {
            @Override
            public void run() {
                CheckpointFeedbackView.this.animateContainer();
            }
        });

        View feedbackView = inflateIncorrectView(containerFeedback, correctAnswer);
        textViewUserAnswer.setText(userInput);

        containerFeedback.removeAllViews();
        containerFeedback.addView(feedbackView);

        LOG.v("showIncorrect() - Inflate done.");
    }

    public void showInconclusive(String userAnswer, String correctAnswer) {
        super.post(new Runnable() {
            @Override
            public void run() {
                CheckpointFeedbackView.this.animateContainer();
            }
        });

        View feedbackView = inflateInconclusiveView(containerFeedback, userAnswer, correctAnswer);
        textViewUserAnswer.setText(userAnswer);

        containerFeedback.removeAllViews();
        containerFeedback.addView(feedbackView);

        LOG.v("showInconclusive() - Inflate done.");
    }

    /**
     * Every setter checks for null, so each is a no-op until a layout containing that button has
     * been inflated.
     */
    public void setOnAnswerIncorrectClickListener(OnClickListener clickListener) {
        if(btnIncorrect != null) {
            btnIncorrect.setOnClickListener(clickListener);
        }
    }

    public void setOnAnswerCorrectClickListener(OnClickListener clickListener) {
        if(btnCorrect != null) {
            btnCorrect.setOnClickListener(clickListener);
        }
    }

    public void setFeedbackClickListener(OnClickListener clickListener) {
        if(btnFeedback != null) {
            btnFeedback.setOnClickListener(clickListener);
        }
    }

    public void setFinishButtonText(int text) {
        if(btnDoAnotherOrFinish != null) {
            btnDoAnotherOrFinish.setText(text);
        }
    }

    public void setFinishOnClickListener(OnClickListener clickListener) {
        if(btnDoAnotherOrFinish != null) {
            btnDoAnotherOrFinish.setOnClickListener(clickListener);
        }
    }

    /**
     * Below Jelly Bean nothing happens here, leaving visibility and height unchanged. A running
     * animator is cancelled so two animators never write the height at once.
     */
    private void animateContainer() {
        LOG.v("animateContainer()");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }

            // The height is reset to zero first, so the animator always runs from 0 up to the
            // dimension value.
            ViewGroup.LayoutParams lp = containerFeedback.getLayoutParams();
            lp.height = 0;
            containerFeedback.setLayoutParams(lp);
            setVisibility(View.VISIBLE);

            animator = ValueAnimator.ofInt(lp.height, getResources().getDimensionPixelSize(R.dimen.checkpoint_feedback_content_height));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams lp = containerFeedback.getLayoutParams();
                    lp.height = (Integer) animation.getAnimatedValue();
                    containerFeedback.setLayoutParams(lp);
                }
            });
            animator.start();
        }
    }

    /**
     * Fills in both answers and captures the correct/incorrect buttons; the finish and feedback
     * button fields are left as they were.
     */
    private View inflateInconclusiveView(ViewGroup container, String userAnswer, String correctAnswer) {
        View view = layoutInflater.inflate(R.layout.checkpoint_feedback_inconclusive, container, false);
        ((TextView) view.findViewById(R.id.checkpoint_feedback_inconclusive_tv_user_answer)).setText(userAnswer);
        ((TextView) view.findViewById(R.id.checkpoint_feedback_inconclusive_tv_correct_answer)).setText(correctAnswer);
        btnIncorrect = view.findViewById(R.id.checkpoint_feedback_inconclusive_btn_incorrect);
        btnCorrect = view.findViewById(R.id.checkpoint_feedback_inconclusion_btn_correct);

        return view;
    }

    private View inflateIncorrectView(ViewGroup container, String correctAnswer) {
        View view = layoutInflater.inflate(R.layout.checkpoint_feedback_incorrect, container, false);
        ((TextView) view.findViewById(R.id.checkpoint_feedback_incorrect_tv_answer)).setText(correctAnswer);
        btnDoAnotherOrFinish = (TextView) view.findViewById(R.id.checkpoint_feedback_incorrect_tv_finish);
        btnFeedback = view.findViewById(R.id.checkpoint_feedback_incorrect_btn_send_feedback);

        return view;
    }

    /**
     * Captures the finish and feedback buttons, which are the targets of setFinishButtonText,
     * setFinishOnClickListener and setFeedbackClickListener.
     */
    private View inflateCorrectView(ViewGroup container) {
        View view = layoutInflater.inflate(R.layout.checkpoint_feedback_correct, container, false);
        btnDoAnotherOrFinish = (TextView) view.findViewById(R.id.checkpoint_feedback_correct_tv_finish);
        btnFeedback = view.findViewById(R.id.checkpoint_feedback_correct_btn_send_feedback);

        return view;
    }

}
