/*
 * Names the predefined Crashlytics custom keys and lets a constant carry a value to send. contains
 * compares names ignoring case, so "unex" matches UnEx.
 */
package co.syvizo.m.application.bugtracking;

// Keys for custom key store in Fabric, used to track infos to bugs
public enum FabricCustomKey
{
    UnEx,
    ExInCustom,
    Iso3Lang,
    Cert,
    CertCount,
    Iso3Country,
    failedLocales;

    /**
     * Mutable state on a shared enum constant: a setValue call is seen by every later getValue on
     * that constant, from any caller.
     */
    private String value;

    public static boolean contains(String key)
    {
        for (FabricCustomKey customKey : FabricCustomKey.values())
        {
            if (customKey.name().equalsIgnoreCase(key))
            {
                return true;
            }
        }

        return false;
    }


    public String getKey()
    {
        return this.name();
    }

    public String getValue()
    {
        return this.value;
    }


    /**
     * Returns this so the call can be chained, for example
     * UybBugTracking.setKey(FabricCustomKey.Cert.setValue(id)).
     */
    public FabricCustomKey setValue(String value)
    {
        this.value = value;
        return this;
    }
}
