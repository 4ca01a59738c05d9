/*
 * Runs the dialog flow after a puzzle round is skipped. manageSkipForRound logs the skip and, on
 * every third skip, offers to disable the item. If the user accepts, the item's knowledge is
 * flagged and saved, and then any candidate packs are offered one dialog at a time. The index
 * field walks that pack list, and each yes or no answer shows the next pack. Every path ends in
 * one call to the finish listener: no dialog shown, a declined or dismissed dialog, or a step past
 * the last pack.
 */
package co.syvizo.m.checkpoints.views;

import android.content.Context;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.rounds.PuzzleKeyboardRound;
import co.syvizo.m.analytics.events.puzzle.CheckpointAnalyticsEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.checkpoints.data.CheckpointDeclinedFlags;
import co.syvizo.m.checkpoints.dialog.CheckpointSkipDialog;
import co.syvizo.m.checkpoints.model.CheckpointDisabledItemDao;
import co.syvizo.m.checkpoints.model.CheckpointDisabledPackDao;
import co.syvizo.m.getpacks.data.core.Pack;

import java.sql.SQLException;
import java.util.List;

public class CheckpointSkipManager {

    private static final LLog LOG = LLogImpl.getLogger(CheckpointSkipManager.class, true);

    private Context context;
    private OnUserInteractionFinishListener onUserInteractionFinishListener;
    /**
     * Position of the next pack to offer; reset to 0 by manageSkipForRound and advanced after
     * every showNextPackDisableDialog call.
     */
    private int toDisablePackIndex;
    /**
     * Candidate packs from the latest accepted item; only read after shouldDisablePacksForItem has
     * assigned it.
     */
    private List<Pack> toDisablePacks;
    /**
     * Analytics event taken once at construction and used for every tracked skip, offer,
     * acceptance and decline.
     */
    private CheckpointAnalyticsEvent event;

    public CheckpointSkipManager(Context context, OnUserInteractionFinishListener onUserInteractionFinishListener) {
        this.context = context;
        this.onUserInteractionFinishListener = onUserInteractionFinishListener;
        event = CheckpointAnalyticsEvent.get();
    }

    /**
     * Counts the item's skips and applies the item rule, so the dialog opens on the 2nd, 5th, 8th…
     * skip.
     */
    private boolean checkItemIsOpenForDeactivation(VocabularyItem vocabularyItem) {
        long countOfSkips = PuzzleKeyboardRound.countSkips(vocabularyItem);
        return CheckpointSkipCondition.isOpenForDisableItem(countOfSkips);
    }

    private CheckpointSkipDialog createDialog(String nameOfItemOrPack, CheckpointSkipDialog.CheckpointSkipDialogCallback callback) {
        return new CheckpointSkipDialog(context, nameOfItemOrPack, callback);
    }

    /**
     * Returns true when pack dialogs have taken over the flow, so the caller must not finish it as
     * well. Returns false on a database failure (logged and reported) or an empty candidate list,
     * and the caller then ends the flow.
     */
    private boolean shouldDisablePacksForItem(VocabularyItem vocabularyItem) {
        List<Pack> possiblePacksToDisable;

        try {
            possiblePacksToDisable = CheckpointDisabledItemDao.tryToGetPossibleToDisablePacks(vocabularyItem);
        }
        catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }

        if (possiblePacksToDisable.isEmpty()) {
            return false;
        }

        toDisablePacks = possiblePacksToDisable;
        showNextPackDisableDialog();

