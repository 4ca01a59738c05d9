/*
 * Models one term of a set: a word and a definition, plus audio, text-to-speech and image URLs,
 * ids, a rank and a modification time. It has getters only, so values come in by reflection.
 * IQuizletTerm exposes just the word and the definition, and QuizletSet.setTerm uses those two to
 * decide which terms to keep.
 */
package co.syvizo.m.home.quizlet.new_api.model;

import co.syvizo.m.home.quizlet.creator.IQuizletTerm;

public class QuizletTerm implements IQuizletTerm
{

    private long id;
    private int setId;
    /**
     * The empty-string initializers stay in place when a field is absent, as long as the object is
     * built through this class's no-argument constructor, which Gson uses when one exists, so
     * QuizletSet.setTerm can call isEmpty() on word and definition.
     */
    private String word = "";
    private String definition ="";
    private String _wordTtsUrl ="";
    private String _wordSlowTtsUrl ="";
    private String _wordAudioUrl ="";
    private String _definitionTtsUrl ="";
    private String _definitionSlowTtsUrl ="";
    private String _definitionAudioUrl ="";
    private String _imageUrl ="";
    /**
     * The numeric fields start at zero, so a zero id or timestamp cannot be told apart from a
     * missing value.
     */
    private int rank;
    private long lastModified;
    private int wordCustomAudioId;
    private int definitionCustomAudioId;
    private int definitionImageId;



    @Override
    public String getDefinition()
    {
        return this.definition;
    }

    public int getDefinitionCustomAudioId()
    {
        return definitionCustomAudioId;
    }

    public int getDefinitionImageId()
    {
        return definitionImageId;
    }

    public long getId()
    {
        return id;
    }

    public long getLastModified()
    {
        return lastModified;
    }

    public int getRank()
    {
        return rank;
    }

    public int getSetId()
    {
        return setId;
    }

    @Override
    public String getWord()
    {
        return this.word;
    }

    public int getWordCustomAudioId()
    {
        return wordCustomAudioId;
    }

    public String get_definitionAudioUrl()
    {
        return _definitionAudioUrl;
    }

    public String get_definitionSlowTtsUrl()
    {
        return _definitionSlowTtsUrl;
    }

    public String get_definitionTtsUrl()
    {
        return _definitionTtsUrl;
    }

    public String get_imageUrl()
    {
        return _imageUrl;
    }

    public String get_wordAudioUrl()
    {
        return _wordAudioUrl;
    }

    public String get_wordSlowTtsUrl()
    {
        return _wordSlowTtsUrl;
    }

    public String get_wordTtsUrl()
    {
        return _wordTtsUrl;
    }

    @Override
    public String toString()
    {
        return "QuizletTerm{" +
                "id=" + id +
                ", setId=" + setId +
                ", word='" + word + '\'' +
                ", definition='" + definition + '\'' +
                ", _wordTtsUrl='" + _wordTtsUrl + '\'' +
                ", _wordSlowTtsUrl='" + _wordSlowTtsUrl + '\'' +
                ", _wordAudioUrl='" + _wordAudioUrl + '\'' +
                ", _definitionTtsUrl='" + _definitionTtsUrl + '\'' +
                ", _definitionSlowTtsUrl='" + _definitionSlowTtsUrl + '\'' +
                ", _definitionAudioUrl='" + _definitionAudioUrl + '\'' +
                ", _imageUrl='" + _imageUrl + '\'' +
                ", rank=" + rank +
                ", lastModified=" + lastModified +
                ", wordCustomAudioId=" + wordCustomAudioId +
                ", definitionCustomAudioId=" + definitionCustomAudioId +
                ", definitionImageId=" + definitionImageId +
                '}';
    }

}
