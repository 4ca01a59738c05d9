package co.syvizo.m.constants;

/**
 * Suggestions start at 1 character and searches at 2, so a single character gives suggestions
 * only.
 */
public class ConstantsSearch {

    /**
     * The amount of characters needed before activating the auto search suggestion
     */
    public static final int AUTOCOMPLETE_SEARCH_SUGGESTION_THRESHOLD = 1;

    /**
     * The amount of characters needed before allowing a search.
     */
    public static final int MIN_SEARCH_TERM_LENGTH = 2;

}
