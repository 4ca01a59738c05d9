/*
 * Builds fixed vocabulary rounds: production rounds whose texts come from string resources, and
 * developer or test rounds with literal texts. getVocabRound dispatches on StaticVocabRoundType to
 * a builder. The builder fills a StaticRoundCreationResIdArg or StaticRoundCreationStringArg, and
 * one of two createVocRound overloads turns that into a PuzzleVocabularyRound. Round ids come from
 * the creation classes' static counters, and isStaticRound later recognises them by range. The two
 * placeholder builders report a DebugCodeInProductionException but still return a round.
 */
package co.syvizo.modules.puzzle.statics;

import android.content.Context;

import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.a.exceptions.DebugCodeInProductionException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_TYPE;

import java.util.Random;
import co.syvizo.m.application.log.LLogImpl;

public class StaticVocabRoundProvider {

    //region Constants
    private static final LLog LOG = LLogImpl.getLogger(StaticVocabRoundProvider.class);

    /**
     * Selects the text pair used by getVocabRound_Dev_TestPlaceholder.
     */
    private static enum TestPlaceholderLength {Short, Random, Long}
    //endregion Constants

    //region Public methods

    public static boolean isStaticRound(PuzzleVocabularyRound puzzle, Context context) {
        // Decided by the id alone: any id at or above the static round offset counts, whichever
        // creation class made it, since both use that offset.
        if (StaticRoundCreationResIdArg.isWithinStaticRoundRange(puzzle.getId())) {
            return true;
        } else {
            return false;
        }
    }

    public static PuzzleVocabularyRound getVocabRound(StaticVocabRoundType type, Context context, PUZZLE_MODE mode) {
        // A null type is logged and treated as DEV_NullRoundPlaceholder, so the method still
        // returns a round.
        if (type == null) {
            LOG.e("Please provide the type of the static round in getVocabRound()");
            type = StaticVocabRoundType.DEV_NullRoundPlaceholder;
        }

        PuzzleVocabularyRound puzzle;

        switch (type) {
            case PROD_Migration:
                puzzle = getVocabRound_Migration(type, mode, context);
                break;

            case PROD_NoContent:
                puzzle = getVocabRound_NoContent(type, mode, context);
                break;

            case PROD_NullRoundPlaceholder:
                puzzle = getVocabRound_Prod_NullPlaceholder(type, mode, context);
                break;

            case PROD_Sync:
                puzzle = getVocabRound_Sync(type, mode, context);
                break;

            case DEV_NullRoundPlaceholder:
                puzzle = getVocabRound_Dev_NullPlaceholder(type, mode);
                break;

            case DEV_TestPlaceholder_Short:
                puzzle = getVocabRound_Dev_TestPlaceholder(type, mode, TestPlaceholderLength.Short);
                break;

            case DEV_TestPlaceholder_Random:
                puzzle = getVocabRound_Dev_TestPlaceholder(type, mode, TestPlaceholderLength.Random);
                break;

            case DEV_TestPlaceholder_Long:
                puzzle = getVocabRound_Dev_TestPlaceholder(type, mode, TestPlaceholderLength.Long);
                break;

            case DEV_TestPlaceholder_Max_answers:
                puzzle = getVocabRound_Dev_TestPlaceholder_MaxAnswers(type, mode);
                break;

            case DEV_Test_HTML_Tags:
                puzzle = getVocabRound_Dev_Test_HTML_Tags(type, mode);
                break;

            // Reached only by a StaticVocabRoundType constant that has no case here; it falls back
            // to the developer null round.
            default:
                LOG.e("SWITCH in getVocabRound() missed a case: " + type);
                puzzle = getVocabRound_Dev_NullPlaceholder(type, mode);
                break;
        }

        return puzzle;
    }
    //endregion Public methods

