/*
 * Stores one answer option for a vocabulary round in the vocabulary_options table. Each option
 * holds question and answer text, each with prefix and postfix parts, a similarity score for each
 * side and two item ids. Options are created empty for ORMLite, copied field by field, or built
 * from text parts and a source item id, and they travel between Android components as Parcelables.
 * getOptionAnswer and getOptionQuestion pass the whole option to VocabularyStringHelper with the
 * round's flip flag, inverted for the question, so the two return opposite sides for the same
 * round.
 */
package co.syvizo.database.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.syvizo.modules.support.vocab.VocabularyRoundVocable;
import co.syvizo.modules.support.vocab.VocabularyStringHelper;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "vocabulary_options")
public class VocabularyOption extends SequentialModelParent implements VocabularyRoundVocable, Parcelable {

    @DatabaseField(columnName = "answer")
    private String answer;

    @DatabaseField(columnName = "answerPrefix")
    private String answerPrefix;

    @DatabaseField(columnName = "answerPostfix")
    private String answerPostfix;

    /**
     * The text-based constructor leaves this at 0 until setAnswerSimilarity is called.
     */
    @DatabaseField(columnName = "answerSimilarity")
    private float answerSimilarity;

    /**
     * The text-based constructor does not set this, so it stays 0 for options built that way.
     */
    @DatabaseField(columnName = "forItemId")
    private int forItemId;

    @DatabaseField(columnName = "question")
    private String question;

    @DatabaseField(columnName = "questionPrefix")
    private String questionPrefix;

    @DatabaseField(columnName = "questionPostfix")
    private String questionPostfix;

    /**
     * The text-based constructor leaves this at 0 until setQuestionSimilarity is called.
     */
    @DatabaseField(columnName = "questionSimilarity")
    private float questionSimilarity;

    /**
     * Indexed column, so queries that filter on sourceItemId can use the index.
     */
    @DatabaseField(columnName = "sourceItemId", index = true)
    private int sourceItemId;

    public VocabularyOption() {
    }

    /**
     * Copy constructor: super(other) copies the parent's fields, then every field of this class is
     * copied. The strings are shared references, which is harmless because String is immutable.
     */
    public VocabularyOption(VocabularyOption other) {
        super(other);

        this.question  = other.question;
        this.answer = other.answer;
        this.questionPrefix = other.questionPrefix;
        this.questionPostfix = other.questionPostfix;
        this.answerPrefix = other.answerPrefix;
        this.answerPostfix = other.answerPostfix;
        this.sourceItemId = other.sourceItemId;
        this.forItemId = other.forItemId;
        this.questionSimilarity = other.questionSimilarity;
        this.answerSimilarity = other.answerSimilarity;
    }

