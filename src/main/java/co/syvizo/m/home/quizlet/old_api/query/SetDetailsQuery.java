/*
 * Fetches a single set by its numeric id through the shared 2.0 query base and turns the JSON
 * reply into a QuizletSet for the caller. execute stores the callback and hands the relative path
 * to the base, which later calls back into onResponse with the body or onFailure with the error.
 * Both paths end by reporting to the stored callback.
 */
package co.syvizo.m.home.quizlet.old_api.query;

import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.creator.IQuizletSet;
import co.syvizo.m.home.quizlet.old_api.Abstract2_0Query;
import co.syvizo.m.home.quizlet.old_api.model.QuizletSet;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import okhttp3.Call;

public class SetDetailsQuery extends Abstract2_0Query<IQuizletSet> {

    /**
     * Set id used as the final path segment of the request.
     */
    private final int setId;
    private QueryCallback<IQuizletSet> callback;

    public SetDetailsQuery(int setId) {
        this.setId = setId;
    }

    /**
     * Builds a relative path only. For example, id 42 gives "sets/42".
     */
    private String buildUrl() {
        return "sets/" + this.setId;
    }

    @Override
    public void enqueue(boolean additional) {
        this.enqueueQueryAsync(additional);
    }

    @Override
    public void execute(QueryCallback<IQuizletSet> callback) {
        // The callback has to be stored before the request starts, because onResponse and
        // onFailure both read it and would hit a null field otherwise.
        this.callback = callback;
        this.execute(this.buildUrl());
    }

    @Override
    protected void onFailure(@Nullable Call call, Exception e) {
        // The error is logged and reported, and the caller only gets a bare failure with no
        // detail.
        ExceptionHandler.logAndSendException(e);
        this.callback.onFailure();
    }

    @Override
    protected void onResponse(String body) {
        // A null body, a body Gson parses to null (such as an empty string or the literal null),
        // and malformed JSON all lead to onFailure. Only a non-null QuizletSet reaches onSuccess.
        if(body != null){
            try{
                Gson gson = new Gson();
                QuizletSet set = gson.fromJson(body, QuizletSet.class);
                if(set != null){
                    this.callback.onSuccess(set);
                    return;
                }
            }
            catch (JsonSyntaxException e){
                ExceptionHandler.logAndSendException(e);
                this.callback.onFailure();
            }
        }
        this.callback.onFailure();
    }
}
