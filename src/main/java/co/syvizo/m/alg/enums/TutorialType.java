package co.syvizo.m.alg.enums;

/**
 * Type of tutorial
 */
public enum TutorialType {
    MultipleChoice,
    Flashcard
}
