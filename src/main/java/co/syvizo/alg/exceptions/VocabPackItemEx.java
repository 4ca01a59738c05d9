package co.syvizo.alg.exceptions;

/**
 * If there should be a {@link co.syvizo.alg.VocabularyPackItem},
 * but none could be retrieved from {@link co.syvizo.databases.VocabularyPackDatabase}
 */
public class VocabPackItemEx extends Exception {
}
