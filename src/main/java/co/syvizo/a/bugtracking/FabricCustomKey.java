/*
 * Names the predefined crash-report custom keys. Each constant carries a value set through
 * setValue, and contains reports whether a string matches a predefined name, ignoring case.
 */
package co.syvizo.a.bugtracking;

public enum FabricCustomKey
{
    UnEx, ExInCustom, Iso3Lang, Cert, CertCount, Iso3Country;

    /**
     * Enum constants are singletons, so a value set here is shared by every user of the constant
     * until it is overwritten.
     */
    private String value;

    public String getKey()
    {
        return name();
    }

    public String getValue()
    {
        return value;
    }

    public FabricCustomKey setValue(String value)
    {
        this.value = value;
        return this;
    }

    public static boolean contains(String key)
    {
        boolean contains = false;

        for(FabricCustomKey customKey : FabricCustomKey.values())
        {
            if(customKey.name().equalsIgnoreCase(key))
            {
                contains = true;
                break;
            }
        }

        return contains;
    }
}
