package co.syvizo.alg;

/**
 * Type of puzzle that will be asked
 */
public enum LogicRoundType {

    /**
     * Declaration order sets ordinal(), so reordering changes ordinal values and compareTo
     * results.
     */
    Math,
    Vocab,
    Flashcard,
    NoContent,
    Bridge,
    
}
