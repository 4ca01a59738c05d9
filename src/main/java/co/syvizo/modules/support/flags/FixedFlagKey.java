package co.syvizo.modules.support.flags;

public enum FixedFlagKey {
    /**
     * These values are stored as flag primary keys. Keep them unique, never change them, and keep
     * them clear of the analytics keys that start at 10,000,000.
     */
    Mint_Event_Log(1),
    Puzzle_Timing_Log(2),
    PotentialLoadingScreenAppsUpSync(3);


    private int key;

    FixedFlagKey(int key) {
        this.key = key;
    }

    /**
     * Supplied value must be unique and must be a fixed value that will not change
     */
    public int getPrimaryKeyValue() {
        return this.key;
    }
}
