/*
 * Models one arithmetic multiple-choice round: it is stored as a row through ORMLite, and its
 * fields marked with JsonProperty also go to JSON. The exercise text is built from the two
 * operands and the round type. The options come from up to four stored slots, and each option
 * equal to the solution is marked as correct. Each interaction first makes sure the round row
 * exists, then stores an interaction row. writeToDb reads the duration from the shared timer,
 * classifies the solution time against the type's settings, may change the level, and then saves
 * both the settings and this row. setOptions must run before createOptions so that the slots and
 * optionAmount are filled.
 */
package co.syvizo.m.alg.rounds;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import co.syvizo.R;
import co.syvizo.m.alg.Mathe;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.alg.UiRound;
import co.syvizo.m.alg.enums.PuzzleFeature;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionTime;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.alg.exercise.UiExerciseMath;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_TYPE;
import co.syvizo.m.alg.interactions.PuzzleMathInteraction;
import co.syvizo.m.alg.interactions.PuzzleMathInteractionDao;
import co.syvizo.m.alg.options.OptionInteraction;
import co.syvizo.m.alg.options.collection.UiOptionCollection;
import co.syvizo.m.alg.options.impl.UiOptionBase;
import co.syvizo.m.alg.options.impl.UiOptionMath;
import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.math.RomanNumeralUtils;
import co.syvizo.m.practice.scope.ScopeItemIterator;
import co.syvizo.m.tts.enums.TtsSpeakWhat;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Columns use the name constants below; the option slots carry no JsonProperty, so only operands,
 * solution and levels/flow take part in JSON.
 */
@DatabaseTable(tableName = "puzzle_math_rounds")
public class PuzzleMathRound extends PuzzleRound implements Syncable
{
    private static final LLog LOG = LLogImpl.getLogger(PuzzleMathRound.class);

    /**
     * One shared generator, used here only by createFiftyTestRounds.
     */
    private static final Random RANDOM = new Random();

    public static final String OPERAND1 = "operand1";

    public static final String OPERAND2 = "operand2";

    public static final String OPTION1 = "option1";

    public static final String OPTION2 = "option2";

    public static final String OPTION3 = "option3";

    public static final String OPTION4 = "option4";

    public static final String SOLUTION = "solution";

    public static final String OPTION5 = "option5";

    public static final String OPTION6 = "option6";

    public static final String OPTION7 = "option7";

    public static final String OPTION8 = "option8";

    public static final String OPTION9 = "option9";

    public static final String OPTION10 = "option10";

    public static final String END_LEVEL = "endLevel";

    public static final String FLOW = "flow";

    public static final String START_LEVEL = "startLevel";



    @DatabaseField(columnName = OPERAND1)
    @JsonProperty(OPERAND1)
    private int operand1;

    @DatabaseField(columnName = OPERAND2)
    @JsonProperty(OPERAND2)
    private int operand2;

    @DatabaseField(columnName = OPTION1)
    private Integer option1;

    @DatabaseField(columnName = OPTION2)
    private Integer option2;

    @DatabaseField(columnName = OPTION3)
    private Integer option3;

    @DatabaseField(columnName = OPTION4)
    private Integer option4;

    @DatabaseField(columnName = OPTION5)
    @Deprecated
    private Integer option5;

    @DatabaseField(columnName = OPTION6)
    @Deprecated
    private Integer option6;

    @DatabaseField(columnName = OPTION7)
    @Deprecated
    private Integer option7;

    @DatabaseField(columnName = OPTION8)
    @Deprecated
    private Integer option8;

    @DatabaseField(columnName = OPTION9)
    @Deprecated
    private Integer option9;

    @DatabaseField(columnName = OPTION10)
    @Deprecated
    private Integer option10;

    @DatabaseField(columnName = SOLUTION)
    @JsonProperty(SOLUTION)
    private int solution;

    @DatabaseField(columnName = END_LEVEL)
    @JsonProperty(END_LEVEL)
    private int endLevel;

    @DatabaseField(columnName = FLOW)
    @JsonProperty(FLOW)
    private int flow;

