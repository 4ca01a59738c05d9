/*
 * Models a study set and exposes it through IQuizletSet: metadata from its scalar fields, plus a
 * creator and a list of terms. Scalar fields are filled by reflection, since there are no setters
 * for them, while creator and terms can also be set in code through setCreator and setTerm.
 * getLastModified falls back to the published time, and getTermCount reports the stored numTerms
 * rather than the size of the terms list.
 */
package co.syvizo.m.home.quizlet.new_api.model;

import co.syvizo.m.home.quizlet.creator.IQuizletSet;
import co.syvizo.m.home.quizlet.creator.IQuizletTerm;
import co.syvizo.m.home.quizlet.creator.IQuizletUser;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class QuizletSet implements IQuizletSet
{
    private int id;
    private int parentId;
    private int creatorId;
    private long timestamp;
    private long lastModified;
    private long publishedTimestamp;
    private String wordLang;
    private String defLang;
    private String title;
    private String description;
    private int numTerms;
    private boolean hasImages;
    private int creationSource;
    private int privacyLockStatus;
    private String _webUrl;
    private boolean passwordUse;
    private boolean passwordEdit;
    private boolean isDeleted;
    private int accessType;

    @Expose
    private IQuizletUser creator;
    @Expose
    private List<IQuizletTerm> terms = new ArrayList<>();

    public int getAccessType()
    {
        return accessType;
    }

    public int getCreationSource()
    {
        return creationSource;
    }

    @Override
    public String getDefLang()
    {
        return defLang;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    @Override
    public int getId()
    {
        return id;
    }

    public int getParentId()
    {
        return parentId;
    }

    public int getPrivacyLockStatus()
    {
        return privacyLockStatus;
    }

    public long getPublishedTimestamp()
    {
        return publishedTimestamp;
    }

    @Override
    public List<IQuizletTerm> getTerms()
    {
        return this.terms;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public String getUrl()
    {
        return _webUrl;
    }

    @Override
    public String getWordLang()
    {
        return wordLang;
    }

    @Override
    public boolean isDeleted()
    {
        return isDeleted;
    }

    public boolean isHasImages()
    {
        return hasImages;
    }

    public int getCreatorId()
    {
        return creatorId;
    }

    public void setCreator(IQuizletUser creator)
    {
        this.creator = creator;
    }

    @Override
    public IQuizletUser getCreator()
    {
        return creator;
    }

    public String get_webUrl()
    {
        return _webUrl;
    }

    public boolean isPasswordEdit()
    {
        return passwordEdit;
    }

    public boolean isPasswordUse()
    {
        return passwordUse;
    }

    @Override
    public long getLastModified()
    {
        // Zero is read as never modified. For example, lastModified 0 with publishedTimestamp 1500
        // returns 1500, while lastModified 1600 returns 1600.
        if (this.lastModified == 0)
        {
            return this.publishedTimestamp;
        }
        else
        {
            return this.lastModified;
        }
    }

    @Override
    public int getTermCount()
    {
        // This is the count as read into numTerms, not terms.size(). After setTerm drops empty
        // entries, or before any terms are loaded, the two can differ, and toString reports the
        // list size as termCount.
        return this.numTerms;
    }

    public int getNumTerms()
    {
        return numTerms;
    }

    @Override
    public void setCreator(String creatorName, String creatorImageUrl)
    {
        // The creator built here has only its name and image URL; its id stays 0 and its other
        // fields keep their defaults.
        QuizletUser creatorUser = new QuizletUser();
        creatorUser.set_imageUrl(creatorImageUrl);
        creatorUser.setUsername(creatorName);
        this.creator = creatorUser;
    }

    /**
     * Set terms from a list of QuizletTerms.<br>
     * If the term's word or definition is empty, it will be left out!
     */
    public void setTerm(List<QuizletTerm> terms)
    {
        // Terms are appended without clearing the list, so calling this twice adds both batches.
        // For example, three terms where one has an empty definition add two.
        for (QuizletTerm iQuizletTerm : terms)
        {
            if (!iQuizletTerm.getWord().isEmpty() && !iQuizletTerm.getDefinition().isEmpty())
            {
                this.terms.add(iQuizletTerm);
            }
        }
    }

    @Override
    public String toString()
    {
        return "QuizletSet{" +
                "id=" + id +
                ", parentId=" + parentId +
                ", creatorId=" + creatorId +
                ", timestamp=" + timestamp +
                ", lastModified=" + lastModified +
                ", publishedTimestamp=" + publishedTimestamp +
                ", wordLang='" + wordLang + '\'' +
                ", defLang='" + defLang + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", numTerms=" + numTerms +
                ", hasImages=" + hasImages +
                ", creationSource=" + creationSource +
                ", privacyLockStatus=" + privacyLockStatus +
                ", _webUrl='" + _webUrl + '\'' +
                ", passwordUse=" + passwordUse +
                ", passwordEdit=" + passwordEdit +
                ", accessType=" + accessType +
                ", creator=" + creator +
                ", termCount=" + terms.size() +
                "}";
    }


}
