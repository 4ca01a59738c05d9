/*
 * Sorts puzzle classes into subsets: solution handlers, vocabulary text and generators, flip
 * calculators, and math generators. Each subset's static block also adds it to both ALL and
 * LOW_LEVEL, so those two sets grow as the blocks run in textual order. ArndtLogger goes only into
 * LOW_LEVEL, which therefore ends with 17 classes against 16 in ALL.
 */
package co.syvizo.modules.log.groups;

import co.syvizo.m.application.log.loggers.dedicated.ArndtLogger;
import co.syvizo.modules.puzzle.algorithm.SolutionHandlerBase;
import co.syvizo.modules.puzzle.algorithm.SolutionHandlerMath;
import co.syvizo.modules.puzzle.algorithm.SolutionHandlerVocab;
import co.syvizo.m.alg.ItemQuery;
import co.syvizo.modules.puzzle.data.flip.FixedFlippCalculator;
import co.syvizo.modules.puzzle.data.flip.FlippCalculator;
import co.syvizo.modules.puzzle.data.flip.NormalFlippCalculator;
import co.syvizo.m.alg.generators.PuzzleGeneratorMath;
import co.syvizo.modules.puzzle.generator.PuzzleGeneratorMathAddition;
import co.syvizo.modules.puzzle.generator.PuzzleGeneratorMathDivision;
import co.syvizo.modules.puzzle.generator.PuzzleGeneratorMathMultiplication;
import co.syvizo.modules.puzzle.generator.PuzzleGeneratorMathRoman;
import co.syvizo.modules.puzzle.generator.PuzzleGeneratorMathSubtraction;
import co.syvizo.modules.puzzle.generator.PuzzleGeneratorMathUniversal;
import co.syvizo.m.alg.generators.PuzzleGeneratorVocab;
import co.syvizo.modules.support.vocab.VocabularyStringHelper;

import java.util.HashSet;

/**
 * Puzzle specific tagging
 */
public class LogGroupPuzzle {

    /**
     * ALL is declared above every block that adds to it, since Java rejects reading a static field
     * by simple name in a static block placed before its declaration.
     */
    public static final HashSet<Class> ALL = new HashSet<Class>();

    /** Level 1 filter */
    public static final HashSet<Class> LOW_LEVEL = new HashSet<Class>();
    static {
        // This is the only entry that is in LOW_LEVEL but not in ALL.
        LOW_LEVEL.add(ArndtLogger.class);
    }

    public static final HashSet<Class> SOLUTION_HANDLER = new HashSet<Class>();
    static {
        SOLUTION_HANDLER.add(SolutionHandlerBase.class);
        SOLUTION_HANDLER.add(SolutionHandlerMath.class);
        SOLUTION_HANDLER.add(SolutionHandlerVocab.class);

        // Each subset follows the same pattern: fill it, then copy it into ALL and into LOW_LEVEL.
        // A new subset needs both copies, or it will be missing from one of the two sets.
        ALL.addAll(SOLUTION_HANDLER);
        LOW_LEVEL.addAll(SOLUTION_HANDLER);
    }

    public static final HashSet<Class> TEXT_AND_GENERATOR_VOCAB = new HashSet<Class>();
    static {
        TEXT_AND_GENERATOR_VOCAB.add(VocabularyStringHelper.class);
        TEXT_AND_GENERATOR_VOCAB.add(ItemQuery.class);
        TEXT_AND_GENERATOR_VOCAB.add(PuzzleGeneratorVocab.class);

        ALL.addAll(TEXT_AND_GENERATOR_VOCAB);
        LOW_LEVEL.addAll(TEXT_AND_GENERATOR_VOCAB);
    }


    public static final HashSet<Class> FLIP = new HashSet<Class>();
    static {
        FLIP.add(NormalFlippCalculator.class);
        FLIP.add(FlippCalculator.class);
        FLIP.add(FixedFlippCalculator.class);

        ALL.addAll(FLIP);
        LOW_LEVEL.addAll(FLIP);
    }

    public static final HashSet<Class> TEXT_AND_GENERATOR_MATH = new HashSet<Class>();
    static {
        TEXT_AND_GENERATOR_MATH.add(PuzzleGeneratorMath.class);
        TEXT_AND_GENERATOR_MATH.add(PuzzleGeneratorMathAddition.class);
        TEXT_AND_GENERATOR_MATH.add(PuzzleGeneratorMathMultiplication.class);
        TEXT_AND_GENERATOR_MATH.add(PuzzleGeneratorMathDivision.class);
        TEXT_AND_GENERATOR_MATH.add(PuzzleGeneratorMathRoman.class);
        TEXT_AND_GENERATOR_MATH.add(PuzzleGeneratorMathSubtraction.class);
        TEXT_AND_GENERATOR_MATH.add(PuzzleGeneratorMathUniversal.class);

        ALL.addAll(TEXT_AND_GENERATOR_MATH);
        // After this last block, ALL holds 3 + 3 + 3 + 7 = 16 classes, and LOW_LEVEL holds those
        // plus ArndtLogger, 17 in all.
        LOW_LEVEL.addAll(TEXT_AND_GENERATOR_MATH);
    }

}
