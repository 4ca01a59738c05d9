package co.syvizo.m.home.quizlet.creator.tasks.logic.data;

import java.util.List;

/**
 * What UploadSetLogic sends to Quizlet for a new set: its details and its terms.
 */
public class UploadSetData
{
    public final String title;
    public final String descr;
    public final String wordLang;
    public final String defLang;
    public final List<TermData> terms;

    public UploadSetData(String title, String descr, String wordLang, String defLang, List<TermData> terms)
    {
        this.title = title;
        this.descr = descr;
        this.wordLang = wordLang;
        this.defLang = defLang;
        this.terms = terms;
    }
}
