package co.syvizo.m.home.quizlet;

/**
 * Queries which implement the {@link QuizletQuery} interface use this callback in order to deliver
 * the results back.
 *
 * @param <RESULT> The type of the delivered result.
 */
public interface QueryCallback<RESULT> {

    /**
     * Is called when the query was successful.
     *
     * @param result Success data.
     */
    void onSuccess(RESULT result);

    /**
     * Is called if the query failed.
     */
    void onFailure();
}
