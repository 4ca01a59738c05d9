/*
 * Lists the chart kinds that builders and designs branch on.
 */
package co.syvizo.graphs;

public enum GraphType
{
    VOCABBARCHARTDAILY,
    VOCABBARCHARTWEEKLY,
    VOOCABBARCHARTMONTHLY,
    VOCABCOMBINEBARLINECHART,
    VOCABPIECHART
}
