/*
 * Maps a row of "vocabulary_items": one question and one answer, each with a prefix, a postfix and
 * a language id, plus a definition id and a flippable flag. Items are duplicated either with the
 * copy constructor or by going through an Android Parcel. For a Parcel, writeToParcel and the
 * private Parcel constructor must handle the ten own fields, then the id and four inherited
 * timestamp/offset values, in exactly the same order. Knowledge, learning times and the owning
 * pack are not stored here. Each is looked up through a DAO on every call, and these getters are
 * marked @JsonIgnore so they stay out of JSON output.
 */
package co.syvizo.database.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.syvizo.database.dao.VocabularyItemDao;
import co.syvizo.database.dao.VocabularyKnowledgeDao;
import co.syvizo.database.dao.VocabularySectionItemDao;
import co.syvizo.modules.support.vocab.VocabularyRoundVocable;
import co.syvizo.modules.support.vocab.VocabularyStringHelper;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "vocabulary_items")
public class VocabularyItem extends SequentialModelParent implements VocabularyRoundVocable, Parcelable
{

    public static final String ANSWER = "answer";
    @DatabaseField(columnName = ANSWER)
    private String answer;

    @Override
    public String getAnswer()
    {
        return this.answer;
    }

    public static final String ANSWER_LANGUAGE_ID = "answerLanguageId";
    @DatabaseField(columnName = ANSWER_LANGUAGE_ID)
    private int answerLanguageId;

    public static final String ANSWER_PREFIX = "answerPrefix";
    @DatabaseField(columnName = ANSWER_PREFIX)
    private String answerPrefix;

    @Override
    public String getAnswerPrefix()
    {
        return this.answerPrefix;
    }

    public static final String ANSWER_POSTFIX = "answerPostfix";
    @DatabaseField(columnName = ANSWER_POSTFIX)
    private String answerPostfix;

    @Override
    public String getAnswerPostfix()
    {
        return this.answerPostfix;
    }

    public static final String DEFINITION_ID = "definitionId";
    @DatabaseField(columnName = DEFINITION_ID)
    private int definitionId;

    public static final String IS_FLIPPABLE = "isFlippable";
    @DatabaseField(columnName = IS_FLIPPABLE)
    private boolean isFlippable;

    public static final String QUESTION = "question";
    @DatabaseField(columnName = QUESTION)
    private String question;

    @Override
    public String getQuestion()
    {
        return this.question;
    }

    public static final String QUESTION_LANGUAGE_ID = "questionLanguageId";
    @DatabaseField(columnName = QUESTION_LANGUAGE_ID)
    private int questionLanguageId;

    public static final String QUESTION_PREFIX = "questionPrefix";
    @DatabaseField(columnName = QUESTION_PREFIX)
    private String questionPrefix;

    @Override
    public String getQuestionPrefix()
    {
        return this.questionPrefix;
    }

    public static final String QUESTION_POSTFIX = "questionPostfix";
    @DatabaseField(columnName = QUESTION_POSTFIX)
    private String questionPostfix;

    @Override
    public String getQuestionPostfix()
    {
        return this.questionPostfix;
    }

    /**
     * No-argument constructor, available to the ORM and other callers that create empty items
     * before filling the fields.
     */
    public VocabularyItem()
    {

    }

    /**
     * The base-class fields are copied by super(item), and the ten own fields are copied one by
     * one. A new field must be added here as well as to writeToParcel, the Parcel constructor and
     * toString.
     */
    public VocabularyItem(VocabularyItem item)
    {
        super(item);
        this.answer = item.answer;
        this.answerLanguageId = item.answerLanguageId;
        this.answerPrefix = item.answerPrefix;
        this.answerPostfix = item.answerPostfix;
        this.definitionId = item.definitionId;
        this.isFlippable = item.isFlippable;
        this.question = item.question;
        this.questionLanguageId = item.questionLanguageId;
        this.questionPrefix = item.questionPrefix;
        this.questionPostfix = item.questionPostfix;
    }

    public void setQuestionPostfix(String questionPostfix)
    {
        this.questionPostfix = questionPostfix;
    }

    public void setQuestionPrefix(String questionPrefix)
    {
        this.questionPrefix = questionPrefix;
    }

    public void setQuestion(String question)
    {
        this.question = question;
    }

    public void setAnswerPostfix(String answerPostfix)
    {
        this.answerPostfix = answerPostfix;
    }

    public void setAnswerPrefix(String answerPrefix)
    {
        this.answerPrefix = answerPrefix;
    }

    public void setAnswer(String answer)
    {
        this.answer = answer;
    }

    public int getAnswerLanguageId()
    {
        return answerLanguageId;
    }

    public void setAnswerLanguageId(int answerLanguageId)
    {
        this.answerLanguageId = answerLanguageId;
    }

    public int getDefinitionId()
    {
        return definitionId;
    }

    public void setDefinitionId(int definitionId)
    {
        this.definitionId = definitionId;
    }

    public boolean isFlippable()
    {
        return isFlippable;
    }

    public void setFlippable(boolean isFlippable)
    {
        this.isFlippable = isFlippable;
    }

    public int getQuestionLanguageId()
    {
        return questionLanguageId;
    }

    public void setQuestionLanguageId(int questionLanguageId)
    {
        this.questionLanguageId = questionLanguageId;
    }


