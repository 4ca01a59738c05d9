/*
 * Holds two result summaries shown after a quiz. Vocab splits finished vocabulary rounds into
 * correct and wrong items, computes the correct share and an amount text, and wraps each item list
 * in a ResultItemAdapter. Math formats the user level and target time from math settings and loads
 * practice statistics once, which createGraph later hands to MathGraphDrawer.
 */
package co.syvizo.m.practice.quiz.data;

import android.content.Context;

import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.quiz.views.MathResultViewContainer;
import co.syvizo.m.practice.quiz.views.ResultItemAdapter;
import co.syvizo.m.success.math.MathGraphDrawer;
import co.syvizo.m.success.math.MathProgressStatistics;

import java.util.ArrayList;
import java.util.List;

public interface QuizResults {

    class Vocab {

        public final List<PuzzleVocabularyRound> originRounds;
        public final float correctPercent;
        public final ResultItemAdapter correctResultAdapter;
        public final ResultItemAdapter wrongResultAdapter;
        public final String resultAmountText;

        public static Vocab create(Context context, List<PuzzleVocabularyRound> finishedRounds) {
            return new Vocab(context, finishedRounds);
        }

        private Vocab(Context context, List<PuzzleVocabularyRound> finishedRounds) {
            // Keeps the caller's list itself, not a copy; the share strategies read it later to
            // look up a title.
            originRounds = finishedRounds;

            List<VocabularyItem> wrongResults = new ArrayList<>();
            List<VocabularyItem> correctResults = new ArrayList<>();

            // Each round lands in exactly one of the two lists, chosen by whether it was solved
            // correctly, and its solution item is what gets stored.
            for (PuzzleVocabularyRound vocabRound : finishedRounds) {
                if (vocabRound.wasSolvedCorrectly()) {
                    correctResults.add(vocabRound.getSolutionItem());
                } else {
                    wrongResults.add(vocabRound.getSolutionItem());
                }
            }

            int correctAmount = correctResults.size();
            int sumAmount = finishedRounds.size();
            // A fraction from 0 to 1, not a percentage: 3 correct of 4 rounds gives 0.75; with no
            // rounds it is set to 0 instead of dividing by zero.
            if (finishedRounds.size() > 0) {
                correctPercent = (float) correctAmount / (float) sumAmount;
            } else {
                correctPercent = 0.0f;
            }

            correctResultAdapter = new ResultItemAdapter(context, correctResults);
            wrongResultAdapter = new ResultItemAdapter(context, wrongResults);
            // Shows correct over total, for example 3/4, or 0/0 for an empty round list.
            resultAmountText = correctAmount + "/" + sumAmount;

        }
    }

    class Math {

        private static final LLog LOG = LLogImpl.getLogger(Math.class, true);
        public final String title;
        public final String userLevel;
        public final String targetTime;
        private final MathProgressStatistics statistics;

        public static Math create(PuzzleMathSettings settings, String title) {
            return new Math(settings, title);
        }

        private Math(PuzzleMathSettings settings, String title) {
            this.title = title;
            userLevel = String.valueOf(settings.getUserLevel());
            targetTime = settings.getTargetDuration() / 1000 + "s";
            // Statistics are fetched once here, always for practice mode and the settings' math
            // type, and may be null; createGraph checks for that.
            this.statistics = MathProgressStatistics.getStatisticsForMathType(PuzzleMode.PRACTICE, settings.getType());
        }

        public void createGraph(MathResultViewContainer mathResultViewContainer) {

            // Draws only when both the statistics and their entries exist; otherwise it logs an
            // error and the container is left as it was.
            if(statistics != null && statistics.getEntries() != null) {
                executeGraphDrawing(mathResultViewContainer);
            }
            else {
                LOG.e("Statistics data is null, cant create graph!");
            }
        }

        private void executeGraphDrawing(MathResultViewContainer resultViewContainer) {

            LOG.d("Statistics data size: " + statistics.size());

            MathGraphDrawer graphDrawer = new MathGraphDrawer(resultViewContainer.getContext(), resultViewContainer, statistics);
            graphDrawer.execute();
        }
    }
}
