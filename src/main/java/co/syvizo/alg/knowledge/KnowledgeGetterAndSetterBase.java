package co.syvizo.alg.knowledge;

import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.enums.PuzzleSolutionTime;
import co.syvizo.alg.enums.PuzzleSolutionType;

/**
 * Interface which supports to interact with object providing information about a knowledge item
 */
public interface KnowledgeGetterAndSetterBase {

    /**
     * Checks if the given solution for the current knowledge item was in time
     *
     * @return
     *      <code>true</code> if it was in time, or <code>false</code> otherwise
     */
    public boolean wasSolvedInTime();

    /**
     * Checks if the given solution for the current knowledge item was correct
     *
     * @return
     *      <code>true</code> if it was correct, or <code>false</code> otherwise
     */
    public boolean wasSolvedCorrectly();

    /**
     * Gets the duration between the time when display a puzzle for a knowledge item
     * and when a solution for the given puzzle x learning unit was found
     *
     * @return
     *      The duration between the display time of the knowledge item and the given solution
     */
    int getDuration();

    /**
     * Gets the solution mode of the knowledge item
     *
     * @return
     *      The given solution mode
     */
    PuzzleMode getMode();

    /**
     * Gets the solution type which was selected to solve
     * the puzzle of the given knowledge item
     *
     * @return
     *      The solution type used to solve the knowledge item
     */
    PuzzleSolutionType getSolutionType();

    /**
     * Sets the solution time of the knowledge item
     *
     * @param puzzleSolutionTime
     *      The solution state of the knowledge item
     */
    public void setSolutionTime(PuzzleSolutionTime puzzleSolutionTime);

    /**
     * Sets the solution type of the knowledge item
     *
     * @param puzzleSolutionType
     *      The solution type of the knowledge item
     */
    public void setSolutionType(PuzzleSolutionType puzzleSolutionType);
}
