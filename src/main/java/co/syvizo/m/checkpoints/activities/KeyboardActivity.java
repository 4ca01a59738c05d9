/*
 * Runs a sequence of type-in puzzle rounds, one for each vocabulary item whose id arrives in the
 * start intent. onCreate loads the items into a queue, and the head of that queue is always the
 * item being played. When a round finishes, the head is removed and the next item is started; once
 * the queue is empty, the activity finishes. After each round, the round is saved and both
 * proficiency values are held between 8.0 and their start values before they are written back.
 */
package co.syvizo.m.checkpoints.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.alg.rounds.PuzzleCheckpointRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.checkpoints.views.CheckpointController;
import co.syvizo.m.checkpoints.views.CheckpointGameListener;
import co.syvizo.m.checkpoints.views.CheckpointView;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Activity for typing keyboard puzzles to review multiple terms.
 */
public class KeyboardActivity extends UybActivity implements CheckpointGameListener
{
    private static final String EXTRA_ITEM_IDS = "co.syvizo.EXTRA_ITEM_IDS";
    /**
     * Unboxes the list into an int array for the intent extra; an empty list gives an empty array,
     * so onCreate finishes at once.
     */
    public static Intent getStartIntent(Context context, List<Integer> itemIdList)
    {
        final Intent intent = new Intent(context, KeyboardActivity.class);
        final int[] itemIds = new int[itemIdList.size()];
        int i = 0;
        for (int itemId: itemIdList)
        {
            itemIds[i++] = itemId;
        }
        intent.putExtra(EXTRA_ITEM_IDS, itemIds);
        return intent;
    }

    private CheckpointController checkpointController;
    private CheckpointView checkpointView;
    /**
     * The head is the current round's item; it stays in the queue until onRoundFinished polls it.
     */
    private Queue<VocabularyItem> itemQueue = new LinkedList<>();

    public KeyboardActivity()
    {
        super(ActivityIdentifier.KEYBOARD_ACTIVITY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme is set before super.onCreate and setContentView so that it applies to the
        // inflated layout.
        setTheme(R.style.TypeIn);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a98_activity_checkpoint);
        checkpointView = ViewGetterUtils.findView(this, R.id.checkpointView, CheckpointView.class);
        checkpointView.setSkipButtonText(R.string.s1156_checkpoints_finish);

        final int[] itemIds = getIntent().getIntArrayExtra(EXTRA_ITEM_IDS);
        // Items are queued in the same order as the ids.
        for (int itemId : itemIds) {
            itemQueue.add(VocabularyItemDao.tryFindItemById(itemId));
        }

        // With no items, the activity closes without creating a controller, so
        // checkpointController stays null.
        if (itemQueue.isEmpty())
        {
            finish();
        }
        else
        {
            checkpointController = CheckpointController.create(this, checkpointView, this);
            checkpointController.startNextRound(itemQueue.peek(), PuzzleMode.TYPE_IN);
        }
    }

    @Override
    public void onSkip()
    {
        finish();
    }

    @Override
    public void onRoundCorrect()
    {
        // no-op
    }

    @Override
    public void onRoundFinished()
    {
        // poll drops the item just played; peek then reads the next one without removing it, which
        // keeps the head matched to the running round.
        itemQueue.poll();
        if (itemQueue.isEmpty())
        {
            finish();
        }
        else
        {
            checkpointController.startNextRound(itemQueue.peek(), PuzzleMode.TYPE_IN);
        }
    }

    @Override
    public VocabularyKnowledge updateKnowledgeForRound(final PuzzleCheckpointRound checkpointRound,
                                                       final VocabularyKnowledge knowledge) {
        final PuzzleVocabularyRound puzzleVocabularyRound = checkpointRound.getPuzzleVocabularyRound();
        // The round is persisted and the knowledge refreshed before its proficiencies are replaced
        // below.
        puzzleVocabularyRound.writeToDb(this, puzzleVocabularyRound.getSolutionType(), null);
        VocabularyKnowledgeDao.refresh(knowledge);

        double startProficiency = puzzleVocabularyRound.getStartProficiency();
        double endProficiency = puzzleVocabularyRound.getEndProficiency();
        // Example: start 10.0, end 5.0 gives max(5.0, 8.0) = 8.0, then min(10.0, 8.0) = 8.0.
        double newProficiency = floorAtAim(startProficiency, endProficiency);
        knowledge.setProficiency(newProficiency);
        // The round's end value is set to the same number, so the round saved by
        // PuzzleVocabularyRoundDao.update matches the knowledge.
        puzzleVocabularyRound.setEndProficiency(newProficiency);

        double startLongTermProficiency = puzzleVocabularyRound.getStartLongTermProficiency();
        double endLongTermProficiency = puzzleVocabularyRound.getEndLongTermProficiency();
        double newLongTermProficiency = floorAtAim(startLongTermProficiency, endLongTermProficiency);
        knowledge.setLongTermProficiency(newLongTermProficiency);
        puzzleVocabularyRound.setEndLongTermProficiency(newLongTermProficiency);
        PuzzleVocabularyRoundDao.update(puzzleVocabularyRound);

        // A size above one means another item follows the current one, which onRoundFinished will
        // remove.
        if (itemQueue.size() > 1)
        {
            checkpointView.setFeedbackFinishedButtonText(R.string.s1052_checkpoint_feedback_do_another);
        }

        return knowledge;
    }

    // Keeps the proficiency at no less than 8.0, but never above the prior knowledge
    private double floorAtAim(double priorKnowledge, double proficiency)
    {
        // A prior below 8.0 is returned unchanged, for example prior 6.0 and proficiency 3.0 give
        // min(6.0, 8.0) = 6.0; a gain is capped, so 12.0 against a prior of 10.0 gives 10.0.
        return Math.min(
                priorKnowledge,
                Math.max(proficiency, 8.0)
        );
    }
}
