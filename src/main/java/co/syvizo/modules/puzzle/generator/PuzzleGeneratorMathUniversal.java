/*
 * Turns the active packs and stored settings into a saved math round. The three-argument
 * generateRound picks a puzzle type from the active legacy packs and hands it to the four-argument
 * form. That form loads the type's settings, runs the matching generator at the settings' level
 * and reports how long generation took. It then stamps the round with flow, mode, start level,
 * start time and target duration, and saves it through PuzzleMathRoundDao before returning it.
 */
package co.syvizo.modules.puzzle.generator;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.modules.analytics.tracers.PuzzleTracer;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.ActivePackIdList;
import co.syvizo.modules.puzzle.data.options.IOptionsCalculatorMath;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.modules.puzzle.math.PuzzleSettingsControllerMath;

import java.util.ArrayList;
import java.util.Random;
import co.syvizo.m.application.log.LLogImpl;

public final class PuzzleGeneratorMathUniversal
{
    private static final LLog LOG = LLogImpl.getLogger(PuzzleGeneratorMathUniversal.class);


    /**
     * Holds only static methods, so it is never instantiated.
     */
    private PuzzleGeneratorMathUniversal()
    {

    }

    public static PuzzleMathRound generateRound(PUZZLE_MODE puzzleMode, ActiveOn activeOn, IOptionsCalculatorMath numberOfOptionsCalculator)
    {
        PUZZLE_TYPE puzzleType = determinePuzzleType(activeOn);
        return generateRound(puzzleMode, activeOn, numberOfOptionsCalculator, puzzleType);
    }

    public static PuzzleMathRound generateRound(PUZZLE_MODE puzzleMode, ActiveOn activeOn, IOptionsCalculatorMath numberOfOptionsCalculator, PUZZLE_TYPE puzzleType)
    {
        PuzzleMathRound puzzle;

        long startTimeGeneration = System.currentTimeMillis();

        // Settings are read once, and their level feeds both the generator and setStartLevel.
        PuzzleMathSettings settings = PuzzleSettingsControllerMath.findOrCreateSettings(puzzleType);

        switch (puzzleType)
        {
            case ADDITION:
                PuzzleGeneratorMathAddition additionGenerator = new PuzzleGeneratorMathAddition(puzzleMode, numberOfOptionsCalculator);
                // Every generator gets previousResult 0, so only a result of 0 counts as a repeat.
                // It also gets throwExceptions false, so the multiplication and subtraction
                // generators log failures and return their fixed rounds instead of throwing.
                puzzle = additionGenerator.generatePuzzle(settings.getLevel(), 0, false);
                break;

            case MULTIPLICATION:
                PuzzleGeneratorMathMultiplication multiplyGenerator = new PuzzleGeneratorMathMultiplication(puzzleMode, numberOfOptionsCalculator);
                puzzle = multiplyGenerator.generatePuzzle(settings.getLevel(), 0, false);
                break;

            case DIVISION:
                PuzzleGeneratorMathDivision divisionGenerator = new PuzzleGeneratorMathDivision(puzzleMode, numberOfOptionsCalculator);
                puzzle = divisionGenerator.generatePuzzle(settings.getLevel(), 0, false);
                break;

            case ROMAN_ADDITION:
                PuzzleGeneratorMathRoman romanGenerator = new PuzzleGeneratorMathRoman(puzzleMode, numberOfOptionsCalculator);
                puzzle = romanGenerator.generatePuzzle(settings.getLevel(), 0, false);
                break;

            case SUBTRACTION:
                PuzzleGeneratorMathSubtraction subtractionGenerator = new PuzzleGeneratorMathSubtraction(puzzleMode, numberOfOptionsCalculator);
                puzzle = subtractionGenerator.generatePuzzle(settings.getLevel(), 0, false);
                break;

            default:
                LOG.e("Cant generate puzzle for this type: " + puzzleType);
                // Unknown types get an addition round, but the settings and the duration report
                // still use the requested type.
                puzzle = new PuzzleGeneratorMathAddition(puzzleMode, numberOfOptionsCalculator).generatePuzzle(settings.getLevel(), 0, false);
                break;
        }


        // The measured time covers the settings lookup and generation only; the setters and the
        // database insert come after it.
        long duration = System.currentTimeMillis() - startTimeGeneration;
        PuzzleTracer.trackGenerationDuration(puzzleType, activeOn, duration);

        puzzle.setFlow(settings.getFlowAmount());
        puzzle.setMode(puzzleMode);
        puzzle.setStartLevel(settings.getLevel());
        puzzle.setStartTime(System.currentTimeMillis());

        puzzle.setTargetDuration(settings.getTargetDuration());

        PuzzleMathRoundDao.create(puzzle);
        return puzzle;
    }

    /**
     * Collects the puzzle type of each active legacy pack. Packs that cannot be found are logged
     * and skipped, and packs without a type are ignored.
     */
    private static PUZZLE_TYPE determinePuzzleType(ActiveOn activeOn)
    {
        PUZZLE_TYPE puzzleType;

        ArrayList<PUZZLE_TYPE> types = new ArrayList<>();

        for(Integer packId : ActivePackIdList.getActivePacks(activeOn, PackType.Legacy))
        {
            Pack pack = PackDao.tryGetPackById(packId);

            if(pack == null)
            {
                LOG.e("Pack not installed? Check DB for " + packId);
                continue;
            }

            if(pack.tryGetPuzzleType() != null)
            {
                types.add(pack.tryGetPuzzleType());
            }

        }

        // A single entry is used directly. With several entries, java.util.Random picks uniformly
        // among them, so two packs sharing a type make that type twice as likely as a type held by
        // one pack.
        if(types.size() == 1)
        {
            puzzleType = types.get(0);
        }
        else if(types.size() == 0)
        {
            // With no usable packs the error is logged and addition is used.
            LOG.e("0 active packs, but somebody created instance, check logic before");
            puzzleType = PUZZLE_TYPE.ADDITION;
        }
        else
        {
            int index = new Random().nextInt(types.size());
            puzzleType = types.get(index);
        }

        return puzzleType;
    }


}
