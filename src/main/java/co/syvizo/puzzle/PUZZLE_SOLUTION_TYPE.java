package co.syvizo.puzzle;

/**
 * How a puzzle ended: skipped, left through the home button, or solved.
 */
public enum PUZZLE_SOLUTION_TYPE {
	SKIPPED,
	SKIPPED_HOME,
	SOLVED
}
