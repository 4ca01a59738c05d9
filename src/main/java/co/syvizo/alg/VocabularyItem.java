/*
 * Maps one row of the vocabulary_items table through ORMLite: a question and an answer, each with
 * prefix, postfix and language id, plus a flippable flag and author and content kind codes. Every
 * question/answer getter and setter asks AuthorAndContentKindLogic.shouldSwitch with the stored
 * kind codes. When it answers true, answer accessors read and write the question columns and
 * question accessors the answer columns, so callers see swapped roles while toString and
 * createCorrectOption use the columns as stored. Pack and knowledge are fetched through DAOs on
 * each call and throw when absent. Items pass between screens as Jackson JSON inside an Intent,
 * and extraction reloads the row by id.
 */
package co.syvizo.alg;

import android.content.Intent;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.intents.IntentPackable;
import co.syvizo.a.log.ConstantsNewlines;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.log.misc.UybStringBuilder;
import co.syvizo.a.util.VocabularyUtils;
import co.syvizo.alg.exceptions.NullKnowledgeInItemException;
import co.syvizo.alg.misc.AuthorAndContentKindLogic;
import co.syvizo.alg.options.VocabularyOption;
import co.syvizo.m.checkpoints.data.CheckpointDeclinedFlags;
import co.syvizo.m.database.exceptions.NullPackException;
import co.syvizo.m.database.model.SequentialModelParent;
import co.syvizo.m.database.model.VerifiableObject;
import co.syvizo.m.getpacks.data.core.AuthorKind;
import co.syvizo.m.getpacks.data.core.ContentKind;
import co.syvizo.m.getpacks.data.core.Pack;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Simple item holding a question/answer structure
 */
@DatabaseTable(tableName = "vocabulary_items")
public class VocabularyItem extends SequentialModelParent implements VerifiableObject, IntentPackable {

    private final static LLog LOG = LLogImpl.getLogger(VocabularyItem.class);

    // ----------------------------------
    // Constants
    // ----------------------------------

    public static final boolean DO_NOT_FLIP = false;

    /*
     * The column names regard the question as what is asked, and the answer as what must be given.
     */
    public static final String ANSWER = "answer";
    /**
     * These constants are also the ORMLite columnName values of the fields below, so changing one
     * changes which stored column the field maps to.
     */
    public static final String ANSWER_LANGUAGE_ID = "answerLanguageId";
    public static final String ANSWER_PREFIX = "answerPrefix";
    public static final String ANSWER_POSTFIX = "answerPostfix";

    public static final String IS_FLIPPABLE = "isFlippable";

    public static final String QUESTION = "question";
    public static final String QUESTION_LANGUAGE_ID = "questionLanguageId";
    public static final String QUESTION_PREFIX = "questionPrefix";
    public static final String QUESTION_POSTFIX = "questionPostfix";

    @Deprecated
    public static final String DEFINITION_ID = "definitionId";

    public static final String AUTHOR_KIND = "authorKind";
    public static final String CONTENT_KIND = "contentKind";


    // ----------------------------------
    // Class Fields
    // ----------------------------------

    @DatabaseField(columnName = ANSWER)
    private String answer;

    @DatabaseField(columnName = ANSWER_LANGUAGE_ID)
    private int answerLanguageId;

    @DatabaseField(columnName = ANSWER_PREFIX)
    private String answerPrefix;

    @DatabaseField(columnName = ANSWER_POSTFIX)
    private String answerPostfix;

    @DatabaseField(columnName = IS_FLIPPABLE)
    private boolean isFlippable;

    @DatabaseField(columnName = QUESTION)
    private String question;

    @DatabaseField(columnName = QUESTION_LANGUAGE_ID)
    private int questionLanguageId;

    @DatabaseField(columnName = QUESTION_PREFIX)
    private String questionPrefix;

    @DatabaseField(columnName = QUESTION_POSTFIX)
    private String questionPostfix;

    @Deprecated
    @DatabaseField(columnName = DEFINITION_ID)
    private int definitionId;

    /**
     * Raw int codes: getAuthorKind and getContentKind decode them through fromInt, while
     * shouldSwitch receives the raw ints on every question/answer access, so these two fields
     * decide which columns every accessor uses.
     */
    @DatabaseField(canBeNull = true, columnName = AUTHOR_KIND)
    private int authorKind;

