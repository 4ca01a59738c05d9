/*
 * Kinds of vocabulary chart: daily, weekly and monthly bars, combined bar-line, and pie.
 */
package co.syvizo.m.success.graph;

public enum VocabGraphType
{
    VOCABBARCHARTDAILY,
    VOCABBARCHARTWEEKLY,
    VOOCABBARCHARTMONTHLY,
    VOCABCOMBINEBARLINECHART,

    VOCABPIECHART
}
