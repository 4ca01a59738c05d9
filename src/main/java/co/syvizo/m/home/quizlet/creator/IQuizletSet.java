package co.syvizo.m.home.quizlet.creator;

import java.util.List;

/**
 * A Quizlet set as the app reads it, from either API version (new_api and old_api models).
 */
public interface IQuizletSet
{
    int getId();

    String getUrl();

    String getTitle();

    String getDescription();

    long getLastModified();

    int getTermCount();

    IQuizletUser getCreator();

    void setCreator(String creatorName, String creatorImageUrl);

    String getWordLang();

    String getDefLang();

    List<IQuizletTerm> getTerms();

    boolean isDeleted();
}
