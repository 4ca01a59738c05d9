/*
 * Creates debug data on demand. Each ensure...Installed method passes one DebugDownloadPackType to
 * ensurePackInstalledAsync. That method shows a toast and, for the math pack types, starts a new
 * AsyncDebugPackTypeDownloader, while vocabulary and flashcard types get only a "not working"
 * toast. The two ensure...Available methods need no Context: each builds 50 rounds from random
 * values and hands every one to its DAO, without checking what earlier calls already wrote.
 */
package co.syvizo.modules.ccc.debug;

import android.content.Context;

import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.enums.PUZZLE_MODE;
import co.syvizo.modules.puzzle.enums.PUZZLE_SOLUTION_TIME;
import co.syvizo.modules.puzzle.enums.PUZZLE_SOLUTION_TYPE;
import co.syvizo.modules.puzzle.enums.PUZZLE_TYPE;
import co.syvizo.m.notification.ToastCreator;

import java.util.Random;

public class DebugHelper
{
    private static final LLog LOG = LLogImpl.getLogger(DebugHelper.class);

    public static void ensureVocabInstalled(Context context)
    {
        // Debug_Vocab lands in the refusal branch, so this only shows the "Currently not working"
        // toast and creates no downloader.
        ensurePackInstalledAsync(context, DebugDownloadPackType.Debug_Vocab);
    }

    public static void ensureAdditionInstalled(Context context)
    {
        ensurePackInstalledAsync(context, DebugDownloadPackType.Debug_Math_Addition);
    }

    public static void ensureMultiplicationInstalled(Context context)
    {
        ensurePackInstalledAsync(context, DebugDownloadPackType.Debug_Math_Multiplication);
    }

    public static void ensureDivisionInstalled(Context context)
    {
        ensurePackInstalledAsync(context, DebugDownloadPackType.Debug_Math_Division);
    }

    public static void ensureRomanInstalled(Context context)
    {
        ensurePackInstalledAsync(context, DebugDownloadPackType.Debug_Math_Roman);
    }

    public static void ensureSubstractionInstalled(Context context)
    {
        ensurePackInstalledAsync(context, DebugDownloadPackType.Debug_Math_Substraction);
    }

    /**
     * Launches an async download for the given debug pack type
     */
    private static void ensurePackInstalledAsync(Context context, DebugDownloadPackType debugDownloadPackType)
    {
        // The pack type decides between a refusal toast and a download, and every math type
        // reaches the default branch.
        switch (debugDownloadPackType)
        {
            //TODO: Add Vocab and Flashxard
            case Debug_Vocab:
            // Debug_Vocab falls through into this same block. No public method here passes
            // Debug_Flashcard.
            case Debug_Flashcard:
            {
                ToastCreator.showShortToast(context, debugDownloadPackType.name() + " Currently not working");
                break;
            }

            default:
            {
                ToastCreator.showShortToast(context, "Launching download for: " + debugDownloadPackType.name());
                // A fresh downloader is created and executed on each call, so calling the same
                // ensure method twice creates and executes two downloaders.
                AsyncDebugPackTypeDownloader asyncDownloader = new AsyncDebugPackTypeDownloader(context, debugDownloadPackType);
                asyncDownloader.execute();
                break;
            }
        }
    }

    public static void ensureVocabRoundForStatisticsAreAvailable()
    {
        Random random = new Random();

        // Fifty independent rounds are built and written one by one. Nothing is read back first.
        for (int i = 0; i < 50; i++)
        {
            PuzzleVocabularyRound round = new PuzzleVocabularyRound();

            VocabularyItem solution = new VocabularyItem();
            solution.setAnswer("A");
            solution.setFlippable(random.nextBoolean());
            solution.setQuestion("Q");
            round.setSolution(solution);

            VocabularyOption option = new VocabularyOption();
            option.setQuestion("Q");
            option.setAnswer("A");
            // Only option slot 1 is filled.
            round.setOption(option, 1);


            // A coin flip picks the end proficiency from two values. The knowledge below is set
            // 0.5 lower, giving 0.5 or 8.0.
            round.setEndProficiency(random.nextBoolean() ? 1.0 : 8.5);

            VocabularyKnowledge knowledge = new VocabularyKnowledge();
            knowledge.setProficiency(round.getEndProficiency() - 0.5);
            // A random value from 0 up to 199,999,999 inclusive.
            knowledge.setLastTimeSolved(random.nextInt(200000000));

            round.setKnowledge(knowledge);
            round.setFlipped(random.nextBoolean());
            round.setNeedsReview(random.nextBoolean());

            round.setMode(PUZZLE_MODE.LOCK_SCREEN);

            PuzzleVocabularyRoundDao.createRound(round);
        }
    }


    public static void ensureMathRoundsAreAvailable()
    {
        Random random = new Random();

        for (int i = 0; i < 50; i++)
        {
            PuzzleMathRound round = new PuzzleMathRound();
            // Levels, solution and flow are drawn independently of each other and of the fixed
            // operands: end level, solution and flow 0 to 9, start level 0 to 4.
            round.setEndLevel(random.nextInt(10));
            round.setSolution(random.nextInt(10));
            round.setType(PUZZLE_TYPE.ADDITION);
            round.setStartLevel(random.nextInt(5));
            round.setFlow(random.nextInt(10));

            round.setOperand1(1);
            round.setOperand2(1);

            round.setOption1(2);
            round.setOption2(2);
            round.setOption3(2);
            round.setOption4(2);

            round.setOption5(2);
            round.setOption6(2);
            round.setOption7(2);
            round.setOption8(2);

            round.setOption9(2);
            round.setOption10(2);

            round.setMode(PUZZLE_MODE.LOCK_SCREEN);
            round.setSolutionTime(PUZZLE_SOLUTION_TIME.IN_TIME);
            // Roughly half the rounds come out skipped and half solved, and wrong selections below
            // are 0 or 1.
            round.setSolutionType(random.nextBoolean() ? PUZZLE_SOLUTION_TYPE.SKIPPED : PUZZLE_SOLUTION_TYPE.SOLVED);

            round.setTargetDuration(10);
            round.setWrongSelections(random.nextInt(2));

            PuzzleMathRoundDao.create(round);
        }
    }


    /**
     * Package-private. name() of a value forms the toast text, and the value itself is handed to
     * the downloader.
     */
    enum DebugDownloadPackType
    {
        Debug_Vocab,
        Debug_Flashcard,
        Debug_Math_Addition,
        Debug_Math_Division,
        Debug_Math_Multiplication,
        Debug_Math_Substraction,
        Debug_Math_Roman
    }
}
