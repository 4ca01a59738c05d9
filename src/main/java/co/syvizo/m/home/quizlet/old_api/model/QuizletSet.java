/*
 * Model of one set, exposed through IQuizletSet. Most fields are returned as stored, the creator
 * and term list are held apart from the raw fields, and two getters derive values: the
 * last-modified time, and a creator built from the created_by name when none is set.
 */
package co.syvizo.m.home.quizlet.old_api.model;

import android.support.annotation.Nullable;

import co.syvizo.m.home.quizlet.creator.IQuizletSet;
import co.syvizo.m.home.quizlet.creator.IQuizletTerm;
import co.syvizo.m.home.quizlet.creator.IQuizletUser;

import java.util.ArrayList;
import java.util.List;

public class QuizletSet implements IQuizletSet {

    private int id;
    private String url = "";
    private String title = "";
    private String description = "";
    /**
     * Numeric id of the creator, while created_by holds a name that getCreator and setCreator fall
     * back on.
     */
    private int creator_id;

    private String created_by = "";
    private int term_count;
    private List<Integer> class_ids = new ArrayList<Integer>();

    private long created_date;
    private long modified_date;
    private boolean has_images;

    private String visibility;
    private String editable;

    private boolean has_access;
    private boolean can_edit;
    private String lang_terms;
    private String lang_definitions;

    private int password_use;
    private int password_edit;
    private int access_type;

    /**
     * Special entry, that we set by ourself:
     */
    private QuizletUser creator = new QuizletUser();

    /**
     * Starts empty; getTerms hands out copies of this list.
     */
    private List<QuizletTerm> terms = new ArrayList<>();


    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public long getLastModified() {
        // Uses the creation time only when it is set and the modification time is not; created 100
        // and modified 0 gives 100, while 0 and 0 gives 0.
        if(created_date != 0L && modified_date == 0L) {
            return created_date;
        } else {
            return modified_date;
        }
    }

    @Override
    public int getTermCount() {
        return term_count;
    }

    @Override
    public @Nullable IQuizletUser getCreator() {
        // A missing or unnamed creator is replaced by a new user named from created_by and stored,
        // so the result is never null, though its name is whatever created_by holds.
        if(creator == null || creator.getName() == null || creator.getName().isEmpty()) {
            creator = new QuizletUser();
            creator.setName(created_by);
        }

        return creator;
    }

    @Override
    public void setCreator(String username, String imageUrl) {
        // Always builds a fresh user; the name comes from created_by and the image from imageUrl.
        creator = new QuizletUser();
        creator.setName(created_by);
        creator.setImageUrl(imageUrl);
    }


    @Override
    public String getWordLang() {
        return lang_terms;
    }

    @Override
    public String getDefLang() {
        return lang_definitions;
    }

    @Override
    public List<IQuizletTerm> getTerms() {
        // Returns a new list on each call, so callers can change it without touching the stored
        // list; the term objects themselves are shared.
        List<IQuizletTerm> list = new ArrayList<>();
        list.addAll(terms);
        return list;
    }

    @Override
    public boolean isDeleted() {
        // This model has no deleted flag, so its sets are never treated as deleted, for example in
        // UserSetsResponse.
        return false;
    }

    @Override
    public String toString() {
        return "QuizletSet{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", creator_id=" + creator_id +
                ", created_by='" + created_by + '\'' +
                ", term_count=" + term_count +
                ", created_date=" + created_date +
                ", modified_date=" + modified_date +
                ", has_images=" + has_images +
                ", visibility='" + visibility + '\'' +
                ", editable='" + editable + '\'' +
                ", has_access=" + has_access +
                ", can_edit=" + can_edit +
                ", lang_terms='" + lang_terms + '\'' +
                ", lang_definitions='" + lang_definitions + '\'' +
                ", password_use=" + password_use +
                ", password_edit=" + password_edit +
                ", access_type=" + access_type +
                ", creator=" + creator +
                ", terms=" + terms +
                '}';
    }
}
