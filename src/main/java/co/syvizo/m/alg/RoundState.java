/*
 * Lists the states of a round: created, displayed, interacted with and finished.
 */
package co.syvizo.m.alg;

public enum RoundState
{
    Created,
    Displayed,
    Interacted,
    Finished
}
