/*
 * Decides what happens when a user skips a checkpoint round: at some skip counts it offers to
 * disable the vocabulary item, and after a yes it offers each pack the DAO returns as a candidate,
 * one dialog at a time. Dialog answers arrive in the two inner callback classes, which call back
 * into the manager; the pack list and the index into it are state shared by that chain. Each path
 * that reaches its end reports one executedSkip to the SkipListener, and analytics events are
 * tracked at each offer and each answer.
 */
package co.syvizo.modules.checkpoints.views;

import android.content.Context;

import co.syvizo.database.dao.CheckPointDisabledItemDao;
import co.syvizo.database.dao.CheckPointDisabledPackDao;
import co.syvizo.database.dao.PuzzleCheckpointRoundDao;
import co.syvizo.database.model.Pack;
import co.syvizo.database.model.PuzzleCheckpointRound;
import co.syvizo.database.model.VocabularyItem;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.analytics.events.CheckpointEvent;
import co.syvizo.modules.checkpoints.dialog.CheckpointSkipDialog;
import co.syvizo.modules.puzzle.SkipListener;
import co.syvizo.modules.puzzle.data.SkipParameters;

import java.sql.SQLException;
import java.util.List;

/**
 * Encapsulates all Checkpoint skipping in only one location to be reusable. It tracks if this Item or
 * the pack where this one belongs to should be deactivated for Checkpoint.
 */
public class CheckpointSkipManager {

    private final SkipListener skipListener;
    private Context context;

    private List<Pack> toDisablePacks;
    /**
     * One CheckpointEvent per manager, reused for every round it handles.
     */
    private CheckpointEvent event;

    /**
     * Position of the next pack dialog in toDisablePacks; manageSkipForRound resets it to 0 and
     * each showNextPackDisableDialog call advances it.
     */
    private int toDisablePackIndex;

    public CheckpointSkipManager(Context context, SkipListener skipListener) {
        this.context = context;
        this.skipListener = skipListener;
        this.event = new CheckpointEvent();
    }

    public void manageSkipForRound(PuzzleCheckpointRound checkpointRound) {
        this.event.trackSkip(checkpointRound.getVocabularyItem().getId());

        this.toDisablePackIndex = 0;

        // With the counts in CheckpointSkipCondition, 2, 5 or 8 skips from countSkips open the
        // item dialog; other counts such as 3 or 4 report the skip at once.
        if (checkItemIsOpenForDeactivation(checkpointRound.getVocabularyItem())) {
            showDisableItemDialog(checkpointRound.getVocabularyItem());
        } else {
            skipListener.executedSkip(SkipParameters.fromRound(checkpointRound));
        }
    }

    private boolean checkItemIsOpenForDeactivation(VocabularyItem vocabularyItem) {

        long skipCount = 0;
        try {
            skipCount = PuzzleCheckpointRoundDao.countSkips(vocabularyItem);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        boolean isEnabled = CheckpointSkipCondition.isOpenForDisableItem(skipCount);
        return isEnabled;
    }

    private void showDisableItemDialog(VocabularyItem item) {
        this.event.trackItemSkipOffered(item.getId());
        CheckpointSkipDialog dialog = createDialog(item.getItemAnswer(), new DisableItemDialogCallback(item));
        dialog.show();
    }

    private boolean shouldDisablePacksForItem(VocabularyItem item) {

        boolean result = false;

        List<Pack> possiblePacks;
        try {
            possiblePacks = CheckPointDisabledItemDao.tryToGetPossibleToDisablePacks(item);
        }
        catch (SQLException e) {
            // A failed lookup returns false, so the caller still reports the item-disable skip.
            ExceptionHandler.logAndSendException(e);
            return result;
        }

        // An empty list also returns false; a non-empty list starts the pack chain, and true tells
        // the caller not to report, because the chain ends with its own executedSkip.
        if (!possiblePacks.isEmpty()) {
            this.toDisablePacks = possiblePacks;
            this.showNextPackDisableDialog();

            result = true;
        }

        return result;
    }

    private void showDisablePackDialog(int index) {
        Pack pack = this.toDisablePacks.get(index);

        this.event.trackPackSkipOffered(pack.getId());
        CheckpointSkipDialog dialog = createDialog(pack.getTitle(), new DisablePackDialogCallback(pack));
        dialog.show();
    }

    private void showNextPackDisableDialog() {

        // Shows the pack at the current index or, once the list is used up, reports the
        // pack-disable skip. The index grows in both branches: with two packs it goes 0 to 1
        // (first dialog), 1 to 2 (second dialog), 2 to 3 (report).
        if (this.toDisablePackIndex < this.toDisablePacks.size()) {
            showDisablePackDialog(this.toDisablePackIndex);
        }
        else {
            this.skipListener.executedSkip(SkipParameters.fromCheckpointPackDisable());
        }

        this.toDisablePackIndex++;
    }

    private CheckpointSkipDialog createDialog(String nameOfItemOrPack, CheckpointSkipDialog.CheckpointSkipDialogCallback disableItemDialogCallback) {
        return new CheckpointSkipDialog(context, nameOfItemOrPack, disableItemDialogCallback);
    }

    private class DisableItemDialogCallback implements CheckpointSkipDialog.CheckpointSkipDialogCallback {

        private VocabularyItem item;

        public DisableItemDialogCallback(VocabularyItem vocabularyItem) {
            this.item = vocabularyItem;
        }

        @Override
        public void onYesClicked() {
            event.trackItemSkipAccepted(item.getId());
            CheckPointDisabledItemDao.disable(item);
            SkipParameters skipParam = SkipParameters.fromCheckpointItemDisable(item, SkipParameters.CheckpointDisableDecision.Yes);

            if (!shouldDisablePacksForItem(item)) {
                skipListener.executedSkip(skipParam);
            }
        }

        @Override
        public void onNoClicked() {
            event.trackItemSkipDeclined(item.getId());
            SkipParameters skipParam = SkipParameters.fromCheckpointItemDisable(item, SkipParameters.CheckpointDisableDecision.No);
            skipListener.executedSkip(skipParam);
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
            CheckPointDisabledPackDao.disable(pack);
            // Yes and no both move on to the next pack, so declining one pack does not stop the
            // offers for the rest.
            showNextPackDisableDialog();
        }

        @Override
        public void onNoClicked() {
            event.trackPackSkipDeclined(pack.getId());
            showNextPackDisableDialog();
        }
    }
}
