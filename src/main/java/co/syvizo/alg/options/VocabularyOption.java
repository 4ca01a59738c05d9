/*
 * Holds one vocabulary pair as an ORMLite row: question and answer, each with an optional prefix
 * and postfix, plus the item ids, similarity scores and author and content kinds.
 * `createUiOptionFor` turns the pair into a `UiOptionVocab` for a round. Two swaps can change
 * which stored side is shown as question. A flipped round swaps the merged strings, and the
 * private getters swap the raw fields whenever `AuthorAndContentKindLogic.shouldSwitch` says so.
 * When both swaps apply, the stored order shows through unchanged. `verifyObject` checks the
 * fields, applying stricter rules to options marked correct.
 */
package co.syvizo.alg.options;

import co.syvizo.a.log.ConstantsNewlines;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.log.misc.UybStringBuilder;
import co.syvizo.a.util.VocabularyUtils;
import co.syvizo.a.util.verify.VerifyBuilder;
import co.syvizo.alg.PuzzleVocabularyRound;
import co.syvizo.alg.misc.AuthorAndContentKindLogic;
import co.syvizo.alg.options.impl.UiOptionBase;
import co.syvizo.alg.options.impl.UiOptionVocab;
import co.syvizo.m.database.model.SequentialModelParent;
import co.syvizo.m.database.model.VerifiableObject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "vocabulary_options")
public class VocabularyOption extends SequentialModelParent implements VerifiableObject {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyOption.class);
    
    // ########################## Statics for encoding #########################
    
    public static final String QUESTION = "question";
    /**
     * These keys serve both as the ORMLite column names in the annotations below and as the field
     * labels that `verifyObject` hands to `VerifyBuilder`.
     */
    public static final String ANSWER = "answer";
    public static final String QUESTION_PREFIX = "questionPrefix";
    public static final String QUESTION_POSTFIX = "questionPostfix";
    public static final String ANSWER_PREFIX = "answerPrefix";
    public static final String ANSWER_POSTFIX = "answerPostfix";
    public static final String FOR_ITEM_ID = "forItemId";
    public static final String SOURCE_ITEM_ID = "sourceItemId";
    public static final String QUESTION_SIMILARITY = "questionSimilarity";
    public static final String ANSWER_SIMILARITY = "answerSimilarity";
    public static final String AUTHOR_KIND = "authorKind";
    public static final String CONTENT_KIND = "contentKind";


    
// ############################ Private Members ##########################

    @DatabaseField(columnName = QUESTION)
    private String question;
    
    @DatabaseField(columnName = ANSWER)
    private String answer;
    
    @DatabaseField(columnName = QUESTION_PREFIX)
    private String questionPrefix;
    
    @DatabaseField(columnName = QUESTION_POSTFIX)
    private String questionPostfix;
    
    @DatabaseField(columnName = ANSWER_PREFIX)
    private String answerPrefix;
    
    @DatabaseField(columnName = ANSWER_POSTFIX)
    private String answerPostfix;

    /**
     * Both item ids are indexed. The minimal constructor sets them to the same id, and
     * `verifyObject` requires them to stay equal for a correct option.
     */
    @DatabaseField(columnName = SOURCE_ITEM_ID, index = true)
    private int sourceItemId;

    @DatabaseField(columnName = FOR_ITEM_ID, index = true)
    private int forItemId;

    
    @DatabaseField(columnName = QUESTION_SIMILARITY)
    private float questionSimilarity;
    
    @DatabaseField(columnName = ANSWER_SIMILARITY)
    private float answerSimilarity;

    /**
     * `verifyObject` reports a zero value. Together with `contentKind`, this field decides through
     * `shouldSwitch` whether question and answer are swapped.
     */
    @DatabaseField(canBeNull = true, columnName = AUTHOR_KIND)
    private int authorKind;

    @DatabaseField(canBeNull = true, columnName = CONTENT_KIND)
    private int contentKind;


    /**
     * Not persisted. It is true only after the minimal constructor, so options loaded by ORMLite
     * or built by the copy constructor start as false.
     */
    private transient boolean isCorrect;

