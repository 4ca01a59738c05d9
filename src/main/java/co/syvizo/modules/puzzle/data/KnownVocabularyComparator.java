package co.syvizo.modules.puzzle.data;

import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;

import java.util.Comparator;

/**
 * Sorts rounds by display time, ascending, with never-displayed rounds (time 0) after all
 * displayed ones. Example: times 0, 50 and 20 sort as 20, 50, 0. Every round must be a
 * PuzzleVocabularyRound or the cast throws ClassCastException.
 */
public class KnownVocabularyComparator implements Comparator<PuzzleRound> {

    public KnownVocabularyComparator() {
    }

    @Override
    public int compare(PuzzleRound lhs, PuzzleRound rhs) {

        long lhsVocab = ((PuzzleVocabularyRound) lhs).getSolutionItem().getKnowledge().getDisplayTime();
        long rhsVocab = ((PuzzleVocabularyRound) rhs).getSolutionItem().getKnowledge().getDisplayTime();

        if (lhsVocab == 0) {      // 0 => unknown vocabulary.
            if (0 < rhsVocab) {    // 1: lhs after rhs => unknown goes after known
                return 1;
            } else {              // 0: same priority when both are unknown
                return 0;
            }
        } else if (rhsVocab == 0) { // -1: known lhs goes before unknown rhs
            return (-1);
        } else {                  // Both are known => sort by time
            if (lhsVocab < rhsVocab) {
                return  (-1);
            } else if (lhsVocab <= rhsVocab) {
                return 0;
            } else {
                return 1;
            }
        }
    }
}
