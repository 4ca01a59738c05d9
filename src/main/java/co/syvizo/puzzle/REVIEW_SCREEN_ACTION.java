package co.syvizo.puzzle;

/**
 * What ended the review screen after a vocabulary puzzle.
 */
public enum REVIEW_SCREEN_ACTION {
	BUTTON_CLICKED,
	INNER_CLICKED,
	OUTER_CLICKED,
	SPEAKER_CLICKED,
	FEEDBACK_CLICKED,
	TIMED_OUT
}
