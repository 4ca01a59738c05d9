/*
 * Builds the figures for practice result screens. Vocab sorts finished vocabulary rounds by
 * correctness, wraps each group's solution items in a list adapter and computes the share answered
 * correctly. Math holds a title plus the user level and target time as display strings taken from
 * a puzzle type's settings. It also loads that type's practice-mode statistics, which createGraph
 * hands to a MathGraphDrawer for a result container.
 */
package co.syvizo.m.practice.data;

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

public interface PracticeResults {


    class Vocab {
        public final ResultItemAdapter correctResultAdapter;
        public final ResultItemAdapter wrongResultAdapter;
        public final float correctPercent;

        public static Vocab create(Context context, List<PuzzleVocabularyRound> finishedRounds) {
            return new Vocab(context, finishedRounds);
        }

        private Vocab(Context context, List<PuzzleVocabularyRound> finishedRounds) {
            List<VocabularyItem> wrongList = new ArrayList<VocabularyItem>();
            List<VocabularyItem> correctList = new ArrayList<VocabularyItem>();

            // Each round adds its solution item to exactly one list, so the two list sizes add up
            // to the round count.
            for (PuzzleVocabularyRound round : finishedRounds) {
                if (round.wasSolvedCorrectly()) {
                    correctList.add(round.getSolutionItem());
                } else {
                    wrongList.add(round.getSolutionItem());
                }
            }

            // correctPercent is a fraction from 0 to 1, not a percentage: 3 correct out of 4
            // rounds gives 0.75. The size check avoids 0f/0f, which would be NaN, and reports 0
            // when there are no rounds.
            if (finishedRounds.size() > 0) {
                this.correctPercent = (float) correctList.size() / (float) finishedRounds.size();
            } else {
                correctPercent = 0;
            }

            this.correctResultAdapter = new ResultItemAdapter(context, correctList);
            this.wrongResultAdapter = new ResultItemAdapter(context, wrongList);
        }
    }

    class Math {
        private static final LLog LOG = LLogImpl.getLogger(Math.class, true);

        public final String title;
        public final String userLevel;
        public final String targetTime;

        private final MathProgressStatistics statistics;

        private Math(PuzzleMathSettings settings, String title) {
            this.title = title;

            this.userLevel = String.valueOf(settings.getUserLevel());
            // The target duration is divided by 1000 and the letter s is appended, so a duration
            // of 5000 shows as 5 seconds.
            this.targetTime =  (settings.getTargetDuration()/1000) + "s";

            // Statistics are fetched once, at construction, for practice mode and this puzzle type
            // only. createGraph checks them for null before use.
            this.statistics = MathProgressStatistics.getStatisticsForMathType(PuzzleMode.PRACTICE, settings.getType());
        }

        public static Math create(PuzzleMathSettings settings, String title) {
            return new Math(settings, title);
        }

        public void createGraph(MathResultViewContainer mathResultViewContainer) {
            // A graph is drawn only when the statistics and their entries both exist. Otherwise an
            // error is logged and the container gets no graph.
            if (statistics != null && statistics.getEntries() != null) {
                this.executeGraphDrawing(mathResultViewContainer);
            } else {
                LOG.e("Statistics data is null, cant create graph!");
            }
        }

        private void executeGraphDrawing(MathResultViewContainer resultViewContainer) {
            LOG.d("Statistics data size: " + statistics.size());
            // The drawer receives the container's own context as well as the container itself.
            MathGraphDrawer graphDrawer = new MathGraphDrawer(resultViewContainer.getContext(), resultViewContainer, statistics);
            graphDrawer.execute();
        }
    }
}
