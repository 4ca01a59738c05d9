/*
 * Enumerates two macro identifiers, screenName and opt_out_analytivs, holding no other state.
 */
package co.syvizo.m.analytics.tags;

public enum MacroIdentifier {
    screenName,
    opt_out_analytivs
}
