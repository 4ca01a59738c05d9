/*
 * Names the keys under which LogScenario keeps its shared instances, including None.
 */
package co.syvizo.a.log.filters;

public enum LogScenarioIdentifier {

    None,

    Timings, Rounds, Options, Flashcard, Sections, Knowledge, PackInstall

}
