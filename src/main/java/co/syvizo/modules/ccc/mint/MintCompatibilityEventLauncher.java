/*
 * Enumerates launcher compatibility codes, with NOT_FOUND as a constant of its own, each with a
 * prefixed event name and a bare-name lookup.
 */
package co.syvizo.modules.ccc.mint;

/**
 * Mint Compatibility-Event Launcher
 */
public enum MintCompatibilityEventLauncher {

    NOT_FOUND,
    GL001,
    GL002;

    private static final String PREFIX = "MCEA_";

    public String getName() {
        return PREFIX + this.name();
    }

    /**
     * Unknown or null input returns null, not NOT_FOUND.
     */
    public static MintCompatibilityEventLauncher tryGetFromString(String string) {

        for (MintCompatibilityEventLauncher mintCompatibilityEventLauncher : MintCompatibilityEventLauncher.values()) {
            if (mintCompatibilityEventLauncher.name().equals(string))
                return mintCompatibilityEventLauncher;
        }

        return null;
    }

}
