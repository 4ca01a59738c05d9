package co.syvizo.alg.enums;

import co.syvizo.alg.PuzzleMathRound;
import co.syvizo.alg.PuzzleMathSettings;
import co.syvizo.alg.PuzzleVocabularyRound;
import co.syvizo.alg.timing.PuzzleTimer;

public enum PuzzleSolutionTime
{
    /**
     * User solved the puzzle within the target duration
     */
    IN_TIME,

    /**
     * User took longer than the maximum plausible solve time
     */
    MAX_PLAUSIBLE_TIME,

    /**
     * User was too long, but not too long.
     */
    OFF_TIME;


    public static PuzzleSolutionTime forVocab(PuzzleVocabularyRound puzzle, PuzzleTimer puzzleTimer)
    {
        int maxPlausibleSolveTime = getMaxPlausibleSolveTime(puzzle.getTargetDuration());
        // The plausible limit is always above a non-negative target, so it is checked first. A
        // duration equal to the target counts as in time.
        if (puzzleTimer.getPuzzleDuration() > maxPlausibleSolveTime)
        {
            return MAX_PLAUSIBLE_TIME;
        }
        else if (puzzleTimer.getPuzzleDuration() > puzzle.getTargetDuration())
        {
            return OFF_TIME;
        }
        else
        {
            return IN_TIME;
        }
    }


    public static PuzzleSolutionTime forMath(PuzzleMathRound puzzle, PuzzleTimer puzzleTimer, PuzzleMathSettings puzzleMathSettings)
    {
        int maxPlausibleSolveTime = getMaxPlausibleSolveTime(puzzle.getTargetDuration(), puzzleMathSettings);
        if (puzzleTimer.getPuzzleDuration() > maxPlausibleSolveTime)
        {
            return MAX_PLAUSIBLE_TIME;
        }
        else if (puzzleTimer.getPuzzleDuration() > puzzle.getTargetDuration())
        {
            return OFF_TIME;
        }
        else
        {
            return IN_TIME;
        }
    }

    private static int getMaxPlausibleSolveTime(int targetDuration, PuzzleMathSettings puzzleMathSettings)
    {
        // At least 9000 ms, otherwise 1.5 times the target duration plus 5000 ms,
        // scaled by a factor derived from the flow amount of the settings.
        int maxPlausibleSolveTime = Math.max(9000, (int)(targetDuration * 1.5) + 5000);
        // Example: target 4000 and flow amount 5 give max(9000, 11000) = 11000, and (5 - 2) / 1.5
        // = 2, so 22000. Flow amounts of 3 or less give a factor of 1.
        return (int) (maxPlausibleSolveTime * (Math.max(1, Math.round((Math.abs(puzzleMathSettings.getFlowAmount()) - 2) / 1.5))));
    }

    private static int getMaxPlausibleSolveTime(int targetDuration)
    {
        // Same as above, with a fixed flow amount of 5
        int maxPlausibleSolveTime = Math.max(9000, (int)(targetDuration * 1.5) + 5000);
        // The factor is always 2. Example: target 2000 gives max(9000, 8000) = 9000, so 18000.
        return (int) (maxPlausibleSolveTime * (Math.max(1, Math.round((Math.abs(5) - 2) / 1.5))));
    }
}
