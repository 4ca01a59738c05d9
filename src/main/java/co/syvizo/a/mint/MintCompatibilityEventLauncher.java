package co.syvizo.a.mint;

public enum MintCompatibilityEventLauncher {

    NOT_FOUND,

    GL001,

    GL002;

    private static final String PREFIX = "MCEA_";

    /**
     * Returns the constant with the given name, or null if there is no match.
     */
    public static MintCompatibilityEventLauncher tryGetFromString(String string) {
        for (MintCompatibilityEventLauncher toCheck : MintCompatibilityEventLauncher.values()) {
            // Matches the bare constant name, not the prefixed form from getName(), so
            // "MCEA_GL001" gives null.
            if (toCheck.name().equals(string)) {
                return toCheck;
            }
        }
        return null;
    }

    public String getName() {
        return PREFIX + this.name();
    }
}
