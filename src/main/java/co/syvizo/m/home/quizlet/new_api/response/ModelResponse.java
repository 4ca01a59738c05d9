/*
 * Holds one entry of a parsed reply: an optional error, paging data, the endpoint's models and
 * authentication data. The private fields have no setters here and are filled when the JSON is
 * parsed with Gson, as the queries' TypeToken types show.
 */
package co.syvizo.m.home.quizlet.new_api.response;

import co.syvizo.m.home.quizlet.new_api.model.QuizletAuthData;
import co.syvizo.m.home.quizlet.new_api.model.QuizletError;

/**
 * MODELS only the list object of the endpoint.
 * @param <MODELS>
 */
public class ModelResponse<MODELS> {
    private QuizletError error;
    private Paging3_0 paging;
    private MODELS models;
    private QuizletAuthData data;

    public QuizletAuthData getAuthData() {
        return data;
    }

    public QuizletError getError() {
        return error;
    }

    public MODELS getModels() {
        return models;
    }

    public Paging3_0 getPaging30() {
        return paging;
    }
}
