/*
 * Holds the outcome of a vocabulary download as one of three int codes, with a predicate for
 * testing each code.
 */
package co.syvizo.onboarding;

public class DownloadVocabularyResult {

    public static final int RESULT_FAILED = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_INTERRUPTED = -1;

    private int result = 0;

    public DownloadVocabularyResult(int result) {
        this.result = result;
    }

    /**
     * Defaults to RESULT_FAILED; any int other than the three constants makes all three predicates
     * return false.
     */
    public DownloadVocabularyResult() {
        this(RESULT_FAILED);
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public boolean isFailed() {
        return result == RESULT_FAILED;
    }

    public boolean isSuccess() {
        return result == RESULT_SUCCESS;
    }

    public boolean isInterruped() {
        return result == RESULT_INTERRUPTED;
    }

}
