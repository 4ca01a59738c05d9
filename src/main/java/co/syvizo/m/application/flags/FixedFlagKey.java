/*
 * Fixed flag keys, each holding a constant integer returned by getPrimaryKeyValue.
 */
package co.syvizo.m.application.flags;

public enum  FixedFlagKey
{

    Mint_Event_Log(1),
    Puzzle_Timing_Log(2),
    PotentialLoadingScreenAppsUpSync(3);

    private int key;

    FixedFlagKey(int key)
    {
        this.key = key;
    }

    public int getPrimaryKeyValue()
    {
        return key;
    }
}
