package co.syvizo.alg.enums;

/**
 * Defines the available tutorial pack types.
 */
public enum TutorialType
{
    /**
     * Tutorial uses multiple choice.
     */
    MultipleChoice,

    /**
     * Tutorial uses a flashcard.
     */
    Flashcard;
}
