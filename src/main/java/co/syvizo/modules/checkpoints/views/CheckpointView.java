/*
 * Puzzle view for a checkpoint round, inflated from XML: it shows the exercise text and hands
 * state, answer input and focus to a CheckpointInputContentView child. onFinishInflate binds both
 * children by id and throws if either is missing or of the wrong type. attachNewItem starts each
 * new item in the input state, while updateState and requestInputFocus forward to the content
 * view.
 */
package co.syvizo.modules.checkpoints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.checkpoints.data.CheckpointState;
import co.syvizo.modules.checkpoints.data.CheckpointViewDataItem;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.HtmlToStringUtil;

/**
 * CheckpointView: Implementation of the puzzleview
 * Checkpoint elements become part of the puzzle content
 */
public class CheckpointView extends RelativeLayout {
    private static final LLog LOG = LLog.getLogger(CheckpointView.class);

    private static final int QUESTION_CHAR_LIMIT = 15;

    private TextView exerciseTextView;
    private CheckpointInputContentView checkpointPuzzleContent;

    public CheckpointView(Context context) {
        // The constructors bind no children; the fields are set only in onFinishInflate, so a view
        // built in code leaves them null.
        super(context);
    }

    public CheckpointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckpointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        View viewProbe = this.findViewById(R.id.view_puzzle_view_group_checkpoint_exercise);
        // instanceof is also false for null, so a missing id throws the same IllegalStateException
        // as a wrong view type.
        if(viewProbe instanceof TextView) {
            this.exerciseTextView = (TextView) viewProbe;
        }
        else {
            throw new IllegalStateException("Exercise text view has to be a TextView!");
        }

        View contentProbe = this.findViewById(R.id.view_puzzle_view_group_checkpoint_view_group);
        if(contentProbe instanceof CheckpointInputContentView) {
            this.checkpointPuzzleContent = (CheckpointInputContentView) contentProbe;
        }
        else {
            throw new IllegalStateException("CheckpointPuzzleContent view was not found or is not a CheckpointPuzzleContent!");
        }
    }

    public void attachNewItem(CheckpointViewDataItem nextItem, CheckpointCallback checkpointCallback) {
        // The input state is set before the text, so the input box is cleared and shown with the
        // item's hint.
        checkpointPuzzleContent.updateState(CheckpointState.input, nextItem, checkpointCallback);

        String exercise = nextItem.getExercise();
        if (exerciseTextView != null) {
            // The limit counts the raw exercise, markup included; a 16-character string switches
            // to the font_puzzle_question_min size. The size is only set here, so shorter
            // exercises keep whatever size the TextView already has.
            if (exercise.length() > QUESTION_CHAR_LIMIT) {
                // getDimension returns pixels
                exerciseTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_puzzle_question_min));
            }
            // HTML is stripped only for display, after the length check.
            exerciseTextView.setText(HtmlToStringUtil.removeHtml(exercise));
        } else {
            LOG.e("exerciseTextView is null!");
        }
    }

    public void updateState(CheckpointState state, CheckpointViewDataItem updateItem, CheckpointCallback checkpointCallback) {
        checkpointPuzzleContent.updateState(state, updateItem, checkpointCallback);
    }

    public void requestInputFocus() {
        checkpointPuzzleContent.requestInputFocus();
    }
}
