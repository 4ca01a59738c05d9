/*
 * Collects usage statistics for one editor session. It records the timestamps of the first answer
 * input, first question input, first creation and first edit, counts creations and edits, and
 * keeps the ids of the packs touched. Row views and the editor call the log methods as the user
 * works, and onStop sends everything as one ItemEditorEvent.
 */
package co.syvizo.m.editor.data;

import android.content.Context;

import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.editor.events.fabric.ItemEditorEvent;

public class ItemEditStats {

    // ________________________________________________________________________________________________________________
    // Keys

    public enum Key {
        AnswerInput, QuestionInput, Create, Edit;
    }

    // ________________________________________________________________________________________________________________
    // Attributes

    public final PackIdList packIds = PackIdList.empty();

    /**
     * Set once in the constructor to the time this stats object was made.
     */
    public final long createdInstance;

    // ________________________________________________________________________________________________________________
    // Attributes - Events

    public long createdItem;
    public long editedItem;

    public long createCount;
    public long editCount;

    public long userSawDialogTimestamp;
    public long userAcceptedDialogTimestamp;
    public long userCanceledDialogTimestamp;

    public long firstInputAnswer;
    public long firstInputQuestion;

    // ________________________________________________________________________________________________________________
    // Construction

    private ItemEditStats() {
        this.createdInstance = System.currentTimeMillis();
    }

    public static ItemEditStats create() {
        return new ItemEditStats();
    }

    // ________________________________________________________________________________________________________________
    // Send to Fabric

    public void onStop(Context context) {
        // The whole instance is passed to the event, so every field is sent as it stands at this
        // point.
        new ItemEditorEvent(this).send();
    }

    // ________________________________________________________________________________________________________________
    // Helper

    public boolean has(ItemEditStats.Key key) {
        switch (key) {
            case AnswerInput:
                return firstInputAnswer > 0;
            case Create:
                return createdItem > 0;
            case Edit:
                return editedItem > 0;
            case QuestionInput:
                return firstInputQuestion > 0;
            default:
                // Reached only if Key gains a constant without a case here; the gap is reported
                // and the answer is false.
                ExceptionHandler.logAndSendException(new MissedCaseException(key.name()));
                return false;
        }
    }

    public void logAnswerInputEvent() {
        // Only the first call stamps the time; later calls leave it unchanged.
        if(this.firstInputAnswer == 0) {
            this.firstInputAnswer = System.currentTimeMillis();
        }
    }

    public void logQuestionInputEvent() {
        if(this.firstInputQuestion == 0) {
            this.firstInputQuestion = System.currentTimeMillis();
        }
    }

    /**
     * Stamps the first creation time once, records the item's pack id when it is positive, and
     * counts every call. Example: two creations in pack 7 leave createCount at 2 and put pack 7
     * into packIds.
     */
    public void logCreation(final VocabularyItemEdit itemEdit) {
        if(this.createdItem == 0) {
            this.createdItem = System.currentTimeMillis();
        }

        int packId = itemEdit.getPackId();
        if(packId > 0) {
            this.packIds.put(packId);
        }

        createCount++;
    }

    /**
     * Follows the same pattern as logCreation for edits, feeding editedItem, editCount and the
     * shared packIds.
     */
    public void logEdit(final VocabularyItemEdit itemEdit) {
        if(this.editedItem == 0) {
            this.editedItem = System.currentTimeMillis();
        }

        int packId = itemEdit.getPackId();
        if(packId > 0) {
            this.packIds.put(packId);
        }

        editCount++;
    }
}
