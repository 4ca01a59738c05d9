/*
 * Stores one vocabulary question/answer pair as an ORMLite row in "vocabulary_items". Each side
 * has text, a language id, a prefix and a postfix. Most question and answer getters and setters
 * pass the stored author and content kinds to AuthorAndContentKindLogic.shouldSwitch; when it
 * returns true, question accessors read and write the answer columns and answer accessors the
 * question columns. Speech flows from canSpeak and speak through getTtsArguments, which picks the
 * text via TtsSpeakWhat and a Locale from that side's language id, falling back to
 * Language.FALLBACK_LOCALE. Knowledge and pack are looked up through DAOs on each call. Items
 * passed through an Intent are re-read from the database by id.
 */
package co.syvizo.m.alg;

import android.content.Intent;

import co.syvizo.m.alg.events.fabric.OrphanItemEvent;
import co.syvizo.m.alg.exceptions.NullKnowledgeInItemException;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.misc.AuthorAndContentKindLogic;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.checkpoints.data.CheckpointDeclinedFlags;
import co.syvizo.m.getpacks.data.core.AuthorKind;
import co.syvizo.m.getpacks.data.core.ContentKind;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.tts.TtsNotSupportedEvent;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.requests.TtsSpeakRequest;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Locale;

@DatabaseTable(tableName = "vocabulary_items")
public class VocabularyItem extends SequentialModelParent implements IntentPackable
{
    private static final LLog LOG = LLogImpl.getLogger(VocabularyItem.class, true);

    public static final String HASH_ID = "hashId";
    /**
     * Unique, non-null column. createHash builds a value for it from the text parts and both
     * kinds, so two items with identical parts and kinds get the same hash and the unique
     * constraint keeps only one of them.
     */
    @DatabaseField(canBeNull = false, columnName = HASH_ID, unique = true)
    private String hashId;

    public static final String ANSWER = "answer";
    @DatabaseField(columnName = ANSWER, defaultValue = "")
    private String answer;

    public static final String ANSWER_LANGUAGE_ID = "answerLanguageId";
    @DatabaseField(columnName = ANSWER_LANGUAGE_ID, defaultValue = "0")
    private int answerLanguageId;

    public static final String ANSWER_PREFIX = "answerPrefix";
    @DatabaseField(columnName = ANSWER_PREFIX, defaultValue = "")
    private String answerPrefix;

    public static final String ANSWER_POSTFIX = "answerPostfix";
    @DatabaseField(columnName = ANSWER_POSTFIX, defaultValue = "")
    private String answerPostfix;

    public static final String IS_FLIPPABLE = "isFlippable";
    @DatabaseField(columnName = IS_FLIPPABLE, defaultValue = "0")
    private boolean isFlippable;

    public static final String QUESTION = "question";
    @DatabaseField(columnName = QUESTION, defaultValue = "")
    private String question;

    public static final String QUESTION_LANGUAGE_ID = "questionLanguageId";
    @DatabaseField(columnName = QUESTION_LANGUAGE_ID, defaultValue = "0")
    private int questionLanguageId;

    public static final String QUESTION_PREFIX = "questionPrefix";
    @DatabaseField(columnName = QUESTION_PREFIX, defaultValue = "")
    private String questionPrefix;

    public static final String QUESTION_POSTFIX = "questionPostfix";
    @DatabaseField(columnName = QUESTION_POSTFIX, defaultValue = "")
    private String questionPostfix;

    public static final String CONTENT_KIND = "contentKind";
    /**
     * Holds the int id of a ContentKind. The field is a primitive, so it reads 0 when nothing was
     * set, and toString prints any value of 0 or less as not set.
     */
    @DatabaseField(canBeNull = true, columnName = CONTENT_KIND)
    private int contentKind;

    public static final String AUTHOR_KIND = "authorKind";
    /**
     * Holds the int id of an AuthorKind. Together with contentKind it is passed to shouldSwitch,
     * so changing either one can change which columns the switched accessors touch.
     */
    @DatabaseField(canBeNull = true, columnName = AUTHOR_KIND)
    private int authorKind;

    @Deprecated
    private int definitionId;

    /**
     * Not a database column, so it lives only on this object. It limits tryGetPack to one
     * OrphanItemEvent per instance; another instance of the same row can send its own event.
     */
    private boolean didSendEvent = false;