    //region Tests
    private static PuzzleVocabularyRound getVocabRound_Dev_Test_HTML_Tags(StaticVocabRoundType type, PUZZLE_MODE mode) {
        StaticRoundCreationStringArg args = new StaticRoundCreationStringArg("A Question <p> with html!", "A Answer with <b>HTML</b>", type);
        args.addWrongOptionString("p Test An Answer with HTML<p>like p or<p><p><p><p><p><p>other to test this here");

        args.addWrongOptionString("br Test \u8774\u8776<br>\ub098\ube44\uac00\uc788\uc5b4\uc694.\u6709\u8774\u8776");

        args.addWrongOptionString("b test Another<br><br><br><br><br><br><br>Answer with <b>HTML</b>");

        return createVocRound(args, mode);
    }

    /**
     * With "MAX" from the constructor and four more strings the list would hold five entries; any
     * past PuzzleVocabularyRound.MAX_OPTIONS are logged and dropped.
     */
    private static PuzzleVocabularyRound getVocabRound_Dev_TestPlaceholder_MaxAnswers(StaticVocabRoundType type, PUZZLE_MODE mode) {
        StaticRoundCreationStringArg args = new StaticRoundCreationStringArg("MAX", "MAX", type);
        args.addWrongOptionString("First answer");
        args.addWrongOptionString("Second answer");
        args.addWrongOptionString("Third answer");
        args.addWrongOptionString("Fourth answer");

        return createVocRound(args, mode);
    }
    //endregion Tests

    //region prod routines with debug args
    private static PuzzleVocabularyRound getVocabRound_Migration(StaticVocabRoundType type, PUZZLE_MODE mode, Context context) {
        // The yes text is the solution and the no text the single wrong option, which gives an
        // option amount of 2.
        StaticRoundCreationResIdArg args = new StaticRoundCreationResIdArg(StaticRoundStringIdMap.MIGRATION_QUESTION, StaticRoundStringIdMap.MIGRATION_ANSWER_YES, type);
        args.addWrongOptionString(StaticRoundStringIdMap.MIGRATION_ANSWER_NO);

        return createVocRound(args, mode, context);
    }

    private static PuzzleVocabularyRound getVocabRound_NoContent(StaticVocabRoundType type, PUZZLE_MODE mode, Context context) {
        StaticRoundCreationResIdArg args = new StaticRoundCreationResIdArg(StaticRoundStringIdMap.NO_CONTENT_QUESTION, StaticRoundStringIdMap.NO_CONTENT_ANSWER_YES, type);
        args.addWrongOptionString(StaticRoundStringIdMap.NO_CONTENT_ANSWER_NO);

        return createVocRound(args, mode, context);
    }

    private static PuzzleVocabularyRound getVocabRound_Prod_NullPlaceholder(StaticVocabRoundType type, PUZZLE_MODE mode, Context context) {
        // No wrong option is added, so the option amount is 1 and only the correct option is set.
        StaticRoundCreationResIdArg args = new StaticRoundCreationResIdArg(StaticRoundStringIdMap.PROD_NULL_QUESTION, StaticRoundStringIdMap.PROD_NULL_ANSWER, type);

        return createVocRound(args, mode, context);
    }

    private static PuzzleVocabularyRound getVocabRound_Sync(StaticVocabRoundType type, PUZZLE_MODE mode, Context context) {
        StaticRoundCreationResIdArg args = new StaticRoundCreationResIdArg(StaticRoundStringIdMap.SYNC_QUESTION, StaticRoundStringIdMap.SYNC_ANSWER, type);

        return createVocRound(args, mode, context);
    }

    private static PuzzleVocabularyRound getVocabRound_Dev_NullPlaceholder(StaticVocabRoundType type, PUZZLE_MODE mode) {
        verifyDebug();

        StaticRoundCreationStringArg args = new StaticRoundCreationStringArg(StaticRoundStringConstants.DEV_NULL_QUESTION, StaticRoundStringConstants.DEV_NULL_ANSWER, type);

        return createVocRound(args, mode);
    }