    @DatabaseField(canBeNull = true, columnName = CONTENT_KIND)
    private int contentKind;

    // ----------------------------------
    // Factory methods used by models
    // ----------------------------------

    public boolean isLanguage() {
        return this.getContentKind() == ContentKind.Language;
    }

    public boolean isFlippable() {
        return isFlippable;
    }

    /**
     * Built from the raw columns and raw kind codes, not from the switched getters, so a swap
     * decided by shouldSwitch is not applied here; the item's id links the option back to this
     * row.
     */
    public VocabularyOption createCorrectOption() {
        LOG.fCall("createCorrectOption");
        return new VocabularyOption(answerPrefix, answer, answerPostfix, questionPrefix, question, questionPostfix, this.getId(), authorKind, contentKind);
    }

    // ----------------------------------
    // Helpers
    // ----------------------------------

    @JsonIgnore
    public String getAnswerWithPreAndPostfix() {
        // Goes through the switched getters, so on a swapped item this merges the question-column
        // prefix, text and postfix; @JsonIgnore keeps this derived value out of the Intent JSON.
        return VocabularyUtils.merge(this.getAnswerPrefix(), this.getAnswer(), this.getAnswerPostfix());
    }

    @JsonIgnore
    public String getQuestionWithPreAndPostfix() {
        return VocabularyUtils.merge(this.getQuestionPrefix(), this.getQuestion(), this.getQuestionPostfix());
    }


    public ContentKind getContentKind() {
        return ContentKind.fromInt(contentKind, this);
    }

    public AuthorKind getAuthorKind() {
        return AuthorKind.fromInt(authorKind, this);
    }

    /*
     * Other helpers
     */

    /**
     * @return The String which should be delivered to the TTS
     */
    public String getTtsText() {
        // Same merge as getAnswerWithPreAndPostfix, so speech follows the switched answer view,
        // and getTtsLanguage pairs it with the switched answer language id.
        return VocabularyUtils.merge(this.getAnswerPrefix(), this.getAnswer(), this.getAnswerPostfix());
    }

    /**
     * @return The Language id which should be delivered to the TTS
     */
    public int getTtsLanguage() {
        return this.getAnswerLanguageId();
    }

    // ----------------------------------
    // Getter
    // ----------------------------------

    public int getAnswerLanguageId() {
        // Example: if shouldSwitch returns true for the stored kinds, a row with
        // questionLanguageId 3 and answerLanguageId 7 reports 3 here and 7 from
        // getQuestionLanguageId.
        boolean shouldSwitch = AuthorAndContentKindLogic.shouldSwitch(
                authorKind,
                contentKind,
                this);


        return (shouldSwitch) ? questionLanguageId : answerLanguageId;

    }

    /**
     * Writes through the same mapping as the getter, so the value reads back from
     * getAnswerLanguageId only while authorKind and contentKind stay unchanged; set the kinds
     * first, because changing them later re-routes every accessor to the other columns.
     */
    public void setAnswerLanguageId(int answerLanguageId){
        boolean shouldSwitch = AuthorAndContentKindLogic.shouldSwitch(
                authorKind,
                contentKind,
                this
        );

        if(shouldSwitch){
            this.questionLanguageId = answerLanguageId;
        } else {
            this.answerLanguageId = answerLanguageId;
        }
    }

    public int getQuestionLanguageId() {
        boolean shouldSwitch = AuthorAndContentKindLogic.shouldSwitch(
                authorKind,
                contentKind,
                this);


        return (shouldSwitch) ? answerLanguageId : questionLanguageId;
    }

    public void setQuestionLanguageId(int questionLanguageId){
        boolean shouldSwitch = AuthorAndContentKindLogic.shouldSwitch(
                authorKind,
                contentKind,
                this
        );

        if(shouldSwitch){
            this.answerLanguageId = questionLanguageId;
        } else {
            this.questionLanguageId = questionLanguageId;
        }
    }

    public String getAnswer() {
        return (AuthorAndContentKindLogic.shouldSwitch(authorKind, contentKind, this)) ? question : answer;
    }

