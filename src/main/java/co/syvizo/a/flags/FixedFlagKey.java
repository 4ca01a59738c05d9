/*
 * Fixed flags, each holding a hard-coded number that StaticFlagHelper uses directly as the flag
 * row's primary key.
 */
package co.syvizo.a.flags;

public enum FixedFlagKey {

    Mint_Event_Log(1),
    Puzzle_Timing_Log(2),
    PotentialLoadingScreenAppsUpSync(3),
    ;

    private int key;

    private FixedFlagKey(int key) {
        this.key = key;
    }

    public int getPrimaryKeyValue() {
        return this.key;
    }

}
