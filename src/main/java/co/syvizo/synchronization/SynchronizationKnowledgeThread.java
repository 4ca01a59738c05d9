/*
 * Synchronization step that downloads vocabulary knowledge and resets the vocabulary puzzle queue
 * whatever the result. On success it reports two progress units and hands control back to the
 * controller; on failure it fires the failure event and reports the failure.
 */
package co.syvizo.synchronization;

import co.syvizo.UYBApplication;
import co.syvizo.controller.VocabularyController;
import co.syvizo.controller.VocabularyKnowledgeDownloader;
import co.syvizo.puzzle.PuzzleRoundQueue;
import co.syvizo.puzzle.PuzzleTypeVocabulary;
import co.syvizo.util.Eventing;

public class SynchronizationKnowledgeThread extends ProgressThread {

    private VocabularyKnowledgeDownloader knowledgeDownloader;
    private SynchronisationExecutionListener syncListener;

    public SynchronizationKnowledgeThread(SynchronisationExecutionListener syncListener) {
        this.knowledgeDownloader = new VocabularyKnowledgeDownloader();
        this.syncListener = syncListener;
        // Two units: one after the download and one after the bundle size update.
        super.setMaxProgress(2);
    }

    @Override
    public void run() {
        super.run();

        int result = knowledgeDownloader.syncKnowledge();
        // Runs before the result check, so the queue is reset on failure as well.
        PuzzleRoundQueue.resetQueue(PuzzleTypeVocabulary.getInstance());
        if (result == VocabularyController.RESULT_SUCCESSFUL) {
            super.incrementProgress();

            // Update the word bundle pre-active size
            UYBApplication.updateWordBundlePreActiveSize();

            super.incrementProgress();
            // The controller callback runs first and starts the next step, or fires overall
            // success, before the knowledge success event is fired.
            syncListener.onSynchronizationEndsSuccess();
            fireEvent(Eventing.Event.SYNCHRONIZATION_AND_KNOWLEDGE_FETCH_SUCCESS);
        } else {
            fireEvent(Eventing.Event.SYNCHRONIZATION_AND_KNOWLEDGE_FETCH_FAIL);
            syncListener.onSynchronizationEndsFail();
        }
    }

    /**
     * Routes events through the listener, which logs each one before firing it.
     */
    private void fireEvent(final Eventing.Event eventToFire) {
        syncListener.fireEvent(eventToFire);
    }
}
