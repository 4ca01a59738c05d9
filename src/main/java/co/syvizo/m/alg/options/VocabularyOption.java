/*
 * Persists one answer choice of a vocabulary puzzle as an ORMLite row, holding question and answer
 * text with their prefixes and postfixes, a link to its VocabularyItem and author and content kind
 * codes. Every text getter asks AuthorAndContentKindLogic.shouldSwitch whether to read the stored
 * question side or answer side, so display and speech agree on which text is which.
 * createUiOptionFor turns a row into a share option or a vocabulary option for a round, applying
 * the round's flip on top of that switch. speak gathers the switched text and a locale taken from
 * the linked item's language ids, then raises a TtsSpeakRequest. verifyObject checks that the
 * fields fit together.
 */
package co.syvizo.m.alg.options;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.VocabularyOptionDao;
import co.syvizo.m.alg.misc.AuthorAndContentKindLogic;
import co.syvizo.m.alg.options.impl.UiOptionBase;
import co.syvizo.m.alg.options.impl.UiOptionShare;
import co.syvizo.m.alg.options.impl.UiOptionVocab;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.database.model.VerifiableObject;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.application.util.verify.VerifyBuilder;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.requests.TtsSpeakRequest;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Locale;

/**
 * Each instance maps to one row of vocabulary_options; the id comes from SequentialModelParent and
 * doubles as a marker, where -1 means correct and -2 means share option.
 */
@DatabaseTable (tableName = "vocabulary_options")
public class VocabularyOption extends SequentialModelParent implements VerifiableObject {

    // ############################################################################################
    // Public Static (Column Names)
    // ############################################################################################

    public static final String INTERNAL_ID = "internalId";
    // Numbers options within one pack; createNewOptionIdInPackFor supplies the next free value.
    @DatabaseField (columnName = INTERNAL_ID)
    private int internalId;
    public static final String PACK_ID = "packId";
    @DatabaseField (columnName = PACK_ID)
    private int packId;

    public static final String ANSWER = "answer";
    @DatabaseField (columnName = ANSWER)
    private String answer;

    public static final String QUESTION = "question";
    @DatabaseField (columnName = QUESTION)
    private String question;

    public static final String ANSWER_PREFIX = "answerPrefix";
    @DatabaseField(columnName = ANSWER_PREFIX)
    private String answerPrefix;

    public static final String ANSWER_POSTFIX = "answerPostfix";
    @DatabaseField(columnName = ANSWER_POSTFIX)
    private String answerPostfix;

    public static final String QUESTION_PREFIX = "questionPrefix";
    @DatabaseField(columnName = QUESTION_PREFIX)
    private String questionPrefix;

    public static final String QUESTION_POSTFIX = "questionPostfix";
    @DatabaseField (columnName = QUESTION_POSTFIX)
    private String questionPostfix;

    public static final String ANSWER_SIMILARITY = "answerSimilarity";
    @DatabaseField (columnName = ANSWER_SIMILARITY)
    private float answerSimilarity;

    public static final String QUESTION_SIMILARITY = "questionSimilarity";
    @DatabaseField (columnName = QUESTION_SIMILARITY)
    private float questionSimilarity;

    public static final String SOURCE_ITEM_ID = "sourceItemId";
    // Indexed so options can be found by the item they were taken from; for options that are not
    // correct, TTS looks the item up by this id.
    @DatabaseField(index = true, columnName = SOURCE_ITEM_ID)
    private int sourceItemId;

    public static final String FOR_ITEM_ID = "forItemId";
    // foreignAutoRefresh makes ORMLite load the full VocabularyItem whenever the option is read,
    // so getTtsLanguage can use it directly.
    @DatabaseField (foreign = true, foreignAutoRefresh = true, index = true, columnName = FOR_ITEM_ID)
    private VocabularyItem vocabularyItem;

    public static final String AUTHOR_KIND = "authorKind";
    @DatabaseField (canBeNull = true, columnName = AUTHOR_KIND)
    private int authorKind;

    public static final String CONTENT_KIND = "contentKind";
    @DatabaseField (canBeNull = true, columnName = CONTENT_KIND)
    private int contentKind;


    // Not a column, so rows loaded through the empty constructor start with false; only the full
    // constructor, given id -1, sets it to true.
    private transient boolean isCorrect;

