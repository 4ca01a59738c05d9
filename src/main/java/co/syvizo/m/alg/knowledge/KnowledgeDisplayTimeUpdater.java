/*
 * Decides when a VocabularyKnowledge is next shown by writing a display time into it. Factory
 * returns a new flashcard or vocab updater on each call. TimeLapsUpdated first reports an
 * IllegalStateException and then sets the time to just 100 ms past now.
 */
package co.syvizo.m.alg.knowledge;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public interface KnowledgeDisplayTimeUpdater {

    void updateDisplayTimeFor(VocabularyKnowledge knowledge);


    class Factory {
        public static KnowledgeDisplayTimeUpdater forFlashcard() {
            return new KnowledgeDisplayTimeUpdaterFlashcard();
        }

        public static KnowledgeDisplayTimeUpdater forVocab() {
            return new KnowledgeDisplayTimeUpdaterVocab();
        }
    }

    class TimeLapsUpdated implements KnowledgeDisplayTimeUpdater {

        private static final LLog LOG = LLogImpl.getLogger(TimeLapsUpdated.class);


        @Override
        public void updateDisplayTimeFor(VocabularyKnowledge knowledge) {
            ExceptionHandler.logAndSendException(new IllegalStateException("DEBUG CODE IN PRODUCTION"));

            // 100 ms past the current clock, so the item falls due almost at once.
            long newDisplayTime = System.currentTimeMillis() + 100;
            LOG.warn_develop("ConstantsAlgorithm.TIMELAPSE_MODE_DISPLAY_TIME is true, will set displayTime to lower than usual value: ");
            knowledge.setDisplayTime(newDisplayTime);
        }
    }

}
