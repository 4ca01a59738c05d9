package co.syvizo.m.success.graph.util;

/**
 * GraphUtil provides x-axis labels only for the daily and weekly types.
 */
public enum VocabGraphType {
    VOCABBARCHARTDAILY,
    VOCABBARCHARTWEEKLY,
    VOOCABBARCHARTMONTHLY,
    VOCABCOMBINEBARLINECHART,
    VOCABPIECHART;
    
}
