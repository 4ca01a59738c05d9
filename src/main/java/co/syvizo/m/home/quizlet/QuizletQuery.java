package co.syvizo.m.home.quizlet;

/**
 * Results of execute arrive only through the callback, never as a return value.
 */
public interface QuizletQuery<RESULT> extends Pageable {

    /**
     * Performs this query and delivers the result to the callback.
     */
    void execute(QueryCallback<RESULT> callback);

    /**
     * Enqueues this query.
     */
    void enqueue(boolean clearPending);

}
