/*
 * Display states that the controller and its view move a shoutbar through.
 */
package co.syvizo.alg.shoutbar;

public enum ShoutbarState {
    Expanding, Collapsed, Executing, Disabled;

}
