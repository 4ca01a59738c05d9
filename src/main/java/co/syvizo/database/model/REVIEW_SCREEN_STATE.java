package co.syvizo.database.model;

/**
 * When the review screen follows a solved puzzle. The mode is the stored preference value.
 */
public enum REVIEW_SCREEN_STATE {
    SHOW_ALWAYS(0),
    SHOW_AFTER_SLOWLY_SOLVED(1),
    SHOW_NEVER(2);

    private final int mode;

    REVIEW_SCREEN_STATE(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * An unknown mode gives SHOW_ALWAYS.
     */
    public static REVIEW_SCREEN_STATE getState(int mode) {
        for (REVIEW_SCREEN_STATE state : values()) {
            if (state.mode == mode) {
                return state;
            }
        }
        return SHOW_ALWAYS;
    }
}
