package co.syvizo.puzzle;

/**
 * Where a puzzle is shown: on the lock screen, in a practice run (at one of its speeds), a checkpoint or the tutorial.
 */
public enum PUZZLE_MODE {
	LOCK_SCREEN,
	PRACTICE,
	PRACTICE_SLOW,
	PRACTICE_MEDIUM,
	PRACTICE_FAST,
	CHECK_POINT,
	TUTORIAL
}