    /**
     * Mirrors getAnswer: when switched, the text lands in the question column.
     */
    public void setAnswer(String answer){
        if(AuthorAndContentKindLogic.shouldSwitch(authorKind, contentKind, this)){
            this.question = answer;
        } else {
            this.answer = answer;
        }
    }

    public String getAnswerPrefix() {
        return (AuthorAndContentKindLogic.shouldSwitch(authorKind, contentKind, this)) ? questionPrefix : answerPrefix;
    }

    public void setAnswerPrefix(String answerPrefix){
        if(AuthorAndContentKindLogic.shouldSwitch(authorKind, contentKind, this)) {
            this.questionPrefix = answerPrefix;
        } else {
            this.answerPrefix = answerPrefix;
        }
    }

    /**
     * Each setter applies the switch, but together they cover all four prefix and postfix columns,
     * so all four become empty strings whichever way shouldSwitch decides.
     */
    public void setPreAndPostfixEmpty() {
        this.setAnswerPrefix("");
        this.setAnswerPostfix("");
        this.setQuestionPrefix("");
        this.setQuestionPostfix("");
    }

    public String getAnswerPostfix() {
        return (AuthorAndContentKindLogic.shouldSwitch(authorKind, contentKind, this)) ? questionPostfix :  answerPostfix;
    }

    public void setAnswerPostfix(String answerPostfix){
        if(AuthorAndContentKindLogic.shouldSwitch(authorKind, contentKind, this)) {
            this.questionPostfix = answerPostfix;
        } else {
            this.answerPostfix = answerPostfix;
        }
    }

    public String getQuestion() {
        return (AuthorAndContentKindLogic.shouldSwitch(authorKind, contentKind, this)) ? answer : question;
    }

    public void setQuestion(String question){
        if(AuthorAndContentKindLogic.shouldSwitch(authorKind, contentKind, this)) {
            this.answer = question;
        } else {
            this.question = question;
        }
    }

    public String getQuestionPrefix() {
        return (AuthorAndContentKindLogic.shouldSwitch(authorKind, contentKind, this)) ? answerPrefix : questionPrefix;
    }

    public void setQuestionPrefix(String questionPrefix){
        if(AuthorAndContentKindLogic.shouldSwitch(authorKind, contentKind, this)){
            this.answerPrefix = questionPrefix;
        } else {
            this.questionPrefix = questionPrefix;
        }
    }

    public String getQuestionPostfix() {
        return (AuthorAndContentKindLogic.shouldSwitch(authorKind, contentKind, this)) ? answerPostfix : questionPostfix;
    }

    public void setQuestionPostfix(String questionPostfix){
        if(AuthorAndContentKindLogic.shouldSwitch(authorKind, contentKind, this)) {
            this.answerPostfix = questionPostfix;
        } else {
            this.questionPostfix = questionPostfix;
        }
    }


    // ----------------------------------
    // Setter
    // ----------------------------------

    public void setAuthorKind(int authorKind) {
        this.authorKind = authorKind;
    }

    /**
     * Copies the pack's kinds as int codes; call this before the question/answer setters, since
     * they route by these codes.
     */
    public void setAuthorAndContentKindFrom(Pack pack) {
        setAuthorKind(pack.getAuthorKind().getValue());
        setContentKind(pack.getContentKind().getValue());
    }


    public void setContentKind(int contentKind) {
        this.contentKind = contentKind;
    }

    public void setIsFlippable(boolean isFlippable) {
        this.isFlippable = isFlippable;
    }

    /**
     * Fetches knowledge afresh through getKnowledge, so this and set throw
     * NullKnowledgeInItemException when no knowledge row exists for the item's id.
     */
    public void clear(CheckpointDeclinedFlags checkpoint) {
        getKnowledge().clear(checkpoint);
    }

    public void set(CheckpointDeclinedFlags checkpoint) {
        getKnowledge().set(checkpoint);
    }

    @JsonIgnore
    public Long tryGetLearnedSince() {
        return getKnowledge().tryGetLearnedSince();
    }

    @JsonIgnore
    public Pack getPack() {
        Pack p = VocabularyPackItemDao.tryFindPackForItem(this);
        if (p == null) {
            NullPackException nullPackException = new NullPackException(this);
            ExceptionHandler.logAndSendException(nullPackException);
            throw nullPackException;
        }

        return p;
    }

