package co.syvizo.m.application.test;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;

public interface CollectionOfTests {

    /**
     * Sink that manual tests write their progress and status into.
     */
    interface Receiver {

        public void output(String line);

        public void outputColor(int color);

        public void testStarted();

        public void testEnded();

        /**
         * Note that output() writes into visual area. So if texts need to be added, one should request last text.
         *
         * @return The current string that was output()-ed before.
         */
        public String getLastOutput();
    }

    public class Factory {
        /**
         * Builds a round for the given mode with flipped forced to false.
         */
        public static PuzzleVocabularyRound createTestData(PuzzleMode mode) {
            PuzzleVocabularyRound round = PuzzleVocabularyRound.forTests(mode);
            round.setFlipped(false);

            return round;
        }
    }

}
