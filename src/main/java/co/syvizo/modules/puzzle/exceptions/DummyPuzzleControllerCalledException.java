package co.syvizo.modules.puzzle.exceptions;

/**
 * Used for Puzzle dummies
 */
public class DummyPuzzleControllerCalledException extends Exception {
}
