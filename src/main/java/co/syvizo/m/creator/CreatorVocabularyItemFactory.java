/*
 * Supplies blank vocabulary entries for the creator to fill.
 */
package co.syvizo.m.creator;

public interface CreatorVocabularyItemFactory {

    CreatorVocabularyItem createEmptyItem();

}
