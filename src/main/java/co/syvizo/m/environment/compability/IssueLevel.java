package co.syvizo.m.environment.compability;

/**
 *
 * Issue level
 * Which type of Launcher
 */
public enum IssueLevel {
    /**
     * Lookup by name ignores case, so "black" and "BLACK" both give BLACK.
     */
    BLACK,
    GREY;

    /**
     * Try to get enum type from parameter
     * @return matching level or null
     */
    public static IssueLevel tryGetFromString (String level) {
        // The level must not be null; no match returns null instead of throwing.
        IssueLevel result = null;

        for (IssueLevel issueLevel : IssueLevel.values()) {
            if (issueLevel.name().toLowerCase().equals(level.toLowerCase())) {
                result = issueLevel;
                break;
            }
        }
        return result;
    }
}