    /**
     * ORMLite builds rows through a no-argument constructor. virtualForKnowledgeDownSync also uses
     * it, which leaves every text field null and both kinds at 0.
     */
    public VocabularyItem()
    {
    }

    /**
     * Only the hash and the kinds are set here, and the text fields stay null. The kinds must be
     * in place before the text setters run, because those setters route on them.
     */
    public VocabularyItem(String hashId, int authorKindInt, int contentKindInt)
    {
        this.hashId = hashId;
        this.contentKind = contentKindInt;
        this.authorKind = authorKindInt;
    }


    /**
     * Do not use concat directly, use any of these:
     * <ul>
     *     <li>{@link VocabularyItem#getAnswerWithPreAndPostfix()}</li>
     *     <li>{@link VocabularyItem#getQuestionWithPreAndPostfix()}</li>
     * </ul>
     * @param pre pre
     * @param middle middle
     * @param post post
     * @return Concatenated String
     */
    public static String concat(String pre, String middle, String post)
    {
        // Null parts become empty strings, so concat(null, "Haus", null) returns "Haus".
        if(pre == null) {pre = "";}
        if(middle == null) {middle = "";}
        if(post == null) {post = "";}

        String concat = pre + middle + post;

        // An all-empty result is reported but still returned to the caller.
        if(concat.length() == 0)
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Its just bad practice, if all three can be null, change parent code or explain to CR"));

        return concat;
    }

    public static String createHash(String pre, String middle, String post, String pre2, String middle2, String post2, int authorKindId, int contentKindId)
    {
        // Parts are joined without separators, and string concatenation turns a null part into the
        // text "null". The kind ids are appended as decimal digits.
        String allHashStrings = pre + middle + post + pre2 + middle2 + post2 + String.valueOf(authorKindId) + String.valueOf(contentKindId);
        // Returns String.hashCode as decimal text, which can be negative.
        return String.valueOf((allHashStrings).hashCode());
    }

    public static String createHash(String question, String answer, int authorKindId, int contentKindId)
    {
        // With every affix empty, this gives the same hash as the eight-argument form called with
        // "" affixes. The question goes first and the answer second, so swapping them changes the
        // hash.
        String questionPrefix = "";
        String questionPostfix = "";
        String answerPrefix = "";
        String answerPostfix = "";

        return createHash(questionPrefix, question, questionPostfix, answerPrefix, answer, answerPostfix, authorKindId, contentKindId);
    }


    /**
     * Create a default CorrectOption referencing this item.
     *
     * @return A correct Option
     */
    public VocabularyOption createCorrectOption()
    {
        LOG.v("createCorrectOption");
        int vocabularyOptionId = -1;
        // The raw fields are passed, not the switched getters, so the option gets the columns
        // exactly as stored whatever shouldSwitch says. The option id is passed as -1.
        return new VocabularyOption(vocabularyOptionId, answerPrefix, answer, answerPostfix, questionPrefix, question, questionPostfix, this, authorKind, contentKind);
    }


    @JsonIgnore
    public VocabularyKnowledge getKnowledge()
    {
        // Looked up by this item's id on every call. A missing knowledge row is reported and then
        // thrown as NullKnowledgeInItemException, so callers such as clear propagate it.
        VocabularyKnowledge knowledge = VocabularyKnowledgeDao.tryFindKnowledgeForItemById(this.getId());
        if (null == knowledge)
        {
            NullKnowledgeInItemException e = new NullKnowledgeInItemException(this);
            ExceptionHandler.logAndSendException(e);
            throw e;
        }
        return knowledge;
    }

    public void speak(TtsSpeakWhat ttsSpeakWhat)
    {
        TtsArguments arguments = this.getTtsArguments(ttsSpeakWhat);
        TtsSpeakRequest.raise(arguments);
    }