    /**
     * Builds an option from text parts. forItemId and both similarities stay 0, and the parent
     * fields keep their defaults until set.
     */
    public VocabularyOption (String question, String answer,
                             String questionPrefix, String questionPostfix,
                             String answerPrefix, String answerPostfix,
                             int sourceItemId) {
        this.question = question;
        this.answer = answer;
        this.questionPrefix = questionPrefix;
        this.questionPostfix = questionPostfix;
        this.answerPrefix = answerPrefix;
        this.answerPostfix = answerPostfix;
        this.sourceItemId = sourceItemId;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerPrefix() {
        return answerPrefix;
    }

    public String getAnswerPostfix() {
        return answerPostfix;
    }


    public String getQuestion() {
        return question;
    }

    public String getQuestionPrefix() {
        return questionPrefix;
    }

    public String getQuestionPostfix() {
        return questionPostfix;
    }

    public void setQuestionPostfix(String questionPostfix) {
        this.questionPostfix = questionPostfix;
    }

    public void setQuestionPrefix(String questionPrefix) {
        this.questionPrefix = questionPrefix;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswerPostfix(String answerPostfix) {
        this.answerPostfix = answerPostfix;
    }

    public void setAnswerPrefix(String answerPrefix) {
        this.answerPrefix = answerPrefix;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public float getAnswerSimilarity() {
        return answerSimilarity;
    }

    public void setAnswerSimilarity(float answerSimilarity) {
        this.answerSimilarity = answerSimilarity;
    }

    public int getForItemId() {
        return forItemId;
    }

    public void setForItemId(int forItemId) {
        this.forItemId = forItemId;
    }

    public float getQuestionSimilarity() {
        return questionSimilarity;
    }

    public void setQuestionSimilarity(float questionSimilarity) {
        this.questionSimilarity = questionSimilarity;
    }

    public int getSourceItemId() {
        return sourceItemId;
    }

    public void setSourceItemId(int sourceItemId) {
        this.sourceItemId = sourceItemId;
    }


    /**
     * Column names for ORMLite queries. Each equals the columnName of the matching field above.
     */
    public static final String ANSWER = "answer";
    public static final String ANSWER_PREFIX = "answerPrefix";
    public static final String ANSWER_POSTFIX = "answerPostfix";
    public static final String ANSWER_SIMILARITY = "answerSimilarity";
    public static final String FOR_ITEM_ID = "forItemId";
    public static final String QUESTION = "question";
    public static final String QUESTION_PREFIX = "questionPrefix";
    public static final String QUESTION_POSTFIX = "questionPostfix";
    public static final String QUESTION_SIMILARITY = "questionSimilarity";
    public static final String SOURCE_ITEM_ID = "sourceItemId";

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes this class's fields and then the parent's id and timestamp values, and the private
     * Parcel constructor must read them in exactly this order. writeString accepts null, so a
     * missing prefix or postfix comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.answer);
        dest.writeString(this.answerPrefix);
        dest.writeString(this.answerPostfix);
        dest.writeFloat(this.answerSimilarity);
        dest.writeInt(this.forItemId);
        dest.writeString(this.question);
        dest.writeString(this.questionPrefix);
        dest.writeString(this.questionPostfix);
        dest.writeFloat(this.questionSimilarity);
        dest.writeInt(this.sourceItemId);
        dest.writeInt(this.getId());
        dest.writeLong(this.getCreatedAtDevice());
        dest.writeInt(this.getLocalTimeOffset());
        dest.writeLong(this.getSynchronizedAt());
        dest.writeLong(this.getUpdatedAtDevice());
    }

    /**
     * Mirrors the order of writeToParcel field for field, and restores the parent's values through
     * their setters.
     */
    private VocabularyOption(Parcel in) {
        this.answer = in.readString();
        this.answerPrefix = in.readString();
        this.answerPostfix = in.readString();
        this.answerSimilarity = in.readFloat();
        this.forItemId = in.readInt();
        this.question = in.readString();
        this.questionPrefix = in.readString();
        this.questionPostfix = in.readString();
        this.questionSimilarity = in.readFloat();
        this.sourceItemId = in.readInt();

        this.setId(in.readInt());
        this.setCreatedAt_device(in.readLong());
        this.setLocalTimeOffset(in.readInt());
        this.setSynchronizedAt(in.readLong());
        this.setUpdatedAt_device(in.readLong());
    }

    /**
     * Lets Android rebuild options from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<VocabularyOption> CREATOR = new Parcelable.Creator<VocabularyOption>() {
        public VocabularyOption createFromParcel(Parcel source) {
            return new VocabularyOption(source);
        }

        public VocabularyOption[] newArray(int size) {
            return new VocabularyOption[size];
        }
    };

    /**
     * Passes the flip flag unchanged, while getOptionQuestion passes its negation. For
     * flippedRound false, the answer side uses false and the question side uses true.
     */
    public String getOptionAnswer(boolean flippedRound) {
        return VocabularyStringHelper.getConcatenatedVocabularyOfAnOptionDependOnFlipped(flippedRound, this);
    }

    public String getOptionQuestion(boolean flippedRound) {

        return VocabularyStringHelper.getConcatenatedVocabularyOfAnOptionDependOnFlipped(!flippedRound, this);
    }
}
