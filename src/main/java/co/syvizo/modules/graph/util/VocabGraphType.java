/*
 * Kinds of vocabulary chart that callers can pick a layout for.
 */
package co.syvizo.modules.graph.util;

public enum VocabGraphType {
    VOCABBARCHARTDAILY,
    VOCABBARCHARTWEEKLY,
    VOOCABBARCHARTMONTHLY,
    VOCABCOMBINEBARLINECHART,
    VOCABPIECHART;
}
