/*
 * Enumerates the four states a flashcard can be in.
 */
package co.syvizo.m.alg;

public enum FlashcardState {

    Deactivated,
    Deactivating,
    Active,
    Activating;

}
