/*
 * The four build types; BuildHelper shows developer controls for all but Release.
 */
package co.syvizo.a.dev.builds;

public enum BuildType {
    Develop,
    Test,
    Internal,
    Release
}
