package co.syvizo.test.tests.app.naming;

/**
 * Top-level naming namespaces. NamingL1_Event and NamingL1_Network list example classes for two of
 * them.
 */
public enum NamingL0 {

    /**
     * Everything in that Namespace is somehow networkish
     */
    Network,

    /**
     * Everything sent from the GUI to us, e.g. a Button Click
     */
    Wish,

    Event
}
