package co.syvizo.alg.exceptions;

import co.syvizo.alg.PuzzleVocabularyRound;

/**
 * On the solution generator there weren't any trails left,
 * because of too restrict pack policies (don't allow double, selected, invisible etc)
 * or just because we didn't have trails anymore.
 * In a particular case, every open item in the pack may be selected.
 * Then alll trails based on selection are empty.
 */
public class SolutionItemZeroException extends Exception{

    /**
     * Checked, so callers must handle it. A null round still yields the message null.
     */
    public SolutionItemZeroException(PuzzleVocabularyRound puzzleVocabularyRound){
        super("" + puzzleVocabularyRound);
    }

}
