/*
 * Holds the minimum search term length (2) and the autocomplete suggestion threshold (1).
 */
package co.syvizo.constants;

public class ConstantsSearch {
    public static final int MIN_SEARCH_TERM_LENGTH = 2;

    public static final int AUTOCOMPLETE_SEARCH_SUGGESTION_THRESHOLD = 1;
}
