/*
 * Enumerates the five types a logic round can have.
 */
package co.syvizo.m.alg;

public enum LogicRoundType {
    Math,
    Vocab,
    Flashcard,
    NoContent,
    Bridge;
}