    /**
     * The arguments are passed in the order the VocabularyOption constructor expects: question,
     * answer, question prefix and postfix, answer prefix and postfix, then this item's id.
     */
    public VocabularyOption getCorrectOption()
    {
        return new VocabularyOption(question, answer, questionPrefix, questionPostfix, answerPrefix, answerPostfix, getId());
    }

    /**
     * Fetches the knowledge record by this item's id on each call.
     */
    @JsonIgnore
    public VocabularyKnowledge getKnowledge()
    {
        return VocabularyKnowledgeDao.findKnowledgeForItemById(this.getId());
    }

    //==============================================================================================
    // Parcelabe Stuff
    //==============================================================================================

    @Override
    public int describeContents()
    {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.answer);
        dest.writeInt(this.answerLanguageId);
        dest.writeString(this.answerPrefix);
        dest.writeString(this.answerPostfix);
        dest.writeInt(this.definitionId);
        // The boolean is written as one byte, 1 or 0, and read back as "not 0" in the Parcel
        // constructor.
        dest.writeByte(isFlippable ? (byte) 1 : (byte) 0);
        dest.writeString(this.question);
        dest.writeInt(this.questionLanguageId);
        dest.writeString(this.questionPrefix);
        dest.writeString(this.questionPostfix);

        // Inherited values follow the own fields: id as int, created time as long, offset as int,
        // synchronized time as long, updated time as long. The reader must use the same types in
        // the same order.
        dest.writeInt(this.getId());
        dest.writeLong(this.getCreatedAtDevice());
        dest.writeInt(this.getLocalTimeOffset());
        dest.writeLong(this.getSynchronizedAt());
        dest.writeLong(this.getUpdatedAtDevice());
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild items from a
     * Parcel.
     */
    public static final Parcelable.Creator<VocabularyItem> CREATOR = new Parcelable.Creator<VocabularyItem>()
    {
        @Override
        public VocabularyItem createFromParcel(Parcel source)
        {
            return new VocabularyItem(source);
        }

        @Override
        public VocabularyItem[] newArray(int size)
        {
            return new VocabularyItem[size];
        }
    };

    /**
     * Reads back in exactly the order writeToParcel wrote. A mismatch in order or type would put
     * values into the wrong fields.
     */
    private VocabularyItem(Parcel in)
    {
        this.answer = in.readString();
        this.answerLanguageId = in.readInt();
        this.answerPrefix = in.readString();
        this.answerPostfix = in.readString();
        this.definitionId = in.readInt();
        this.isFlippable = in.readByte() != 0;
        this.question = in.readString();
        this.questionLanguageId = in.readInt();
        this.questionPrefix = in.readString();
        this.questionPostfix = in.readString();

        this.setId(in.readInt());
        this.setCreatedAt_device(in.readLong());
        this.setLocalTimeOffset(in.readInt());
        this.setSynchronizedAt(in.readLong());
        this.setUpdatedAt_device(in.readLong());
    }

    @Override
    public String toString()
    {
        // Own fields are listed first, then the base class's toString is appended after the
        // closing brace.
        return "VocabularyItem{" +
                "answer='" + answer + '\'' +
                ", answerLanguageId=" + answerLanguageId +
                ", answerPrefix='" + answerPrefix + '\'' +
                ", answerPostfix='" + answerPostfix + '\'' +
                ", definitionId=" + definitionId +
                ", isFlippable=" + isFlippable +
                ", question='" + question + '\'' +
                ", questionLanguageId=" + questionLanguageId +
                ", questionPrefix='" + questionPrefix + '\'' +
                ", questionPostfix='" + questionPostfix + '\'' +
                '}' + super.toString();
    }

    /**
     * Null-tolerant wrapper for messages: a null item gives the text "item = NULL" instead of
     * throwing.
     */
    public static String toExceptionString(VocabularyItem item)
    {
        if (item == null)
        {
            return "item = NULL";
        }
        else
        {
            return item.toString();
        }
    }

    @JsonIgnore
    public boolean isLearned()
    {
        // An item counts as learned only when the stored learning time is greater than 0. A
        // returned 0, or any negative value, gives false.
        return (0 < VocabularyItemDao.getTimeOfLearningById(this.getId()));
    }

    @JsonIgnore
    public long getLearnedSince()
    {
        // Returns the raw value from VocabularyItemDao, so it holds the same value that isLearned
        // compares with 0.
        return VocabularyItemDao.getTimeOfLearningById(this.getId());
    }

    @JsonIgnore
    public long getFirstTimeSolved()
    {
        return VocabularyItemDao.getFirstTimeSolvedById(this.getId());
    }

    @JsonIgnore
    public int getPackId()
    {
        // -1 stands for "no pack found", because the DAO lookup can return null.
        Pack pack = VocabularySectionItemDao.tryFindPackForItem(this);
        return (pack != null) ? pack.getId() : -1;
    }

    public String getItemAnswer()
    {
        // Builds the display string through VocabularyStringHelper, passing the whole item;
        // getItemQuestion below does the same for the question.
        return VocabularyStringHelper.getConcatenatedAnswer(this);
    }

    public String getItemQuestion()
    {
        return VocabularyStringHelper.getConcatenatedQuestion(this);
    }

}
