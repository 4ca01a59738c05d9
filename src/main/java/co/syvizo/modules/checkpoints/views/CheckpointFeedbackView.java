/*
 * Shows the result panel below a checkpoint answer. In the input state it is hidden. In any other
 * state it grows its content container from zero height to a dimension resource and fills it with
 * a layout chosen by the state. The buttons in those layouts call back through CheckpointCallback.
 * The inconclusive layout lets the user judge the answer. The correct and incorrect layouts offer
 * feedback and either finish or do another, depending on whether the item is the last one. Every
 * constructor runs init, which inflates the frame and finds the views that updateState fills.
 */
package co.syvizo.modules.checkpoints.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.checkpoints.data.CheckpointState;
import co.syvizo.modules.checkpoints.data.CheckpointViewDataItem;
import co.syvizo.modules.log.LLog;

public class CheckpointFeedbackView extends FrameLayout {

    private static final LLog LOG = LLog.getLogger(CheckpointFeedbackView.class);

    private TextView userAnswerTextView;
    private ViewGroup feedbackContainer;
    private LayoutInflater layoutInflater;
    /**
     * Kept so that a new reveal can cancel one that is still running, instead of two animations
     * setting the height at once.
     */
    private ValueAnimator animator;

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

    private void init() {
        layoutInflater = LayoutInflater.from(getContext());
        inflate(getContext(), R.layout.v1050_checkpoint_feedback, this);
        userAnswerTextView = (TextView) findViewById(R.id.checkpoint_feedback_user_answer);
        feedbackContainer = (ViewGroup) findViewById(R.id.checkpoint_feedback_content);
    }


    /**
     * States other than input, correct, incorrect and inconclusive still show and animate the
     * panel and set the user answer, but they keep the old content in the container.
     */
    public void updateState(CheckpointState state, CheckpointViewDataItem item, CheckpointCallback checkpointCallback) {
        if (state == CheckpointState.input) {
            setVisibility(View.GONE);
        } else {
            // post queues the animation to run after this call returns, so the new content is
            // already added when the height starts growing.
            post(new Runnable() {
                @Override
                public void run() {
                    animateContainer();
                }
            });

            userAnswerTextView.setText(item.getUserAnswer());
            View feedbackView = null;
            switch (state) {
                case incorrect:
                    feedbackView = inflateIncorrectView(feedbackContainer, item, checkpointCallback);
                    break;
                case correct:
                    feedbackView = inflateCorrectView(feedbackContainer, item, checkpointCallback);
                    break;
                case inconclusive:
                    feedbackView = inflateInconclusionView(feedbackContainer, item, checkpointCallback);
                    break;
            }
            // The old content is removed only when a new layout was inflated, so a repeated update
            // swaps the content instead of stacking it.
            if (feedbackView != null) {
                feedbackContainer.removeAllViews();
                feedbackContainer.addView(feedbackView);
                LOG.i("Inflate done.");
            }

        }
    }

    /**
     * Collapses the container to zero height, makes the panel visible, and then animates the
     * height up to checkpoint_feedback_content_height by writing each animated value back into the
     * layout params.
     */
    private void animateContainer() {
        if(animator != null) {
            if (animator.isRunning()) {
                animator.cancel();
            }
        }

        ViewGroup.LayoutParams lp = feedbackContainer.getLayoutParams();
        lp.height = 0;
        feedbackContainer.setLayoutParams(lp); // make height = 0

        setVisibility(View.VISIBLE);

        // lp.height was just set to 0, so the animation always starts from zero.
        animator = ValueAnimator.ofInt(lp.height, getResources().getDimensionPixelSize(R.dimen.checkpoint_feedback_content_height));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams lp = feedbackContainer.getLayoutParams();
                lp.height = (Integer) valueAnimator.getAnimatedValue();
                feedbackContainer.setLayoutParams(lp);
            }
        });

        animator.start();
    }


    private View inflateInconclusionView(ViewGroup root, CheckpointViewDataItem item, final CheckpointCallback checkpointCallback) {
        // Inflated without being attached, because updateState adds it to the container itself
        // after clearing it.
        View view = layoutInflater.inflate(R.layout.v1052_checkpoint_feedback_inconclusion, root, false);

        TextView userTV = (TextView) view.findViewById(R.id.checkpoint_feedback_inconclusion_user_answer);
        userTV.setText(item.getUserAnswer());

        TextView correctTV = (TextView) view.findViewById(R.id.checkpoint_feedback_inconclusion_correct_answer);
        correctTV.setText(item.getCorrectAnswer());

        // The two buttons hand the verdict to the controller, which ends the round.
        view.findViewById(R.id.checkpoint_feedback_inconclusion_not_right_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                checkpointCallback.onAnswerIncorrectClicked();
            }
        });

        view.findViewById(R.id.checkpoint_feedback_inconclusion_right_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                checkpointCallback.onAnswerCorrectClicked();
            }
        });

        return view;
    }

    private View inflateIncorrectView(ViewGroup root, CheckpointViewDataItem item, final CheckpointCallback checkpointCallback) {
        View view = layoutInflater.inflate(R.layout.v1053_checkpoint_feedback_incorrect, root, false);

        TextView correctTV = (TextView) view.findViewById(R.id.checkpoint_feedback_incorrect_answer_tv);
        correctTV.setText(item.getCorrectAnswer());

        TextView doAnotherFinishBtn = (TextView) view.findViewById(R.id.checkpoint_feedback_incorrect_finish);
        // The button keeps its layout text for the last item and shows the do another text
        // otherwise, matching the branch in attachClickListenerTo.
        if(!item.isLastItem()) {
            doAnotherFinishBtn.setText(R.string.s1052_checkpoint_feedback_do_another);
        }

        attachClickListenerTo(view.findViewById(R.id.checkpoint_feedback_incorrect_send_feedback), doAnotherFinishBtn, item.isLastItem(),checkpointCallback);

        return view;
    }


    private View inflateCorrectView(ViewGroup root, CheckpointViewDataItem item, CheckpointCallback checkpointCallback) {
        View view = layoutInflater.inflate(R.layout.v1051_checkpoint_feedback_correct, root, false);

        TextView doAnotherFinishBtn = (TextView) view.findViewById(R.id.checkpoint_feedback_correct_finish);
        if(!item.isLastItem()) {
            doAnotherFinishBtn.setText(R.string.s1052_checkpoint_feedback_do_another);
        }

        attachClickListenerTo(view.findViewById(R.id.checkpoint_feedback_correct_send_feedback), doAnotherFinishBtn, item.isLastItem(),checkpointCallback);

        return view;
    }

    /**
     * lastItem is fixed when the layout is inflated, so the finish button either ends the game or
     * starts the next round, as the label shows.
     */
    private void attachClickListenerTo(View feedbackBtn, View finishBtn, final boolean lastItem, final CheckpointCallback checkpointCallback) {

        feedbackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                checkpointCallback.onFeedbackClicked();
            }
        });

        finishBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lastItem) {
                    checkpointCallback.onFinishClicked();
                } else {
                    checkpointCallback.onDoAnotherClicked();
                }
            }
        });

    }

}
