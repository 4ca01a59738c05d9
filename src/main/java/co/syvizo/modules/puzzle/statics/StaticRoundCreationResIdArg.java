/*
 * Builds the parts of a fixed vocabulary round from Android string resource ids: a solution item,
 * at most one wrong option and a round id. StaticVocabRoundProvider creates one instance per
 * round. It then reads the round id, the option amount, the item and, if hasWrongOption() is true,
 * the wrong option. Texts are looked up through the passed Context when they are read, not at
 * construction. Round ids and wrong-option ids come from static counters that every instance
 * shares.
 */
package co.syvizo.modules.puzzle.statics;

import android.content.Context;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

class StaticRoundCreationResIdArg {

    //region Constants
    private static final LLog LOG = LLogImpl.getLogger(StaticRoundCreationResIdArg.class);

    /**
     * Returned by getString when a resource lookup throws, so a failed lookup still yields a text.
     */
    private static final String STRINGS_ID_NOT_FOUND = "NOT_FOUND_IN_STRINGS";
    private static final int SOURCE_LANGUAGE_ID = 101;
    private static final int TARGET_LANGUAGE_ID = 101;
    /**
     * Item ids sit just below Integer.MAX_VALUE, and the enum's ten ordinals add at most 9; for
     * example, PROD_Sync (ordinal 2) gets 2147482649.
     */
    private static final int ITEM_ID_OFFSET = Integer.MAX_VALUE - 1000;
    /**
     * Round ids start at 2147463647, and isWithinStaticRoundRange treats any id at or above this
     * as static.
     */
    private static final int ROUND_ID_OFFSET = Integer.MAX_VALUE - 20000;
    private static final int WRONG_OPTION_ID = Integer.MIN_VALUE;
    //endregion Constants

    //region Members
    private final int textIdQuestion;
    private final int textIdAnswer;
    private final StaticVocabRoundType type;
    private final int itemId;
    /**
     * Static, so all instances share these two counters; getRoundId and getWrongOption advance
     * them, and nothing in this class resets them.
     */
    private static int roundIdCounter = 0;
    private static int wrongOptionId = WRONG_OPTION_ID;
    private List<Integer> textIdsWrongOptions = new ArrayList<Integer>();
    //endregion Members

    //region Constructor
    public StaticRoundCreationResIdArg(int textIdSolution, int textIdAnswer, StaticVocabRoundType type) {
        this.textIdQuestion = textIdSolution;
        this.textIdAnswer = textIdAnswer;
        this.type = type;

        this.itemId = ITEM_ID_OFFSET + type.ordinal();
    }
    //endregion Constructor

    public StaticRoundCreationResIdArg addWrongOptionString(int idString) {
        // Only the first wrong option is kept; later ids are logged and ignored, but the method
        // still returns this so chained calls keep working.
        if (this.textIdsWrongOptions.size() >= 1) {
            LOG.e("This helper object only supports ONE wrong option at the moment");
        } else {
            this.textIdsWrongOptions.add(idString);
        }

        return this;
    }

    /**
     * Both texts are resolved through getString, so a missing resource yields the placeholder text
     * instead of an exception; the item is never flippable.
     */
    public VocabularyItem getItem(Context context) {
        VocabularyItem item = new VocabularyItem();
        item.setId(this.getItemId());
        item.setQuestionLanguageId(this.getSourceLanguageId());
        item.setAnswerLanguageId(this.getTargetLanguageId());
        item.setAnswer(this.getString(context, textIdAnswer));
        item.setQuestion(this.getString(context, this.textIdQuestion));
        item.setIsFlippable(this.getIsFlippable());

        LOG.v("answer length: " + this.getString(context, textIdAnswer).length());
        LOG.v("question length: " + this.getString(context, textIdQuestion).length());

        return item;
    }

    public VocabularyOption getWrongOption(Context context) {
        String wrongOptionString = "ERROR";
        // Without a wrong option the method logs and still returns an option, with the text
        // "ERROR".
        if(hasWrongOption() == false) {
            LOG.e("hasWrongOption() - Programming error, use hasWrongOption() before requesting it");
        } else {
            int wrongOptionStringId = this.textIdsWrongOptions.get(0);
            wrongOptionString = this.getString(context, wrongOptionStringId);
        }

        VocabularyOption item = new VocabularyOption();
        // Ids count up from Integer.MIN_VALUE across all instances: the first call gives
        // -2147483648, the next -2147483647.
        item.setId(wrongOptionId++);
        item.setAnswer(wrongOptionString);
        item.setQuestion(wrongOptionString);

        LOG.v("WrongOptionString length: " + wrongOptionString.length());

        return item;
    }

    /**
     * Each call returns a new id and advances the shared counter, so call it once per round: the
     * first round gets 2147463647, the second 2147463648.
     */
    public int getRoundId() {
        int id = ROUND_ID_OFFSET + roundIdCounter;
        roundIdCounter++;
        return id;
    }

    public int getOptionAmount() {
        return 1 + this.textIdsWrongOptions.size();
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

    public String getString(Context context, int idString) {
        String result = STRINGS_ID_NOT_FOUND;

        // Any exception, such as an unknown resource id or a null context, is reported and the
        // result falls back to STRINGS_ID_NOT_FOUND.
        try {
            result = context.getString(idString);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return result;
    }

    public boolean getIsFlippable() {
        return false;
    }

    public static boolean isWithinStaticRoundRange(int roundId) {
        if (roundId >= ROUND_ID_OFFSET) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasWrongOption() {
        if (this.textIdsWrongOptions.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