    @JsonIgnore
    public VocabularyKnowledge getKnowledge() {
        // Looked up by id on every call, not cached, so repeated calls each query the DAO.
        VocabularyKnowledge knowledge = VocabularyKnowledgeDao.tryFindKnowledgeForItemById(this.getId());
        if (knowledge == null) {
            NullKnowledgeInItemException knowledgeInItemException = new NullKnowledgeInItemException(this);
            ExceptionHandler.logAndSendException(knowledgeInItemException);
            throw knowledgeInItemException;
        }

        return knowledge;
    }

    // ----------------------------------
    // Intent Helpers
    // ----------------------------------

    public Intent putInto(Intent intent) {
        // Serializes this item as JSON into the Intent through Jackson; getters marked @JsonIgnore
        // are left out.
        return IntentPackable.JacksonIntentPackableHelper.putInto(intent, this);
    }

    public static VocabularyItem tryExtractFrom(Intent intent) {
        return new IntentPackable.TolerantFactory<VocabularyItem>() {
            @Override
            public VocabularyItem tryExtractFrom(Intent intent) {
                VocabularyItem item = null;
                // Only the decoded id is used: the returned item is the one loaded from the DB, so
                // its fields reflect the stored row, not the JSON. Returns null when the Intent
                // holds no item or the id has no row; the latter case is also logged and reported.
                VocabularyItem itemFromJackson = IntentPackable.JacksonIntentPackableHelper.tryExtractFrom(intent, VocabularyItem.class);
                if (itemFromJackson != null) {

                    if (VocabularyItemDao.hasItem(itemFromJackson.getId())) {
                        item = VocabularyItemDao.findItemById(itemFromJackson.getId());
                    } else {
                        LOG.w("Could extract item from intent, but no matching item in DB");
                        ExceptionHandler.logAndSendException(
                                new IllegalStateException("VocabItem passed via Intent, but not found in DB"));
                    }
                }
                return item;
            }
        }.tryExtractFrom(intent);
    }

    /**
     * Decodes the item JSON but does no DB check; -1 means the Intent carried no decodable item.
     */
    public static int tryExtractIdFrom(Intent intent) {
        VocabularyItem itemFromJackson = IntentPackable.JacksonIntentPackableHelper.tryExtractFrom(intent, VocabularyItem.class);

        int itemId = -1;
        if (itemFromJackson != null) {
            itemId = itemFromJackson.getId();
        }

        return itemId;
    }


    // ----------------------------------
    // Test methods
    // ----------------------------------


    public void verifyObject() {
    }

    @Override
    public String toString() {
        // Prints the raw columns, not the switched getters, so on a swapped item the answer= value
        // is what getQuestion returns; answer and question go through appendLimited, while the
        // other values use plain append.
        UybStringBuilder sb = UybStringBuilder.forNewlineConfig(ConstantsNewlines.NEWLINES_ToString_VocabularyItem);

        sb.append("VocabularyItem{");

        sb.append(" itemId=").append(getId());

        sb.append(" answer=").appendLimited(answer);
        sb.append(" answerLanguageId=").append(answerLanguageId);
        sb.append(" answerPrefix='").append(answerPrefix).append("'");
        sb.append(" answerPostfix='").append(answerPostfix).append("'");

        sb.append(" isFlippable=").append(isFlippable);

        sb.append(" question='").appendLimited(question).append("'");
        sb.append(" questionLanguageId=").append(questionLanguageId);
        sb.append(" questionPrefix='").append(questionPrefix).append("'");
        sb.append(" questionPostfix='").append(questionPostfix).append("'");
        sb.append(" definitionId=").append(definitionId);

        sb.append(" authorKind=").append(authorKind);
        sb.append(" contentKind=").append(contentKind);

        sb.append('}');
        return sb.toString();
    }

    /**
     * Builds an in-memory item carrying only an id; string fields stay null and int codes 0.
     * getKnowledge works on it because it looks up by id alone, but the accessors pass kind codes
     * of 0 to shouldSwitch.
     */
    public static VocabularyItem virtualForKnowledgeDownSync(int itemId){
        VocabularyItem item = new VocabularyItem();
        item.setId(itemId);
        return item;
    }
}