    private static PuzzleVocabularyRound getVocabRound_Dev_TestPlaceholder(StaticVocabRoundType type, PUZZLE_MODE mode, TestPlaceholderLength length) {
        verifyDebug();

        // Every TestPlaceholderLength value sets both strings below, so these empty defaults are
        // always overwritten.
        String quest = "";
        String answer = "";

        switch ((length)) {
            case Short:
                quest = StaticRoundStringConstants.TEST_SHORT_STRING_QUEST;
                answer = StaticRoundStringConstants.TEST_SHORT_STRING_ANSWER;
                break;

            case Long:
                quest = StaticRoundStringConstants.TEST_LONG_STRING_QUEST;
                answer = StaticRoundStringConstants.TEST_LONG_STRING_ANSWER;
                break;

            case Random:
                // One draw decides both texts, so question and answer are both short or both long:
                // 0.7 picks the short pair, while 0.5 or 0.3 picks the long one.
                float coinFlipLength = new Random().nextFloat();

                if (coinFlipLength > 0.5f) {
                    quest = StaticRoundStringConstants.TEST_SHORT_STRING_QUEST;
                } else {
                    quest = StaticRoundStringConstants.TEST_LONG_STRING_QUEST;
                }

                if (coinFlipLength > 0.5f) {
                    answer = StaticRoundStringConstants.TEST_SHORT_STRING_ANSWER;
                } else {
                    answer = StaticRoundStringConstants.TEST_LONG_STRING_ANSWER;
                }

                break;
        }

        StaticRoundCreationStringArg args = new StaticRoundCreationStringArg(quest, answer, type);

        return createVocRound(args, mode);
    }
    //endregion prod routines

    //region Common
    private static void verifyDebug() {
        ExceptionHandler.logAndSendException(new DebugCodeInProductionException(StaticVocabRoundProvider.class));
    }

    /**
     * Reads the round id first, which advances the shared counter, then fills option slots 1 to
     * amount-1 in list order; for the short test round the list holds only the answer, so the
     * amount is 2 and slot 1 gets the answer.
     */
    private static PuzzleVocabularyRound createVocRound(StaticRoundCreationStringArg args, PUZZLE_MODE mode) {
        PuzzleVocabularyRound puzzle = new PuzzleVocabularyRound();
        puzzle.setType(PUZZLE_TYPE.VOCABULARY);
        puzzle.setId(args.getRoundId());
        puzzle.setOptionAmount(args.getOptionAmount());
        puzzle.setFlipped(false);

        VocabularyItem item = args.getItem();
        puzzle.setSolution(item);

        if (args.hasWrongOption()) {
            for (int i = 1; i < args.getOptionAmount(); i++) {
                puzzle.setOption(args.getWrongOption(), i);
            }
        }

        puzzle.setMode(mode);

        // Rewinds the shared option index so the next string-based round reads its own list from
        // the start.
        args.reset();
        return puzzle;
    }

    private static PuzzleVocabularyRound createVocRound(StaticRoundCreationResIdArg args, PUZZLE_MODE mode, Context context) {
        PuzzleVocabularyRound puzzle = new PuzzleVocabularyRound();
        puzzle.setType(PUZZLE_TYPE.VOCABULARY);
        puzzle.setId(args.getRoundId());
        puzzle.setOptionAmount(args.getOptionAmount());
        puzzle.setFlipped(false);
        VocabularyItem item = args.getItem(context);
        puzzle.setSolution(item);

        // Unlike the string-based overload, slot 1 holds the solution's correct option, and the
        // wrong option, if any, goes to slot 2.
        puzzle.setOption(item.getCorrectOption(), 1);

        if (args.hasWrongOption()) {
            // getWrongOption(context) draws from a static id counter that is never reset, so each
            // call here gets a new id.
            puzzle.setOption(args.getWrongOption(context), 2);
        }

        puzzle.setMode(mode);
        return puzzle;
    }
    //endregion Common
}
