/*
 * Fixed app categories with numeric ids 1 to 3, and fromId maps an id back to its constant.
 */
package co.syvizo.m.addons.impl.loading_screen.misc;

public enum AppCategory {

    UNKNOWN(1),
    SOCIAL(2),
    GAMES(3);

    private final int categoryId;

    AppCategory(int id) {
        this.categoryId = id;
    }

    /**
     * Linear scan over the constants with UNKNOWN as the fallback, e.g. fromId(3) gives GAMES and
     * fromId(7) gives UNKNOWN.
     */
    public static AppCategory fromId(int demoId) {
        for (AppCategory appCategory : AppCategory.values()) {
            if (appCategory.categoryId == demoId) {
                return appCategory;
            }
        }

        return UNKNOWN;
    }

    public int id() {
        return categoryId;
    }
}
