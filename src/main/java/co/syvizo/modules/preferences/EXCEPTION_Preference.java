/*
 * Enum of keys for long-valued preferences that ProxyPreferences writes and reads through its
 * exception-preference methods.
 */
package co.syvizo.modules.preferences;

public enum EXCEPTION_Preference {
    UYB_9465,

    UYB_9522,

    UYB_9429,

    UYB_9523,

    UYB_9524,

    UYB_9525,

    UYB_9493,

    UYB_9483,

    UYB_9513,

    UYB_9532,

    UYB_9541,

    UYB_9540,

    UYB_9563,

    UYB_9566,

    UYB_9565,

    UYB_9578,

    UYB_9514;
}
