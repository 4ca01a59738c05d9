package co.syvizo.puzzle;

/**
 * How long the user took against the round's target duration.
 */
public enum PUZZLE_SOLUTION_TIME {
	IN_TIME,
	MAX_PLAUSIBLE_TIME,
	OFF_TIME
}
