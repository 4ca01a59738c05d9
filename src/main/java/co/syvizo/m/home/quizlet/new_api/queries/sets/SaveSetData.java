/*
 * Turns a fetched IQuizletSet into a save body. It copies the set's text fields and URL, keeps the
 * set's id for the request path, sets readyToCreate to false and stamps the publish time.
 */
package co.syvizo.m.home.quizlet.new_api.queries.sets;

import co.syvizo.m.home.quizlet.creator.IQuizletSet;

public class SaveSetData extends PopulateSetData {

    private final int id;

    public SaveSetData(IQuizletSet set, int termCount) {
        super(set.getTitle(), set.getDescription(), set.getWordLang(), set.getDefLang(), termCount);
        id = set.getId();
        this.set_webUrl(set.getUrl());
        this.setReadyToCreate(false);
        this.setCreationSource(3);
        this.setLastModified(set.getLastModified());
        this.setPublishedTimestamp(System.currentTimeMillis());
    }

    public int getId() {
        return id;
    }

}