    /**
     * startLevel is the only column declared with an index.
     */
    @DatabaseField(columnName = START_LEVEL, index = true)
    @JsonProperty(START_LEVEL)
    private int startLevel;


    /**
     * ORMLite needs a no-argument constructor to build instances when it reads rows; code
     * elsewhere should use create.
     */
    @VisibleForTesting
    public PuzzleMathRound()
    {
        super();
    }

    private PuzzleMathRound(PuzzleMode puzzleMode)
    {
        super(puzzleMode);
    }

    public static PuzzleMathRound create(PuzzleMode puzzleMode)
    {
        return new PuzzleMathRound(puzzleMode);
    }


    @Override
    public void verifyObject()
    {

    }


    /**
     * Inserts 50 LOCK_SCREEN addition rounds with random values: endLevel, solution and flow are
     * 0–9, startLevel is 0–4, and wrongSelections is 0 or 1. The options {1, 2, 3, null} give
     * optionAmount 3. The solution is random, so it often matches none of the options.
     */
    public static void createFiftyTestRounds()
    {
        for (int i = 0; i < 50; i++)
        {
            PuzzleMathRound round = PuzzleMathRound.create(PuzzleMode.LOCK_SCREEN);
            round.setEndLevel(RANDOM.nextInt(10));
            round.setSolution(RANDOM.nextInt(10));
            round.setType(PuzzleType.ADDITION);
            round.setStartLevel(RANDOM.nextInt(5));
            round.setFlow(RANDOM.nextInt(10));
            round.setOperands(1, 1);
            Integer[] options = new Integer[]{1, 2, 3, null};
            round.setOptions(options);

            round.setSolutionTime(PuzzleSolutionTime.IN_TIME);
            PuzzleSolutionType type = (RANDOM.nextBoolean() ? PuzzleSolutionType.SKIPPED : PuzzleSolutionType.SOLVED);
            round.setSolutionType(type);
            round.setTargetDuration(10);
            round.setWrongSelections(RANDOM.nextInt(2));

            PuzzleMathRoundDao.create(round);
        }
    }

    /**
     * Picks the format string by type. ROMAN_ADDITION reuses the addition string and passes the
     * operands as Roman numeral strings. Any other type is logged and reported, and the generic
     * error text is returned, so a caller always gets a string.
     */
    private String extractText(Context context)
    {
        switch (this.getType())
        {
            case ADDITION:
                return context.getString(R.string.s593_lock_screen_math_addition_calculation, operand1, operand2);
            case ROMAN_ADDITION:
                String operand1roman = RomanNumeralUtils.convertToRomanNumber(operand1);
                String operand2roman = RomanNumeralUtils.convertToRomanNumber(operand2);
                return context.getString(R.string.s593_lock_screen_math_addition_calculation, operand1roman, operand2roman);
            case SUBTRACTION:
                return context.getString(R.string.s592_lock_screen_math_subtraction_calculation, operand1, operand2);
            case MULTIPLICATION:
                return context.getString(R.string.s591_lock_screen_math_multiplication_calculation, operand1, operand2);
            case DIVISION:
                return context.getString(R.string.s590_lock_screen_math_division_calculation, operand1, operand2);
            default:
                LOG.e("Unmapped PuzzleType");
                ExceptionHandler.logAndSendException(new IllegalStateException());
                return context.getString(R.string.error);
        }
    }

