package co.syvizo.m.home.quizlet;

/**
 * Paging contract that every QuizletQuery inherits.
 */
public interface Pageable {

    /**
     * @return If the query has more pages.
     */
    boolean hasMore();

    /**
     * @return The current page.
     */
    int getCurrentPage();

    /**
     * Jumps to the next page.
     */
    void next();
}
