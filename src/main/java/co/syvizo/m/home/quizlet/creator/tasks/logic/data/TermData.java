package co.syvizo.m.home.quizlet.creator.tasks.logic.data;

/**
 * One term to upload: the word and its definition.
 */
public class TermData
{
    public final String word;
    public final String def;

    public TermData(String word, String def)
    {
        this.word = word;
        this.def = def;
    }
}
