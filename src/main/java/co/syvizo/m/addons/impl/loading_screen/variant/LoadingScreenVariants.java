/*
 * Enumerates the loading screen variants, each with a numeric id and a weight, and provides lookup
 * by id, short analytics labels and a comparator ordered by weight.
 */
package co.syvizo.m.addons.impl.loading_screen.variant;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import java.util.Comparator;

public enum LoadingScreenVariants
{
    /**
     * The id is the value the factory stores in preferences, so changing it would make stored
     * values resolve to another variant or fail in fromId; the weight decides which supported
     * variant the factory prefers, with the higher weight winning.
     */
    SHORTCUTS(1, 1),
    PROCESS_MONITORING(2, 2),
    /**
     * Alias loadingScreenVariant
     */
    ALIAS(3, 3)
    ;

    private final int id;
    private final int weight;

    private LoadingScreenVariants(int id, int weight)
    {
        this.id = id;
        this.weight = weight;
    }

    public int getId()
    {
        return id;
    }

    public String getNameAnalytics()
    {
        switch (this)
        {
            case PROCESS_MONITORING: return "PROC";
            case SHORTCUTS:             return "SHORT";
            case ALIAS:                 return "ALIAS";
            default:                    ExceptionHandler.logAndSendException(new IllegalStateException("Missed case")); return "MISSED_CASE";
        }
    }

    /**
     * Get the enum by its id
     *
     * @param id ID of the enum
     * @return Enum of the LoadingScreenVariants
     */
    public static LoadingScreenVariants fromId(int id)
    {
        for (LoadingScreenVariants variants : values())
            if (variants.id == id)
                return variants;

        // An unknown id, such as 4 or the -1 default, throws instead of returning null.
        throw new IllegalArgumentException("No LoadingScreenVariant for id: " + id);
    }

    public static class WeightComparator implements Comparator<LoadingScreenVariants>
    {
        @Override
        public int compare(LoadingScreenVariants lhs, LoadingScreenVariants rhs)
        {
            // Orders ascending by weight: SHORTCUTS against ALIAS gives 1 - 3 = -2, so SHORTCUTS
            // sorts first.
            return lhs.weight - rhs.weight;
        }
    }
}