    /**
     * Returns the non-null slots in the order option1 to option4, and never more than
     * four. optionAmount counts non-null slots, not their place. For example, {1, null, 3, 4}
     * gives optionAmount 3 and the list [1, 3, 4].
     */
    private List<Integer> getOptionsAsList()
    {
        List<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < 4; i++)
        {
            switch (i)
            {
                case 0:
                    result.add(option1);
                    break;
                case 1:
                    result.add(option2);
                    break;
                case 2:
                    result.add(option3);
                    break;
                case 3:
                    result.add(option4);
                    break;
                default:
                    break;
            }
        }
        // removeAll with a singleton null removes every null, not only the first one.
        result.removeAll(Collections.singleton(null));
        return result;
    }

    /**
     * Stored interactions are built from this round, so the round row must exist before any
     * interaction is written.
     */
    private void prepareInDbIfNeeded()
    {
        PuzzleMathRoundDao.createIfNotExist(this);
    }

    @Override
    public boolean canBeSpoken(TtsSpeakWhat ttsSpeakWhat)
    {
        return false;
    }

    @Override
    public UiExerciseMath createExercise(Context context)
    {
        String exerciseText = extractText(context);

        return new UiExerciseMath(exerciseText);
    }

    @Override
    public UiOptionCollection createOptions(OptionInteraction.Listener listener, Context context)
    {
        // Positions start at 1 and count only non-null options. With slots {1, null, 3, 4}, value
        // 3 gets position 2, not 3. storeOptionInteraction maps these positions back to
        // interaction items.
        UiOptionCollection uiOptionCollection = UiOptionCollection.createFor(listener, this.puzzleFeatureSet);
        int position = 1;
        for (Integer optionText : getOptionsAsList())
        {
            // The Integer is unboxed, so values are compared numerically. If several slots hold
            // the solution, every one of them is marked correct.
            boolean isSolution = optionText == solution;
            String optionString = String.valueOf(optionText);
            UiOptionMath uiOption = new UiOptionMath(isSolution, optionString, puzzleFeatureSet, this);
            uiOption.setPosition(position);
            uiOptionCollection.attach(uiOption);
            position++;

        }
        return uiOptionCollection;
    }

    @Override
    public boolean equals(Object o)
    {
        // instanceof is already false for null, so a null argument returns false here.
        if (o == null || !(o instanceof PuzzleMathRound))
        {
            return false;
        }

        PuzzleMathRound comparison = (PuzzleMathRound) o;
        boolean equalsType = this.type == comparison.type;
        boolean equalsSolution = this.solution == comparison.solution;

        // Only type and solution are compared; operands and options are ignored. For example, 2+3
        // and 1+4 of the same type are equal.
        return equalsType ? equalsSolution : false;
    }

    public int getEndLevel()
    {
        return endLevel;
    }

    public int getFlow()
    {
        return flow;
    }

    int getSolution()
    {
        return solution;
    }

    public int getStartLevel()
    {
        return startLevel;
    }

    @Override
    public PuzzleType getType()
    {
        return type;
    }

    @Override
    public UiRound getUiData(OptionInteraction.Listener listener, Context context)
    {
        UiRound round = UiRound.Factory.createFor(listener).fromMultipleChoice(this, context);
        // SEE_LESS_OFTEN is disabled on the round's own feature set before init, so the UiRound
        // starts with that feature off.
        this.puzzleFeatureSet.disable(PuzzleFeature.SEE_LESS_OFTEN);
        round.init(puzzleFeatureSet);
        return round;
    }

    /**
     * Hashes only the type and solution, the same fields that equals compares.
     */
    @Override
    public int hashCode()
    {
        // String concatenation accepts a null type, so this does not throw for a round whose type
        // is unset.
        String hashable = (type + " type " + solution);
        return hashable.hashCode();
    }

    void setEndLevel(int endLevel)
    {
        this.endLevel = endLevel;
    }

    public void setFlow(int flow)
    {
        this.flow = flow;
    }

    /**
     * Define operand one and two.
     * @param operand1 One value
     * @param operand2 Other value
     */
    public void setOperands(int operand1, int operand2)
    {
        this.operand1 = operand1;
        this.operand2 = operand2;
    }

    public int getOperand1()
    {
        return operand1;
    }

    public int getOperand2()
    {
        return operand2;
    }

    /**
     * Set the options that user chooses between.
     * @param options Options to use.
     */
    public void setOptions(Integer[] options)
    {
        // Exactly four entries are required; null entries stand for empty slots.
        if (options.length != 4)
        {
            throw new IllegalArgumentException("Options array must have size of 4");
        }
        this.option1 = options[0];
        this.option2 = options[1];
        this.option3 = options[2];
        this.option4 = options[3];

        // optionAmount is recounted from zero on every call, so calling setOptions again replaces
        // the old count instead of adding to it.
        this.optionAmount = 0;
        if (option1 != null)
        {
            optionAmount++;
        }
        if (option2 != null)
        {
            optionAmount++;
        }
        if (option3 != null)
        {
            optionAmount++;
        }
        if (option4 != null)
        {
            optionAmount++;
        }
    }

    public void setSolution(int solution)
    {
        this.solution = solution;
    }

    public void setStartLevel(int startLevel)
    {
        this.startLevel = startLevel;
    }

    @Override
    public void storeInteraction(PUZZLE_INTERACTION_ITEM item, PUZZLE_INTERACTION_TYPE type)
    {
        // Ensures the round row exists, then saves one interaction stamped with the current
        // wall-clock milliseconds.
        LOG.v("storeInteraction(" + item + ", " + type + ")");

        this.prepareInDbIfNeeded();

        PuzzleMathInteraction puzzleMathInteraction = new PuzzleMathInteraction(this);
        puzzleMathInteraction.setInteractionItem(item);
        puzzleMathInteraction.setTime(System.currentTimeMillis());
        puzzleMathInteraction.setType(type);
        PuzzleMathInteractionDao.storeInteraction(puzzleMathInteraction);
    }

    @Override
    public void storeOptionInteraction(UiOptionBase option, PUZZLE_INTERACTION_TYPE type)
    {
        // The position is the one createOptions assigned, so it reflects list order among the
        // non-null options rather than the slot number.
        PUZZLE_INTERACTION_ITEM item = PuzzleRound.getOptionEnumFromPosition(option.getPosition());
        this.storeInteraction(item, type);
    }

    @Override
    public String toString()
    {
        return "PuzzleMathRound{" +
                "operand1=" + operand1 +
                ", operand2=" + operand2 +
                ", option1=" + option1 +
                ", option2=" + option2 +
                ", option3=" + option3 +
                ", option4=" + option4 +
                ", solution=" + solution +
                ", endLevel=" + endLevel +
                ", flow=" + flow +
                ", startLevel=" + startLevel +
                "} " + super.toString();
    }

    @Override
    public void writeToDb(Context context, PuzzleSolutionType solutionType, ScopeItemIterator scopeItemIterator)
    {

        // The duration is logged in readable form before any field changes.
        LOG.d("writeToDb(" + solutionType + " ) | timer.getPuzzleDuration() == " + TimeValueUtils.createGoodReadStringFromDuration(this.timer.getPuzzleDuration()));
        PuzzleMathSettings puzzleSettings = PuzzleMathSettings.findOrCreateSettings(this.getType());
        // Reset time, duration and solution type are copied from the timer and the argument before
        // the time classification and level change run.
        this.setResetAfter(this.timer.getResetAfter());
        this.setDuration(this.timer.getPuzzleDuration());
        this.setSolutionType(solutionType);
        PuzzleSolutionTime puzzleSolutionTime = PuzzleSolutionTime.forMath(this, timer, puzzleSettings);

        // A round counts as correct only when it was solved correctly and finished IN_TIME. A
        // correct answer that misses the time counts as incorrect for level changes.
        boolean isCorrect = this.wasSolvedCorrectly() && PuzzleSolutionTime.IN_TIME == puzzleSolutionTime;

        // The level and lastCorrect change only for solution types that LevelCalculator accepts;
        // for other types both stay as stored.
        if (Mathe.LevelCalculator.shouldLevelBeAdjusted(solutionType))
        {
            Mathe.LevelCalculator levelCalculator = new Mathe.LevelCalculator(this, puzzleSettings);
            levelCalculator.changeLevel(isCorrect, PuzzleMathSettings.getTargetDuration(this.getType()), this.timer.getPuzzleDuration());
            puzzleSettings.setLastCorrect(isCorrect);
        }
        this.setSolutionTime(puzzleSolutionTime);
        // endLevel is read after any level change, so it holds the new level; startLevel is not
        // touched here.
        this.setEndLevel(puzzleSettings.getLevel());

        // The settings are saved first, then this existing row is updated; the row must already
        // exist for update to apply.
        PuzzleMathSettings.updateSettings(puzzleSettings);
        PuzzleMathRoundDao.update(this);
    }

}
