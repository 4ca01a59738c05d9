/*
 * Builds a fixed vocabulary round from literal strings instead of resource ids, for the developer
 * and test rounds in StaticVocabRoundProvider. The constructor passes its first argument, stored
 * as the answer, to addWrongOptionString, so the answer becomes the first entry of the option
 * list. getWrongOption walks that list with a static index. A round must therefore take all its
 * options and then call reset() before the next instance is read.
 */
package co.syvizo.modules.puzzle.statics;

import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

class StaticRoundCreationStringArg {

    //region Constants
    private static final LLog LOG = LLogImpl.getLogger(StaticRoundCreationStringArg.class);

    private static final String STRINGS_ID_NOT_FOUND = "NOT_FOUND_IN_STRINGS";
    private static final int SOURCE_LANGUAGE_ID = 101;
    private static final int TARGET_LANGUAGE_ID = 101;
    private static final int ITEM_ID_OFFSET = Integer.MAX_VALUE - 1000;
    private static final int ROUND_ID_OFFSET = Integer.MAX_VALUE - 20000;
    private static final int WRONG_OPTION_ID = Integer.MIN_VALUE;
    //endregion Constants

    //region Members
    private final String answer;
    private final String question;
    private final StaticVocabRoundType type;
    private final int itemId;
    private static int roundIdCounter = 0;
    /**
     * Static index into wrongOptions for the next getWrongOption call, shared by every instance;
     * reset() sets it back to 0.
     */
    private static int wrongOptionId = 0;
    private List<String> wrongOptions = new ArrayList<String>();
    //endregion Members

    //region Constructor
    public StaticRoundCreationStringArg(String answer, String question, StaticVocabRoundType type) {
        this.answer = answer;
        this.question = question;
        this.type = type;

        this.itemId = ITEM_ID_OFFSET + type.ordinal();

        addWrongOptionString(answer);
    }
    //endregion Constructor

    public StaticRoundCreationStringArg addWrongOptionString(String wrongOption) {
        // The list, including the answer added by the constructor, holds at most
        // PuzzleVocabularyRound.MAX_OPTIONS entries; further strings are logged and dropped.
        if (this.wrongOptions.size() >= PuzzleVocabularyRound.MAX_OPTIONS) {
            LOG.e("This helper object only supports PuzzleVocabularyRound.MAX_OPTIONS[" + PuzzleVocabularyRound.MAX_OPTIONS + "] options at the moment");
        } else {
            this.wrongOptions.add(wrongOption);
        }

        return this;
    }

    public VocabularyItem getItem() {
        VocabularyItem item = new VocabularyItem();
        item.setId(this.getItemId());
        item.setQuestionLanguageId(this.getSourceLanguageId());
        item.setAnswerLanguageId(this.getTargetLanguageId());
        item.setAnswer(answer);
        item.setQuestion(this.question);
        item.setIsFlippable(this.getIsFlippable());

        LOG.v("answer length: " + answer.length());
        LOG.v("question length: " + question.length());

        return item;
    }

    public VocabularyOption getWrongOption() {
        // List.get throws IndexOutOfBoundsException once the index passes the last entry, so call
        // this at most wrongOptions.size() times between resets.
        String wrongOptionString = wrongOptions.get(wrongOptionId);

        VocabularyOption item = new VocabularyOption();
        // The id is WRONG_OPTION_ID plus the list index: the first entry gets -2147483648, the
        // second -2147483647, and each round reuses these ids after reset().
        item.setId(WRONG_OPTION_ID + wrongOptionId++);
        item.setAnswer(wrongOptionString);
        item.setQuestion(wrongOptionString);

        LOG.v("WrongOptionString length: " + wrongOptionString.length());

        return item;
    }

    public int getRoundId() {
        int id = ROUND_ID_OFFSET + roundIdCounter;
        roundIdCounter++;
        return id;
    }

    /**
     * List size plus one; with only the constructor's entry this is 2, so createVocRound's loop
     * fetches exactly one option.
     */
    public int getOptionAmount() {
        return this.wrongOptions.size() + 1;
    }

    public int getItemId() {
        return itemId;
    }

    public int getSourceLanguageId() {
        return SOURCE_LANGUAGE_ID;
    }

    public int getTargetLanguageId() {
        return TARGET_LANGUAGE_ID;
    }

    public boolean getIsFlippable() {
        return false;
    }

    /**
     * StaticRoundCreationResIdArg uses the same offset, so ids from either class pass either
     * check.
     */
    public static boolean isWithinStaticRoundRange(int roundId) {
        if (roundId >= ROUND_ID_OFFSET) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasWrongOption() {
        if (this.wrongOptions.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Must follow a round's last getWrongOption call; otherwise the next instance starts reading
     * at a stale index.
     */
    public void reset() {
        wrongOptionId = 0;
    }
}