// ############################ Constructors ##########################


    /**
     * Empty constructor, mainly for ORMLite
     */
    public VocabularyOption() { }


    /**
     * Copies every persisted field after the parent state. `isCorrect` is not copied, so the copy
     * is false until set otherwise.
     */
    public VocabularyOption(VocabularyOption toClone) {
        super(toClone);
        this.question = toClone.question;
        this.answer = toClone.answer;
        this.questionPrefix = toClone.questionPrefix;
        this.questionPostfix = toClone.questionPostfix;
        this.answerPrefix = toClone.answerPrefix;
        this.answerPostfix = toClone.answerPostfix;
        this.sourceItemId = toClone.sourceItemId;
        this.forItemId = toClone.forItemId;
        this.questionSimilarity = toClone.questionSimilarity;
        this.answerSimilarity = toClone.answerSimilarity;
        this.authorKind = toClone.authorKind;
        this.contentKind = toClone.contentKind;
    }

    /**
     * Minimal constructor needed for the algorithm, excluding the similarity
     */
    public VocabularyOption(String answerPrefix, String answer, String answerPostfix, String questionPrefix, String question, String questionPostfix, int sourceVocabularyId, int authorKind, int contentKind) {
        // Sets the id to -1 here, whereas the no-argument constructor leaves the id to the base
        // class and ORMLite.
        this.setId(-1);
        // Options built this way count as the correct answer. Both item ids take the same source
        // id, which satisfies the equality check in `verifyObject`.
        this.isCorrect = true;
        this.question = question;
        this.answer = answer;
        this.questionPrefix = questionPrefix;
        this.questionPostfix = questionPostfix;
        this.answerPrefix = answerPrefix;
        this.answerPostfix = answerPostfix;
        this.sourceItemId = sourceVocabularyId;
        this.forItemId = sourceVocabularyId;
        this.authorKind = authorKind;
        this.contentKind = contentKind;
    }

    /**
     * Giving a correct option a `forItemId` that differs from `sourceItemId` makes `verifyObject`
     * report the mismatch.
     */
    public void setForItemId(int forItemId) {
        this.forItemId = forItemId;
    }



// ###################################################################################
// ############################ Methods ##########################
    // ###################################################################################

    public UiOptionBase createUiOptionFor(PuzzleVocabularyRound round) {
        // A flipped round shows the merged answer as the question and vice versa. Example: a
        // stored question "Hund" and answer "dog" yield question "dog" and answer "Hund", assuming
        // `shouldSwitch` is false.
        final boolean isFlipped = round.isFlipped();

        String question;

        if(isFlipped) {
            question = getAnswerWithPreAndPostfix();
        } else {
            question = getQuestionWithPreAndPostfix();
        }

        final String answer;
        if(isFlipped) {
            answer = getQuestionWithPreAndPostfix();
        } else {
            answer = getAnswerWithPreAndPostfix();
        }

        // Hands over `isCorrect` so the UI option knows whether it is the right choice, together
        // with the round's feature set and the round itself.
        return UiOptionVocab.createFor(isCorrect, question, answer, round.puzzleFeatureSet, round);
    }

    /**
     * Merges prefix, core text and postfix through `VocabularyUtils`. The pieces come from the
     * getters below, so the author and content-kind swap is already applied.
     */
    public String getAnswerWithPreAndPostfix() {
        return VocabularyUtils.merge(getAnswerPrefix(), getAnswer(), getAnswerPostfix());
    }

    public String getQuestionWithPreAndPostfix() {
        return VocabularyUtils.merge(getQuestionPrefix(), getQuestion(), getQuestionPostfix());
    }

    /**
     * Each of the six getters calls `shouldSwitch` separately with the same arguments. A merged
     * side therefore takes its core, prefix and postfix from one stored side, as long as
     * `shouldSwitch` answers alike on every call.
     */
    private  String getAnswer() {
        return (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this)) ? this.question : this.answer;
    }

    private  String getAnswerPrefix() {
        return (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this)) ? this.questionPrefix : this.answerPrefix;
    }

    private String getAnswerPostfix() {
        return (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this)) ? this.questionPostfix : this.answerPostfix;
    }

    private String getQuestion() {
        return (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this)) ? this.answer : this.question;
    }

    private String getQuestionPrefix() {
        return (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this)) ? this.answerPrefix : this.questionPrefix;
    }

    private String getQuestionPostfix() {
        return (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this)) ? this.answerPostfix : this.questionPostfix;
    }

    /**
     * Returns the stored id, independent of any swap.
     */
    public int getSourceItemId() {
        return sourceItemId;
    }

    /**
     * Returns `forItemId`, which `setForItemId` can change after construction.
     */
    public int getItemId() {
        return forItemId;
    }

