package co.syvizo.puzzle;

/**
 * The kinds of puzzle: math exercises, vocabulary, survey questions and the sync placeholder round.
 */
public enum PUZZLE_TYPE {
	ADDITION,
	SUBTRACTION,
	MULTIPLICATION,
	DIVISION,
	ROMAN_ADDITION,
	VOCABULARY,
	SURVEY,
	SYNC
}
