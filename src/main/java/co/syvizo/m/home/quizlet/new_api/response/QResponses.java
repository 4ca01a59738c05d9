/*
 * Wraps a parsed API reply: a success flag and a list of entries, of which the helpers read only
 * the first.
 */
package co.syvizo.m.home.quizlet.new_api.response;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * MODELS only the list object of the endpoint.
 * @param <MODELS>
 */
public class QResponses<MODELS> {
    private boolean success;
    private List<ModelResponse<MODELS>> responses;

    @Nullable
    public ModelResponse<MODELS> getFirst() {
        if (responses == null || responses.isEmpty()) {
            return null;
        } else {
            return responses.get(0);
        }
    }

    @Nullable
    public MODELS getResponse() {
        if(responses == null || responses.isEmpty() || responses.get(0) == null) {
            return null;
        }

        return responses.get(0).getModels();
    }

    public List<ModelResponse<MODELS>> getResponses() {
        return responses;
    }

    /**
     * An error on the first entry gives false. Otherwise any non-empty list counts as success even
     * when the flag is false, and the raw flag decides only when there are no entries.
     */
    public boolean isSuccess() {
        if (responses != null && !responses.isEmpty() && responses.get(0).getError() != null) {
            return false;
        } else if (!success && responses != null && !responses.isEmpty()) {
            return true;
        }
        return success;
    }
}