        return true;
    }

    private void showDisableItemDialog(VocabularyItem vocabularyItem) {
        event.trackItemSkipOffered(vocabularyItem.getId());
        CheckpointSkipDialog checkpointSkipDialog = createDialog(vocabularyItem.getAnswerWithPreAndPostfix(), new DisableItemDialogCallback(vocabularyItem));
        checkpointSkipDialog.show();
    }

    private void showDisablePackDialog(int toDisablePackIndex) {
        Pack packToDisable = toDisablePacks.get(toDisablePackIndex);
        event.trackPackSkipOffered(packToDisable.getId());
        CheckpointSkipDialog checkpointSkipDialog = createDialog(packToDisable.getTitle(), new DisablePackDialogCallback(packToDisable));
        checkpointSkipDialog.show();
    }

    /**
     * Shows the pack at the current index, or ends the flow once the index passes the end; the
     * increment runs in both branches. Example with packs [A, B]: the call shows A (index 0→1),
     * the answer on A shows B (1→2), and the answer on B finds 2 == size and finishes (2→3).
     */
    private void showNextPackDisableDialog() {
        if (toDisablePackIndex < toDisablePacks.size()) {
            showDisablePackDialog(toDisablePackIndex);
        }
        else {
            if (onUserInteractionFinishListener != null) {
                onUserInteractionFinishListener.onUserInteractionFinish();
            }
        }

        toDisablePackIndex++;
    }

    /**
     * Entry point for each skipped round. The index is reset here so the pack queue of a new round
     * starts from the first pack.
     */
    public void manageSkipForRound(PuzzleKeyboardRound puzzleKeyboardRound) {
        event.trackSkip(puzzleKeyboardRound.getVocabularyItem().getId());
        toDisablePackIndex = 0;

        if (checkItemIsOpenForDeactivation(puzzleKeyboardRound.getVocabularyItem())) {
            LOG.d("show disable item dialog");
            showDisableItemDialog(puzzleKeyboardRound.getVocabularyItem());
        }
        else {
            if (onUserInteractionFinishListener != null) {
                onUserInteractionFinishListener.onUserInteractionFinish();
            }
        }
    }

    private class DisableItemDialogCallback implements CheckpointSkipDialog.CheckpointSkipDialogCallback {

        private VocabularyItem item;

        public DisableItemDialogCallback(VocabularyItem item) {
            this.item = item;
        }

        @Override
        public void onYesClicked() {
            LOG.d("user disabled item: " + item.getAnswerWithPreAndPostfix());
            event.trackItemSkipAccepted(item.getId());
            VocabularyKnowledge knowledge = item.getKnowledge();
            // The checkpoint flag is set and persisted before the pack lookup, so the pack query
            // runs after the item is stored as declined.
            knowledge.set(CheckpointDeclinedFlags.CHECKPOINT);
            VocabularyKnowledgeDao.updateKnowledge(knowledge);

            // If no pack dialog took over, this callback must end the flow itself.
            if (!shouldDisablePacksForItem(item)) {
                LOG.v("shouldDisablePacksForItem");
                if (onUserInteractionFinishListener != null) {
                    onUserInteractionFinishListener.onUserInteractionFinish();
                }
            }
        }

        @Override
        public void onNoClicked() {
            event.trackItemSkipDeclined(item.getId());
            if (onUserInteractionFinishListener != null) {
                onUserInteractionFinishListener.onUserInteractionFinish();
            }
        }

        /**
         * Dismissing by tapping outside ends the flow without tracking a decline.
         */
        @Override
        public void onOuterClick() {
            if (onUserInteractionFinishListener != null) {
                onUserInteractionFinishListener.onUserInteractionFinish();
            }
        }
    }

    private class DisablePackDialogCallback implements CheckpointSkipDialog.CheckpointSkipDialogCallback {

        private Pack pack;

        public DisablePackDialogCallback(Pack pack) {
            this.pack = pack;
        }

        @Override
        public void onYesClicked() {
            event.trackPackSkipAccepted(pack.getId());

            // A database failure is reported, but the flow still moves on to the next pack.
            try {
                CheckpointDisabledPackDao.disable(pack);
            }
            catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }

            showNextPackDisableDialog();
        }

        @Override
        public void onNoClicked() {
            event.trackPackSkipDeclined(pack.getId());
            showNextPackDisableDialog();
        }

        /**
         * Tapping outside ends the whole pack sequence, so the remaining packs are not offered.
         */
        @Override
        public void onOuterClick() {
            if (onUserInteractionFinishListener != null) {
                onUserInteractionFinishListener.onUserInteractionFinish();
            }
        }
    }

    /**
     * Notified when the skip flow ends, whichever way it ended.
     */
    public interface OnUserInteractionFinishListener {
        void onUserInteractionFinish();
    }
}
