/*
 * Contract for recording how a puzzle was answered: its solution time and type, whether it was
 * solved in time or correctly, its mode and its duration.
 */
package co.syvizo.m.alg.knowledge;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionTime;
import co.syvizo.m.alg.enums.PuzzleSolutionType;

public interface KnowledgeGetterAndSetterBase {
    void setSolutionTime(PuzzleSolutionTime time);
    boolean wasSolvedInTime();
    void setSolutionType(PuzzleSolutionType solutionAbort);
    PuzzleSolutionType getSolutionType();
    boolean wasSolvedCorrectly();
    PuzzleMode getMode();
    int getDuration();
}