// ###################################################################################
// ############################ Interface VerifiableObject ##########################
// ###################################################################################

    @Override
    public void verifyObject() {
        // The builder collects failed checks and registered values for this object. `execute` at
        // the end acts on everything collected.
        VerifyBuilder mVB = VerifyBuilder.create(LOG, this);
        mVB.appendIfZero(AUTHOR_KIND, authorKind);
        mVB.appendIfZero(CONTENT_KIND, contentKind);

        // Registered values are only shown in the builder's output and are not checked.
        mVB.registerForToString(ANSWER_PREFIX, answerPrefix);
        mVB.appendIfNullOrEmpty(ANSWER, answer);
        mVB.registerForToString(ANSWER_POSTFIX, answerPostfix);

        mVB.registerForToString(ANSWER_SIMILARITY, answerSimilarity);

        mVB.registerForToString(QUESTION_PREFIX, questionPrefix);
        mVB.registerForToString(QUESTION_POSTFIX, questionPostfix);

        mVB.registerForToString(QUESTION_SIMILARITY, questionSimilarity);

        // Only a correct option must have a non-empty question and matching item ids. Other
        // options may differ on both.
        if(isCorrect) {
            mVB.appendIfNotEqual(SOURCE_ITEM_ID, sourceItemId, FOR_ITEM_ID, forItemId);
            mVB.appendIfNullOrEmpty(QUESTION, question);
        }

        // These apply to every option: `forItemId` must be nonzero and `sourceItemId`
        // non-negative, so 0 is rejected for the first but accepted for the second.
        mVB.appendIfZero(FOR_ITEM_ID, forItemId);
        mVB.appendIfNegative(SOURCE_ITEM_ID, sourceItemId);

        // Labelled "noDB" because `isCorrect` is transient and never stored.
        mVB.registerForToString("isCorrect (noDB)", isCorrect);

        // Runs last, after every check and value has been registered.
        mVB.execute();
    }

    // ###################################################################################
// ############################ ToString ##########################
// ###################################################################################



    @Override
    public String toString()
    {
        // Prints the raw stored fields rather than the swapped getter values, so question and
        // answer appear as they sit in the table.
        UybStringBuilder sb = UybStringBuilder.forNewlineConfig(ConstantsNewlines.NEWLINES_ToString_VocabularyOption);
        sb.append("VocabularyOption");
        sb.append("authorKind=").append(this.authorKind);
        sb.append("contentKind=").append(this.contentKind);
        sb.append("answer=").append(this.answer);

        sb.append("answerPrefix=").append(this.answerPrefix);
        sb.append("answerPostfix=").append(this.answerPostfix);

        sb.append("answerSimilarity=").append(this.answerSimilarity);

        sb.append("forItemId=").append(this.forItemId);
        sb.append("question=").append(this.question);

        sb.append("questionPrefix=").append(this.questionPrefix);
        sb.append("questionPostfix=").append(this.questionPostfix);

        sb.append("questionSimilarity=").append(this.questionSimilarity);
        sb.append("sourceItemId=").append(this.sourceItemId);

        sb.append("isCorrect=").append(this.isCorrect);

        return sb.toString();
    }

    /**
     * Fills only the core texts. Prefixes, postfixes and ids stay as they were.
     */
    public void createTestData() {
        this.answer = "A";
        this.question = "Q";
    }

    /**
     * The first argument becomes the answer and the second the question.
     */
    public void setTestData(String debugA, String debugB) {
        this.answer = debugA;
        this.question = debugB;
    }
}
