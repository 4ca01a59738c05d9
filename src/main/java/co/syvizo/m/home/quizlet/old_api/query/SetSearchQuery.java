/*
 * Runs a text search for sets through the shared 2.0 query base and hands the matches to the
 * caller as a list of IQuizletSet. The constructor fixes the page size, execute stores the
 * callback and starts the request, and the base then calls onResponse or onFailure. The JSON body
 * is parsed into a SetSearchResponse wrapper whose sets list becomes the result.
 */
package co.syvizo.m.home.quizlet.old_api.query;

import android.net.Uri;
import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.creator.IQuizletSet;
import co.syvizo.m.home.quizlet.old_api.Abstract2_0Query;
import co.syvizo.m.home.quizlet.old_api.response.SetSearchResponse;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SetSearchQuery extends Abstract2_0Query<List<IQuizletSet>> {

    /**
     * Raw search text as the user typed it. It is encoded only when the URL is built.
     */
    private final String input;
    private QueryCallback<List<IQuizletSet>> callback;

    public SetSearchQuery(String input) {
        this.input = input;
        // Passes 50 to the base's setPerPage, so each request asks for up to 50 results.
        this.setPerPage(50);
    }

    private String buildUrl() {
        // Uri.encode percent-escapes the input so spaces and symbols cannot break the query
        // string. For example, "hello world" becomes
        // "search/sets?q=hello%20world&include[set][]=creator". The include parameter is appended
        // unencoded.
        return "search/sets?q=" + Uri.encode(this.input) + "&include[set][]=creator";
    }

    @Override
    public void enqueue(boolean additional) {
        this.enqueueQueryAsync(additional);
    }

    @Override
    public void execute(QueryCallback<List<IQuizletSet>> callback) {
        // The callback must be set before the base request runs, since both result handlers read
        // it.
        this.callback = callback;
        this.execute(this.buildUrl());
    }

    @Override
    protected void onFailure(@Nullable Call call, Exception e) {
        ExceptionHandler.logAndSendException(e);
        this.callback.onFailure();
    }

    @Override
    protected void onResponse(String body) {
        if(body != null){
            try{
                Gson gson = new Gson();
                SetSearchResponse setSearchResponse = gson.fromJson(body, SetSearchResponse.class);
                // A missing wrapper or a null sets list is treated as a failure. An empty list
                // still counts as success.
                if(setSearchResponse != null && setSearchResponse.getSets() != null){
                    // The list is copied into a new one because List<QuizletSet> cannot be passed
                    // where List<IQuizletSet> is expected, even though each element is an
                    // IQuizletSet.
                    List<IQuizletSet> outputList = new ArrayList<>();
                    outputList.addAll(setSearchResponse.getSets());
                    this.callback.onSuccess(outputList);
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
