/*
 * Builds summary objects for the quiz result screen. Math loads the practice-mode statistics for
 * its settings' type so a graph can be drawn into a result view. Vocab sorts rounds into correct
 * and wrong items, wraps each list in a ResultItemAdapter and precomputes the score text and ratio
 * that the share strategies also read. Both are made only through their static create methods.
 */
package co.syvizo.m.practice.types.quiz.data;

import android.content.Context;

import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.types.quiz.views.MathResultViewContainer;
import co.syvizo.m.practice.types.quiz.views.ResultItemAdapter;
import co.syvizo.m.success.math.MathGraphDrawer;
import co.syvizo.m.success.math.MathProgressStatistics;

import java.util.ArrayList;
import java.util.List;

public interface QuizResults {

    class Math {

        private static final LLog LOG = LLogImpl.getLogger(Math.class, true);

        private final MathProgressStatistics statistics;
        public final String title;
        public final String userLevel;
        public final String targetTime;

        private Math(PuzzleMathSettings mathSettings, String title) {
            this.title = title;
            this.userLevel = String.valueOf(mathSettings.getUserLevel());
            // Integer division drops the fraction, so a target duration of 12500 gives "12s".
            this.targetTime = (mathSettings.getTargetDuration() / 1000L) + "s";

            // Loaded once at construction, always for PRACTICE mode, and reused by every
            // createGraph call.
            this.statistics = MathProgressStatistics.getStatisticsForMathType(PuzzleMode.PRACTICE, mathSettings.getType());
        }

        public static Math create(PuzzleMathSettings mathSettings, String title) {
            return new Math(mathSettings, title);
        }

        private void executeGraphDrawing(MathResultViewContainer mathResultViewContainer) {
            LOG.d("Statistics data size: " + statistics.size());
            new MathGraphDrawer(mathResultViewContainer.getContext(), mathResultViewContainer, statistics).execute();
        }

        /**
         * Draws nothing and only logs when the statistics or their entries are null.
         */
        public void createGraph(MathResultViewContainer mathResultViewContainer) {
            if (statistics == null || statistics.getEntries() == null) {
                LOG.e("Statistics data is null, cant create graph!");
            } else {
                executeGraphDrawing(mathResultViewContainer);
            }
        }

    }

    class Vocab {

        private static final LLog LOG = LLogImpl.getLogger(Vocab.class);

        /**
         * Holds every round passed in, unsolved ones included, in input order; the share
         * strategies pick their title item from this list.
         */
        public final List<PuzzleVocabularyRound> originRounds;
        public final ResultItemAdapter correctResultAdapter;
        public final ResultItemAdapter wrongResultAdapter;
        public final String resultAmountText;
        public final float correctPercent;

        private Vocab(Context context, List<PuzzleVocabularyRound> rounds) {
            originRounds = rounds;

            List<VocabularyItem> wrongVocabularyItems = new ArrayList<>();
            List<VocabularyItem> correctVocabularyItems = new ArrayList<>();

            // Only SOLVED rounds count toward the score; any other round is logged and left out of
            // both lists and the total.
            for (PuzzleVocabularyRound round : rounds) {
                if (round.getSolutionType() == PuzzleSolutionType.SOLVED) {
                    if (round.wasSolvedCorrectly()) {
                        correctVocabularyItems.add(round.getSolutionItem());
                    } else {
                        wrongVocabularyItems.add(round.getSolutionItem());
                    }
                } else {
                    LOG.v("Ingore not solved round: " + round);
                }

            }

            int correct = correctVocabularyItems.size();
            int total = correctVocabularyItems.size() + wrongVocabularyItems.size();

            // A ratio from 0 to 1, not a percentage. For example, 3 correct and 1 wrong give 0.75,
            // and a list with no solved rounds gives 0 instead of dividing by zero.
            correctPercent = total > 0 ? (float) correct / (float) total : 0f;

            correctResultAdapter = new ResultItemAdapter(context, correctVocabularyItems);
            wrongResultAdapter = new ResultItemAdapter(context, wrongVocabularyItems);
            // Uses the same counts as the ratio, e.g. "3/4".
            resultAmountText = correct + "/" + total;
        }

        public static Vocab create(Context context, List<PuzzleVocabularyRound> rounds) {
            return new Vocab(context, rounds);
        }

    }

}
