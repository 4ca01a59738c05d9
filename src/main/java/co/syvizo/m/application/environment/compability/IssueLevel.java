/*
 * Two issue levels, plus a case-insensitive name lookup that returns null when nothing matches and
 * fails on a null argument.
 */
package co.syvizo.m.application.environment.compability;

public enum IssueLevel
{
    BLACK,
    GREY;

    public static IssueLevel tryGetFromString(String stringLevel)
    {
        for(IssueLevel issueLevel : values())
        {
            if(issueLevel.name().toLowerCase().equals(stringLevel.toLowerCase()))
            {
                return issueLevel;
            }
        }

        return null;
    }
}
