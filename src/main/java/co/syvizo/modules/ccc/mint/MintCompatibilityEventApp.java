/*
 * Enumerates app compatibility event codes, each with a prefixed event name and a lookup from its
 * bare name.
 */
package co.syvizo.modules.ccc.mint;

/**
 * Mint Compatibility-Events App
 */
public enum MintCompatibilityEventApp {

    GA001,
    Ga002,
    GA003,
    GA004,
    GA005,
    GA006,
    GA007,
    GA008,
    GA009,
    GA010
    ;

    private static final String PREFIX = "MCEA_";

    public String getName() {
        return PREFIX + this.name();
    }

    /**
     * Matching is exact and case-sensitive, so the second constant matches only "Ga002"; null or
     * unknown input gives null.
     */
    public static MintCompatibilityEventApp tryGetFromString(String string) {

        for (MintCompatibilityEventApp mintCompatibilityEventApp : MintCompatibilityEventApp.values()) {
            if (mintCompatibilityEventApp.name().equals(string))
                return mintCompatibilityEventApp;
        }

        return null;
    }

}