    public boolean canSpeak(TtsSpeakWhat speakWhat)
    {
        // Both raw text fields are null on an item made by virtualForKnowledgeDownSync, for
        // example. In that case the DAO refresh runs before the checks below.
        if (answer == null && question == null)
        {
            LOG.v("VocabularyItemDao.refresh(this) PRE | THIS =  " + this); //$NON-NLS$
            VocabularyItemDao.refresh(this);
            LOG.v("VocabularyItemDao.refresh(this) POST | THIS =  " + this); //$NON-NLS$
        }

        // tryGetPack may send an OrphanItemEvent. A null pack is reported and the method answers
        // false.
        Pack pack = tryGetPack();
        if (pack == null)
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("Item with NULL pack")); //$NON-NLS$
            return false;
        }

        if (pack.supportsTts(speakWhat))
        {
            // These cases check the raw answer and question fields, not the switched getters.
            switch (speakWhat)
            {
                case Answer:
                    return (answer != null);
                case Question:
                    return (question != null);
                // Any other TtsSpeakWhat value is reported as a MissedCaseException and the method
                // answers false.
                default:
                    ExceptionHandler.logAndSendException(new MissedCaseException(speakWhat));
                    return false;
            }
        }
        else
        {
            return false;
        }

    }

    public TtsArguments getTtsArguments(TtsSpeakWhat ttsSpeakWhat)
    {
        // This local shadows the answer field. It holds whatever text getTtsText returns for the
        // requested side, which may be the question.
        String answer = ttsSpeakWhat.getTtsText(this);
        Locale defaultLocale = this.getLocaleOrDefault(ttsSpeakWhat);
        return new TtsArguments(answer, defaultLocale);
    }

    @SuppressWarnings("deprecation")
    public Locale getLocaleOrDefault(TtsSpeakWhat ttsSpeakWhat)
    {
        try
        {
            // Resolved through the switched language-id getters, so the id follows shouldSwitch.
            int ttsLanguage = getTtsLanguage(ttsSpeakWhat);
            Language language = LanguageDao.getLanguageById(ttsLanguage);
            if (language != null)
            {
                if(language.supportsTts())
                {
                    return language.getLocale();
                }
                else
                {
                    // Compared by reference. The fallback language sends no event; any other
                    // language without TTS sends TtsNotSupportedEvent with the pack, which may be
                    // null, and then drops to the fallback locale.
                    if(language != Language.FALLBACK_LANG)
                    {
                        TtsNotSupportedEvent ttsNotSupportedEvent = new TtsNotSupportedEvent(tryGetPack(), language.getId());
                        ttsNotSupportedEvent.send();
                    }
                }
            }

        }
        catch (Exception e)
        {
            // Any exception, including one from the DAO lookup, is reported and swallowed, so the
            // method always returns a Locale.
            ExceptionHandler.logAndSendException(e);
        }

        // Reached when the language is null, lacks TTS, or an exception occurred.
        return Language.FALLBACK_LOCALE;
    }

    public void clear(CheckpointDeclinedFlags checkpointDeclinedFlags)
    {
        // Throws NullKnowledgeInItemException when this item has no knowledge row.
        VocabularyKnowledge knowledge = this.getKnowledge();
        knowledge.clear(checkpointDeclinedFlags);
    }

    private int getTtsLanguage(TtsSpeakWhat ttsSpeakWhat)
    {
        switch (ttsSpeakWhat)
        {
            case Answer:
                return getAnswerLanguageId();
            case Question:
                return getQuestionLanguageId();
            // After reporting the missed case, it uses the answer language id.
            default:
                ExceptionHandler.logAndSendException(new MissedCaseException(ttsSpeakWhat));
                return getAnswerLanguageId();
        }
    }

    /* ################################################################
        Getter and Setter
       ################################################################ */

    public String getAnswer()
    {
        // Each switched getter mirrors its setter, so setAnswer("x") followed by getAnswer()
        // returns "x" as long as the kinds stay unchanged. Changing a kind in between makes the
        // getter read the other column.
        if (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this))
        {
            return question;
        }
        else
        {
            return answer;
        }
    }

    public int getAnswerLanguageId()
    {
        if (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this))
        {
            return questionLanguageId;
        }
        else
        {
            return answerLanguageId;
        }
    }

    public String getAnswerPostfix()
    {
        if (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this))
        {
            return questionPostfix;
        }
        else
        {
            return answerPostfix;
        }
    }

    public String getAnswerPrefix()
    {
        if (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this))
        {
            return questionPrefix;
        }
        else
        {
            return answerPrefix;
        }
    }

    @JsonIgnore
    public String getAnswerWithPreAndPostfix()
    {
        // Uses the switched parts, and concat turns any null part into "".
        return concat(this.getAnswerPrefix(), this.getAnswer(), this.getAnswerPostfix());
    }

    public AuthorKind getAuthorKind()
    {
        return AuthorKind.fromInt(authorKind, this);
    }

    public ContentKind getContentKind()
    {
        return ContentKind.fromInt(contentKind, this);
    }

    public String getHashId()
    {
        return hashId;
    }

    public String getQuestion()
    {
        if (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this))
        {
            return answer;
        }
        else
        {
            return question;
        }
    }

    public int getQuestionLanguageId()
    {
        if (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this))
        {
            return answerLanguageId;
        }
        else
        {
            return questionLanguageId;
        }
    }

    public String getQuestionPostfix()
    {
        if (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this))
        {
            return answerPostfix;
        }
        else
        {
            return questionPostfix;
        }
    }

    public String getQuestionPrefix()
    {
        if (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this))
        {
            return answerPrefix;
        }
        else
        {
            return questionPrefix;
        }
    }

    @JsonIgnore
    public String getQuestionWithPreAndPostfix()
    {
        return concat(this.getQuestionPrefix(), this.getQuestion(), this.getQuestionPostfix());
    }

    /**
     * Gives exception messages a null-safe description of an item.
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

    public boolean isFlippable()
    {
        return isFlippable;
    }

    public boolean isLanguage()
    {
        // Goes through getContentKind, so the stored int is converted by ContentKind.fromInt
        // first.
        return getContentKind() == ContentKind.Language;
    }

    public void setAnswer(String answer)
    {
        if (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this))
        {
            this.question = answer;
        }
        else
        {
            this.answer = answer;
        }
    }

    public void setAnswerLanguageId(int answerLanguageId)
    {
        if (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this))
        {
            this.questionLanguageId = answerLanguageId;
        }
        else
        {
            this.answerLanguageId = answerLanguageId;
        }
    }

    public void setAnswerPostfix(String answerPostfix)
    {
        if (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this))
        {
            this.questionPostfix = answerPostfix;
        }
        else
        {
            this.answerPostfix = answerPostfix;
        }
    }

    public void setAnswerPrefix(String answerPrefix)
    {
        if (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this))
        {
            this.questionPrefix = answerPrefix;
        }
        else
        {
            this.answerPrefix = answerPrefix;
        }
    }

    public void setAuthorAndContentKindFrom(Pack pack)
    {
        // Call this before the text setters, because they route on these kinds. A null pack throws
        // a NullPointerException here.
        this.setAuthorKind(pack.getAuthorKind().getEnumId());
        this.setContentKind(pack.getContentKind().getEnumId());
    }

    public void setAuthorKind(int authorKind)
    {
        this.authorKind = authorKind;
    }

    public void setContentKind(int contentKind)
    {
        this.contentKind = contentKind;
    }

    public void setIsFlippable(boolean isFlippable)
    {
        this.isFlippable = isFlippable;
    }

    public void setPreAndPostfixEmpty()
    {
        // All four affixes are cleared, so the result is the same whichever way shouldSwitch
        // decides.
        this.setAnswerPrefix("");
        this.setAnswerPostfix("");

        this.setQuestionPrefix("");
        this.setQuestionPostfix("");
    }

    public void setQuestion(String question)
    {
        if (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this))
        {
            this.answer = question;
        }
        else
        {
            this.question = question;
        }
    }

    public void setQuestionLanguageId(int questionLanguageId)
    {
        if (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this))
        {
            this.answerLanguageId = questionLanguageId;
        }
        else
        {
            this.questionLanguageId = questionLanguageId;
        }
    }

    public void setQuestionPostfix(String questionPostfix)
    {
        if (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this))
        {
            this.answerPostfix = questionPostfix;
        }
        else
        {
            this.questionPostfix = questionPostfix;
        }
    }

    public void setQuestionPrefix(String questionPrefix)
    {
        if (AuthorAndContentKindLogic.shouldSwitch(this.authorKind, this.contentKind, this))
        {
            this.answerPrefix = questionPrefix;
        }
        else
        {
            this.questionPrefix = questionPrefix;
        }
    }


    /* ################################################################
        IntentPackable
       ################################################################ */

    @Override
    public Intent putInto(Intent intent)
    {
        return IntentPackableHelper.putInto(intent, this);
    }

    public static VocabularyItem tryExtractFrom(Intent intent)
    {
        // The extracted copy is used only for its id. The returned object is the instance found in
        // the database.
        return new IntentPackable.TolerantFactory<VocabularyItem>()
        {
            @Override
            public VocabularyItem tryExtractFrom(Intent intent)
            {
                VocabularyItem vocabularyItem = IntentPackableHelper.tryExtractFrom(intent, VocabularyItem.class);
                if (vocabularyItem != null)
                {
                    if (VocabularyItemDao.hasItem(vocabularyItem.getId()))
                    {
                        return VocabularyItemDao.tryFindItemById(vocabularyItem.getId());
                    }
                    else
                    {
                        // When the id has no matching row, the failure is logged and reported, and
                        // null is returned.
                        LOG.w("Could extract item from intent, but no matching item in DB");
                        ExceptionHandler.logAndSendException(new IllegalStateException("VocabItem passed via Intent, but not found in DB"));
                        return null; // failed to extract (item not found)
                    }
                }
                else
                {
                    return null; // failed to extract
                }
            }
        }.tryExtractFrom(intent);

    }

    public static int tryExtractIdFrom(Intent intent)
    {
        // Reads the id without checking the database, and returns -1 when nothing could be
        // extracted.
        VocabularyItem vocabularyItem = IntentPackableHelper.tryExtractFrom(intent, VocabularyItem.class);
        if (vocabularyItem != null)
        {
            return vocabularyItem.getId();
        }
        else
        {
            return -1;
        }

    }

    public static VocabularyItem virtualForKnowledgeDownSync(int id)
    {
        VocabularyItem vocabularyItem = new VocabularyItem();
        // Only the id is set, so the text stays null, the kinds stay 0, and toString shows both
        // kinds as not set.
        vocabularyItem.setId(id);
        return vocabularyItem;
    }

    @JsonIgnore
    public Pack tryGetPack()
    {
        // The pack is looked up on every call. The event is sent only the first time this instance
        // finds no pack, and the flag is never reset.
        Pack pack = VocabularyPackItemDao.tryFindPackForItem(this);

        if (pack == null && !didSendEvent)
        {
            OrphanItemEvent orphanItemEvent = new OrphanItemEvent(this);
            orphanItemEvent.send();
            didSendEvent = true;
        }

        return pack;
    }


    /* ################################################################
        toString
       ################################################################ */

    @Override
    public String toString()
    {
        // Prints the raw fields, not the switched getters, so the output shows the columns as
        // stored.
        final UybStringBuilder uybStringBuilder = UybStringBuilder.forNewlineConfig(false);
        uybStringBuilder.first("VocabularyItem");

        uybStringBuilder.append("itemId", getId());
        uybStringBuilder.append(ANSWER, answer);
        uybStringBuilder.append(ANSWER_LANGUAGE_ID, answerLanguageId);
        uybStringBuilder.append(ANSWER_PREFIX, answerPrefix);
        uybStringBuilder.append(ANSWER_POSTFIX, answerPostfix);
        uybStringBuilder.append(IS_FLIPPABLE, isFlippable);
        uybStringBuilder.append(QUESTION, question);
        uybStringBuilder.append(QUESTION_LANGUAGE_ID, questionLanguageId);
        uybStringBuilder.append(QUESTION_PREFIX, questionPrefix);
        uybStringBuilder.append(QUESTION_POSTFIX, questionPostfix);

        // A kind of 0 or less is printed as "0 (NOT SET)" without calling fromInt. The content
        // kind below follows the same rule.
        if (this.authorKind > 0)
        {
            uybStringBuilder.append(AUTHOR_KIND, AuthorKind.fromInt(this.authorKind, this));
        }
        else
        {
            uybStringBuilder.append(AUTHOR_KIND, "0 (NOT SET)");
        }

        if (this.contentKind > 0)
        {
            uybStringBuilder.append(CONTENT_KIND, ContentKind.fromInt(this.contentKind, this));
        }
        else
        {
            uybStringBuilder.append(CONTENT_KIND, "0 (NOT SET)");
        }


        return uybStringBuilder.toString();
    }
}
