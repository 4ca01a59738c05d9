/*
 * Sends all of a set's terms in one request to the "terms" path and returns the server's term
 * list. The constructor copies the given PopulateTerm list into a BodyDataList. execute picks PUT
 * when the set already exists and POST otherwise, sets that list as the JSON body and asks for a
 * QResponses<TermListResponse>. onResponse passes the whole returned list to the callback. A null
 * response, a null payload or an empty list ends in onFailure.
 */
package co.syvizo.m.home.quizlet.new_api.queries.terms;

import android.support.annotation.Nullable;

import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.creator.IQuizletTerm;
import co.syvizo.m.home.quizlet.new_api.queries.Abstract3_1Query;
import co.syvizo.m.home.quizlet.new_api.queries.AbstractBodyData;
import co.syvizo.m.home.quizlet.new_api.queries.BodyDataList;
import co.syvizo.m.home.quizlet.new_api.response.QResponses;
import co.syvizo.m.home.quizlet.new_api.response.term.TermListResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class AddTermsToSet31Query extends Abstract3_1Query<TermListResponse, List<IQuizletTerm>> {

    private QueryCallback<List<IQuizletTerm>> callback;
    private final BodyDataList<PopulateTerm> body;
    /**
     * Chosen by the caller. It decides only the HTTP method, while the path and body stay the
     * same.
     */
    private final boolean doesSetExist;

    public AddTermsToSet31Query(List<PopulateTerm> terms, boolean doesSetExist) {
        this.doesSetExist = doesSetExist;
        body = new BodyDataList<PopulateTerm>();
        // Copies the terms one by one, so later changes to the caller's list are not seen. An
        // empty list yields an empty body list.
        for (PopulateTerm term : terms) {
            body.add(term);
        }

    }

    @Override
    public void execute(QueryCallback<List<IQuizletTerm>> callback) {
        this.callback = callback;
        // existing sets are updated, new ones are created
        if(doesSetExist) {
            setRequestType(RequestType.PUT);
        } else {
            setRequestType(RequestType.POST);
        }
        // Unlike the set queries, the method is set separately, and this one-argument form only
        // supplies the body.
        setBodyJson(body.toJson());
        Type root = new TypeToken<QResponses<TermListResponse>>(){}.getType();
        execute("terms", root);
    }

    @Override
    protected void onResponse(QResponses<TermListResponse> response) {
        TermListResponse listResponse;

        if (response != null && (listResponse = response.getResponse()) != null) {
            List<IQuizletTerm> list = listResponse.getTerms();
            if (!list.isEmpty()) {
                // The full list is handed on, not just its first entry.
                this.callback.onSuccess(list);
                return;
            }
        }

        this.onFailure(response, null);
    }

    @Override
    protected void onFailure(@Nullable QResponses<TermListResponse> response, Exception e) {
        this.callback.onFailure();
    }

    /**
     * Body for one term. setId links the term to its set, and the caller supplies the rank for
     * each term.
     */
    public static class PopulateTerm extends AbstractBodyData {

        private final String definition;
        private String definitionCustomAudioId = null;
        private String definitionImageId = null;
        private final int setId;
        private final String word;
        private boolean isPlaying = false;
        private String wordCustomAudioId = null;
        private String definitionTtsUrl = null;
        private String wordTtsUrl = null;
        private final int rank;
        /**
         * These final fields are fixed at null and can never be given a value.
         */
        private final String _definitionAudioUrl = null;
        private final String definitionImageCode = null;
        private final String _imageUrl = null;
        private final String _wordAudioUrl = null;

        public PopulateTerm(int setId, int rank, String word, String definition) {
            this.definition = definition;
            this.setId = setId;
            this.word = word;
            this.rank = rank;
        }

    }

}
