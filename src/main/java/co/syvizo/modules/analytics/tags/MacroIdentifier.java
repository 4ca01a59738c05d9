package co.syvizo.modules.analytics.tags;

/**
 * Container for abstract Macro identification names.
 * */
public enum MacroIdentifier {

    /**
     * Constants are turned into data layer keys through name(), so their spelling is the key.
     */
    screenName,

    /**
     * Change variable to opt out of analytics
     */
    opt_out_analytivs
}