    // ############################################################################################
    // Member
    // ############################################################################################
    private static final LLog LOG = LLogImpl.getLogger(VocabularyOption.class, true);

    // ############################################################################################
    // Constructor
    // ############################################################################################
    /** Empty constructor needed for DB **/
    public VocabularyOption() {

    }

    /** An id of -1 marks the correct option */
    public VocabularyOption(int id, String answerPrefix, String answer, String answerPostfix, String questionPrefix, String question, String questionPostfix, VocabularyItem correctOnItem, int authorKind, int contentKind) {
        // isCorrect is derived from the id, so the same value both identifies the row and flags
        // it: -1 gives true, while -2 for a share option or any normal id gives false.
        setId(id);
        this.isCorrect = id == -1;

        this.question = question;
        this.answer = answer;

        this.questionPrefix = questionPrefix;
        this.questionPostfix = questionPostfix;

        this.answerPrefix = answerPrefix;
        this.answerPostfix = answerPostfix;

        // correctOnItem must not be null because getId is called on it; both the id and the object
        // are taken from the same item, which is the match verifyObject later checks for correct
        // options.
        this.sourceItemId = correctOnItem.getId();
        this.vocabularyItem = correctOnItem;

        this.authorKind = authorKind;
        this.contentKind = contentKind;
    }

    // ############################################################################################
    // Static Utilties
    // ############################################################################################
    public static int createNewOptionIdInPackFor(int packId) {
        // The new id is one above the highest already used in the pack; for example, a highest
        // internal id of 7 gives 8.
        int highestInternal = VocabularyOptionDao.findHighestInternalId(packId);
        return highestInternal + 1;
    }



    /* ============================================================================================
    Generator
    ============================================================================================ */

    public static VocabularyOption createShareOption(VocabularyItem correctWithShare) {
        // The kinds are copied from the item so that shouldSwitch treats the share option like the
        // item's own options.
        int authorEnumId = correctWithShare.getAuthorKind().getEnumId();
        int contentKindEnumId = correctWithShare.getContentKind().getEnumId();

        // Id -2 is what createUiOptionFor tests for to build a UiOptionShare; every text is empty
        // because a share option shows no vocabulary.
        VocabularyOption shareOption = new VocabularyOption(-2, "", "", "",
                "", "", "",
                correctWithShare, authorEnumId, contentKindEnumId);

        return shareOption;
    }

    // ############################################################################################
    // Getter and Setter
    // ############################################################################################

    private String getAnswerPrefix() {
        // All six side getters use the same shouldSwitch test, so prefix, text and postfix always
        // come from the same stored side and never mix question and answer parts.
        if (AuthorAndContentKindLogic.shouldSwitch(authorKind, contentKind, this)) {
            return questionPrefix;
        }
        else {
            return answerPrefix;
        }
    }

    private String getAnswer() {
        if (AuthorAndContentKindLogic.shouldSwitch(authorKind, contentKind, this)) {
            return question;
        }
        else {
            return answer;
        }
    }

    private String getAnswerPostfix() {
        if (AuthorAndContentKindLogic.shouldSwitch(authorKind, contentKind, this)) {
            return questionPostfix;
        }
        else {
            return answerPostfix;
        }
    }

    public String getAnswerWithPreAndPostfix() {
        // Joins the three already switched parts through VocabularyItem.concat.
        return VocabularyItem.concat(this.getAnswerPrefix(), this.getAnswer(), this.getAnswerPostfix());
    }

    public int getInternalId() {
        return internalId;
    }

    public VocabularyItem getItemId() {
        return vocabularyItem;
    }

    private String getQuestionPostfix() {
        if (AuthorAndContentKindLogic.shouldSwitch(authorKind, contentKind, this)) {
            return answerPostfix;
        }
        else {
            return questionPostfix;
        }
    }

    private String getQuestionPrefix() {
        if (AuthorAndContentKindLogic.shouldSwitch(authorKind, contentKind, this)) {
            return answerPrefix;
        }
        else {
            return questionPrefix;
        }
    }

    private String getQuestion() {
        if (AuthorAndContentKindLogic.shouldSwitch(authorKind, contentKind, this)) {
            return answer;
        }
        else {
            return question;
        }
    }

    public String getQuestionWithPreAndPostfix() {
        return VocabularyItem.concat(this.getQuestionPrefix(), this.getQuestion(), this.getQuestionPostfix());
    }

