/*
 * Lists the variables HomeWidgetVariable can compute. Each constant's name() becomes its key in
 * the map HomeWidgetUpdater pushes, and values() order sets the order of evaluation. Renaming a
 * constant changes the pushed key, and every new constant needs its own case in getValue, or it
 * falls to the error marker.
 */
package co.syvizo.modules.home.widget;

/**
 * Naming convention
 * <p/>
 * B: Boolean
 * N: Numeric
 * S: String
 */
public enum HomeWidgetVariableIdentifier {

    // Booleans
    TagManagerHWVariable_B001,
    /**
     * B001 and B002 produce comma-joined pack placement strings through getActive.
     */
    TagManagerHWVariable_B002,
    TagManagerHWVariable_B003,
    TagManagerHWVariable_B004,
    TagManagerHWVariable_B005, // not in use
    TagManagerHWVariable_B006, // not in use
    TagManagerHWVariable_B007,
    TagManagerHWVariable_B013,
    TagManagerHWVariable_B014,
    TagManagerHWVariable_B015,
    TagManagerHWVariable_B016,


    // Numericals
    TagManagerHWVariable_N001,
    TagManagerHWVariable_N002,
    TagManagerHWVariable_N003,
    TagManagerHWVariable_N004,
    TagManagerHWVariable_N005,
    TagManagerHWVariable_N006,
    TagManagerHWVariable_N007,
    TagManagerHWVariable_N008,
    TagManagerHWVariable_N009,
    TagManagerHWVariable_N010,
    TagManagerHWVariable_N011,
    TagManagerHWVariable_N012,
    TagManagerHWVariable_N013,
    TagManagerHWVariable_N014,
    TagManagerHWVariable_N015,
    TagManagerHWVariable_N016,
    TagManagerHWVariable_N017,
    TagManagerHWVariable_N018,
    TagManagerHWVariable_N019,
    TagManagerHWVariable_N020,
    TagManagerHWVariable_N021,
    TagManagerHWVariable_N022,
    TagManagerHWVariable_N023,
    TagManagerHWVariable_N024,
    TagManagerHWVariable_N025,
    TagManagerHWVariable_N026,
    TagManagerHWVariable_N027,
    TagManagerHWVariable_N028,
    TagManagerHWVariable_N029,
    TagManagerHWVariable_N030,
    TagManagerHWVariable_N031,
    TagManagerHWVariable_N032,

    // Strings
    TagManagerHWVariable_S001,
    /**
     * S002 is the one variable read through the Context: the network country from the telephony
     * service.
     */
    TagManagerHWVariable_S002,
    TagManagerHWVariable_S003,
    TagManagerHWVariable_S004,


    // Misc
    Debug_variable

}
