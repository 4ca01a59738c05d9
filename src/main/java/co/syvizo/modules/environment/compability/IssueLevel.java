/*
 * The two list levels, parsed from their names regardless of case.
 */
package co.syvizo.modules.environment.compability;

public enum IssueLevel {
    BLACK,
    GREY;

    /**
     * A null name throws NullPointerException. Example: "Grey" gives GREY, while "white" gives
     * null.
     */
    public static IssueLevel tryGetFromString(String levelName) {
        for (IssueLevel currentLevel : IssueLevel.values()) {
            if (currentLevel.name().toLowerCase().equals(levelName.toLowerCase())) {
                return currentLevel;
            }
        }
        return null;
    }

}