    public int getSourceItemId() {
        return sourceItemId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAuthorKind(int authorKind) {
        this.authorKind = authorKind;
    }

    public void setContentKind(int contentKind) {
        this.contentKind = contentKind;
    }

    public void setForItemId(VocabularyItem vocabularyItem) {
        this.vocabularyItem = vocabularyItem;
    }

    public void setInternalId(int internalId) {
        this.internalId = internalId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setSourceItemId(int sourceItemId) {
        this.sourceItemId = sourceItemId;
    }

    // ############################################################################################
    // Public Methods
    // ############################################################################################
    public UiOptionBase createUiOptionFor(PuzzleVocabularyRound puzzleRound) {

        // Only the id decides the kind of UI option; share options carry no text, so they skip the
        // flip logic.
        if (getId() == -2) {
            LOG.v("createUiOptionFor - sharing option detected");

            UiOptionBase shareOption = new UiOptionShare(this.isCorrect, puzzleRound);
            return shareOption;
        }
        else {
            // The round's flip is applied after the switch, so the two can cancel: with
            // shouldSwitch true, getAnswerWithPreAndPostfix yields the stored question, and a
            // flipped round then shows that stored question as the question text.
            boolean isFlipped = puzzleRound.isFlipped();
            String questionText = (isFlipped) ? this.getAnswerWithPreAndPostfix() : this.getQuestionWithPreAndPostfix();
            String answerText = (isFlipped) ? this.getQuestionWithPreAndPostfix() : this.getAnswerWithPreAndPostfix();

            UiOptionVocab uiOption = new UiOptionVocab(this.isCorrect,
                    questionText,
                    answerText,
                    puzzleRound.puzzleFeatureSet,
                    puzzleRound,
                    this);

            return uiOption;
        }
    }


    // Checks the raw stored fields, not the switched getters; for Question it tests the stored
    // question even when shouldSwitch would make getTtsText speak the stored answer.
    public boolean canSpeak(TtsSpeakWhat speakWhat) {
        switch (speakWhat) {
            case Question:
                return this.question != null;

            case Answer:
                return this.answer != null;

            default:
                // Any other TtsSpeakWhat value is reported as a missed case and treated as not
                // speakable.
                ExceptionHandler.logAndSendException(new MissedCaseException(speakWhat));
                return false;
        }
    }

    /** debug string with everything */
    @Override
    public String toString() {
        // The false argument selects the builder's non-newline configuration for this debug
        // string.
        UybStringBuilder uybStringBuilder = UybStringBuilder.forNewlineConfig(false);
        uybStringBuilder.first("VocabularyOption");
        uybStringBuilder.append("authorKind", authorKind);
        uybStringBuilder.append("contentKind", contentKind);
        uybStringBuilder.append("answer", answer);
        uybStringBuilder.append("answerPrefix", answerPrefix);
        uybStringBuilder.append("answerPostfix", answerPostfix);
        uybStringBuilder.append("answerSimilarity", answerSimilarity);
        // Only the item id is printed, not the whole auto-refreshed object; a missing link prints
        // NULL instead of throwing.
        if (vocabularyItem != null) {
            uybStringBuilder.append("vocabularyItem (ID ONLY - have object)", vocabularyItem.getId());
        }
        else {
            uybStringBuilder.append("vocabularyItem  ", "NULL");
        }
        uybStringBuilder.append("question", question);
        uybStringBuilder.append("questionPrefix", questionPrefix);
        uybStringBuilder.append("questionPostfix", questionPostfix);
        uybStringBuilder.append("questionSimilarity", questionSimilarity);
        uybStringBuilder.append("sourceItemId", sourceItemId);
        uybStringBuilder.append("isCorrect", Boolean.valueOf(isCorrect));

        return uybStringBuilder.toString();
    }

    @Override
    public void verifyObject() {
        VerifyBuilder verifyBuilder = VerifyBuilder.create(LOG, this);
        // Zero author or content kind codes are counted as problems, so options built with those
        // codes fail verification.
        verifyBuilder.appendIfZero("authorKind", authorKind);
        verifyBuilder.appendIfZero("contentKind", contentKind);
        verifyBuilder.registerForToString("answerPrefix", answerPrefix);
        // Every option needs an answer, while prefixes, postfixes and similarities are only
        // recorded for the report.
        verifyBuilder.appendIfNullOrEmpty("answer", answer);
        verifyBuilder.registerForToString("answerPostfix", answerPostfix);
        verifyBuilder.registerForToString("answerSimilarity", answerSimilarity);
        verifyBuilder.registerForToString("questionPrefix", questionPrefix);
        verifyBuilder.registerForToString("questionPostfix", questionPostfix);
        verifyBuilder.registerForToString("questionSimilarity", questionSimilarity);

        // Only correct options must have a question and a sourceItemId matching the linked item,
        // since the full constructor sets both from one item.
        if (this.isCorrect) {
            verifyBuilder.appendIfNotEqual("sourceItemId", Integer.valueOf(sourceItemId), "forItemId", vocabularyItem);
            verifyBuilder.appendIfNullOrEmpty("question", question);
        }

        // These checks run for every option, correct or not.
        verifyBuilder.appendIfNull("forItemId", vocabularyItem);
        verifyBuilder.appendIfNegative("sourceItemId", sourceItemId);

        // Recorded with a noDB label because isCorrect is not stored and is false after loading
        // from the database.
        verifyBuilder.registerForToString("isCorrect (noDB)", isCorrect);

        // Produces the verification result from all the checks collected above.
        verifyBuilder.hasProblem();
    }


    // Correct options speak through their linked item; any other option looks up the item it came
    // from by sourceItemId, and the result of that lookup is returned as is.
    private VocabularyItem tryGetItemForTts() {
        VocabularyItem itemForTts = vocabularyItem;

        if (!isCorrect) {
            int sourceId = sourceItemId;
            VocabularyItem sourceItem = VocabularyItemDao.tryFindItemById(sourceId);
            itemForTts = sourceItem;
        }

        return itemForTts;
    }

    /** Speak this vocabulary option */
    public void speak(TtsSpeakWhat speakWhat) {
        // Text and locale are worked out first, then handed to TtsSpeakRequest in one TtsArguments
        // object.
        TtsArguments arguments = this.getTtsArguments(speakWhat);
        TtsSpeakRequest.raise(arguments);
    }



    // ############################################################################################
    // Tts Methods
    // ############################################################################################

    private Locale getLocaleOrDefault(TtsSpeakWhat speakWhat) {
        final Locale locale;

        try {
            int languageId = this.getTtsLanguage(speakWhat);
            Language language = LanguageDao.getLanguageById(languageId);
            // A language that is missing or lacks TTS support falls back to
            // Language.FALLBACK_LOCALE rather than passing a locale the engine cannot use.
            if (language == null || !language.supportsTts()) {
                locale = Language.FALLBACK_LOCALE;
            } else {
                locale = language.getLocale();
            }
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return Language.FALLBACK_LOCALE;
        }

        return locale;
    }

    private TtsArguments getTtsArguments(TtsSpeakWhat speakWhat) {
        String text = this.getTtsText(speakWhat);
        Locale locale = this.getLocaleOrDefault(speakWhat);

        TtsArguments ttsArguments = new TtsArguments(text, locale);
        return ttsArguments;
    }

    // Uses the same switched getters as the display texts but ignores the round's flip, which is
    // not known here.
    private String getTtsText(TtsSpeakWhat speakWhat) {
        switch (speakWhat) {
            case Answer:
                return VocabularyItem.concat(getAnswerPrefix(), getAnswer(), getAnswerPostfix());

            case Question:
                return VocabularyItem.concat(getQuestionPrefix(), getQuestion(), getQuestionPostfix());


            default:
                ExceptionHandler.logAndSendException(new MissedCaseException(speakWhat));
                // Unknown cases are reported and still give a non-null text for the TTS request.
                return "EMPTY";
        }
    }


    // The language comes from the linked item's question or answer language id and is not switched
    // by shouldSwitch.
    private int getTtsLanguage(TtsSpeakWhat speakWhat) {

        switch (speakWhat) {
            case Question:
                return this.vocabularyItem.getQuestionLanguageId();

            case Answer:
                return this.vocabularyItem.getAnswerLanguageId();

            default:
                ExceptionHandler.logAndSendException(new MissedCaseException(speakWhat));
                // Unknown cases are reported and fall back to the answer language.
                return this.vocabularyItem.getAnswerLanguageId();
        }
    }
}
