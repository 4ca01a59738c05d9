/*
 * Models one multiple-choice arithmetic round that ORMLite stores and Jackson serialises, holding
 * two operands, up to four answer options and the solution. extractText picks the question text by
 * puzzle type, and createOptions turns the non-null option slots into UI options, marking as right
 * each one equal to the solution. When the round ends, writeToDb copies the timer values onto the
 * round and judges correctness and timing against the per-type PuzzleMathSettings. It lets the
 * level calculator move the level when the solution type allows it, then updates the settings row
 * and the round row in that order. Two rounds count as equal when their type and solution match,
 * whatever their operands.
 */
package co.syvizo.alg;

import android.app.Activity;
import android.content.Context;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.math.RomanNumeralUtils;
import co.syvizo.a.time.TimeValueUtils;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.enums.PuzzleSolutionTime;
import co.syvizo.alg.enums.PuzzleSolutionType;
import co.syvizo.alg.enums.PuzzleType;
import co.syvizo.alg.exercise.UiExerciseMath;
import co.syvizo.alg.options.OptionInteraction;
import co.syvizo.alg.options.collection.OptionCollection;
import co.syvizo.alg.options.impl.UiOptionMath;
import co.syvizo.alg.units.Milu;
import co.syvizo.alg.view.MainViewHolder;
import co.syvizo.m.database.model.Syncable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * ORMLite maps each annotated field to a column of puzzle_math_rounds. Fields that also carry
 * JsonProperty are serialised under the same name as their column, while option1 to option4 are
 * stored but carry no JsonProperty.
 */
@DatabaseTable(tableName = "puzzle_math_rounds")
public class PuzzleMathRound extends PuzzleRound implements Syncable {

    // --------------------------------------------------------
    // constants
    // --------------------------------------------------------

    private static final LLog LOG = LLogImpl.getLogger(PuzzleMathRound.class);

    /**
     * Each constant is both a database column name and, where the field carries JsonProperty, the
     * JSON key, so renaming one changes the stored schema and the serialised form together.
     */
    public static final String OPERAND1 = "operand1";
    public static final String OPERAND2 = "operand2";
    public static final String OPTION1 = "option1";
    public static final String OPTION2 = "option2";
    public static final String OPTION3 = "option3";
    public static final String OPTION4 = "option4";
    public static final String SOLUTION = "solution";
    public static final String FLOW = "flow";
    public static final String START_LEVEL = "startLevel";
    public static final String END_LEVEL = "endLevel";
    public static final String OPTION5 = "option5";
    public static final String OPTION6 = "option6";
    public static final String OPTION7 = "option7";
    public static final String OPTION8 = "option8";
    public static final String OPTION9 = "option9";
    public static final String OPTION10 = "option10";

    /**
     * Shared generator that only createFiftyTestRounds uses, to fill test rows with random values.
     */
    private static final Random RANDOM = new Random();

    // --------------------------------------------------------
    // variables
    // --------------------------------------------------------
    // @see verifyObject() after adding new fields!

    @JsonProperty(OPERAND1)
    @DatabaseField(columnName = OPERAND1)
    private int operand1; //PuzzleType.ADDITION = Zahl 1
    @JsonProperty(OPERAND2)
    @DatabaseField(columnName = OPERAND2)
    private int operand2; //PuzzleType.ADDITION = Zahl 2

    /**
     * The option slots are boxed Integers so a slot can be null, meaning no option there.
     * setOptions fills all four at once and recounts optionAmount from them.
     */
    @DatabaseField(columnName = OPTION1)
    private Integer option1; //Antwort / Lösungsvorschlag 1
    @DatabaseField(columnName = OPTION2)
    private Integer option2; //Antwort / Lösungsvorschlag 2
    @DatabaseField(columnName = OPTION3)
    private Integer option3; //Antwort / Lösungsvorschlag 3
    @DatabaseField(columnName = OPTION4)
    private Integer option4; //Antwort / Lösungsvorschlag 4

    /**
     * createOptions compares this by value against each option to mark the right answer, and
     * together with type it is all that equals and hashCode look at.
     */
    @JsonProperty(SOLUTION)
    @DatabaseField(columnName = SOLUTION)
    private int solution; //Lösung (muss mit einem Antwortfeld übereinstimmen)

    /**
     * writeToDb sets this from the settings level after any adjustment, so it records the level
     * the round left behind.
     */
    @JsonProperty(END_LEVEL)
    @DatabaseField(columnName = END_LEVEL)
    private int endLevel;

    @JsonProperty(FLOW)
    @DatabaseField(columnName = FLOW)
    private int flow;

    @JsonProperty(START_LEVEL)
    @DatabaseField(columnName = START_LEVEL, index = true)
    private int startLevel;

    /** @deprecated unused */
    @Deprecated
    @DatabaseField(columnName = OPTION5)
    private Integer option5;
    /** @deprecated unused */
    @Deprecated
    @DatabaseField(columnName = OPTION6)
    private Integer option6;
    /** @deprecated unused */
    @Deprecated
    @DatabaseField(columnName = OPTION7)
    private Integer option7;
    /** @deprecated unused */
    @Deprecated
    @DatabaseField(columnName = OPTION8)
    private Integer option8;
    /** @deprecated unused */
    @Deprecated
    @DatabaseField(columnName = OPTION9)
    private Integer option9;
    /** @deprecated unused */
    @Deprecated
    @DatabaseField(columnName = OPTION10)
    private Integer option10;

    // --------------------------------------------------------
    // constructor
    // --------------------------------------------------------

    public static PuzzleMathRound create(PuzzleMode puzzleMode) {
        // Factory that hands the mode to the PuzzleRound constructor through the private
        // constructor below.
        return new PuzzleMathRound(puzzleMode);
    }

    private PuzzleMathRound(PuzzleMode puzzleMode) {
        super(puzzleMode);
    }

    /**
     * No-argument constructor that ORMLite needs in order to instantiate the rows it reads back.
     */
    @SuppressWarnings("UnusedDeclaration")
    private PuzzleMathRound() {}

    /**
     * Inserts fifty lock-screen ADDITION rounds with random values: end level and flow from 0 to
     * 9, start level from 0 to 4, solution from 0 to 9, and zero or one wrong selections. Every
     * round asks 1 + 1 with the options 1, 2 and 3 and an empty fourth slot, so optionAmount is 3
     * and only a solution of 1, 2 or 3 matches an option.
     */
    public static void createFiftyTestRounds() {

        for (int i = 0; i < 50; i++) {
            PuzzleMathRound puzzleMathRound = PuzzleMathRound.create(PuzzleMode.LOCK_SCREEN);
            puzzleMathRound.setEndLevel(RANDOM.nextInt(10));
            puzzleMathRound.setSolution(RANDOM.nextInt(10));
            puzzleMathRound.setType(PuzzleType.ADDITION);
            puzzleMathRound.setStartLevel(RANDOM.nextInt(5));
            puzzleMathRound.setFlow(RANDOM.nextInt(10));
            puzzleMathRound.setOperands(1, 1);
            Integer[] options = {1, 2, 3, null};
            puzzleMathRound.setOptions(options);
            puzzleMathRound.setSolutionTime(PuzzleSolutionTime.IN_TIME);
            // nextBoolean marks about half the rows SKIPPED, and getAllUnlockNotSkipped leaves
            // those rows out.
            puzzleMathRound.setSolutionType(RANDOM.nextBoolean() ? PuzzleSolutionType.SKIPPED : PuzzleSolutionType.SOLVED);
            puzzleMathRound.setTargetDuration(10);
            puzzleMathRound.setWrongSelections(RANDOM.nextInt(2));
            // Each round goes straight to the DAO as a new row, so calling this twice stores a
            // hundred rounds.
            PuzzleMathRoundDao.create(puzzleMathRound);
        }
    }

    /**
     * Fills a per-type format string with the two operands. The roman variant reuses the addition
     * format and passes both operands through RomanNumeralUtils.convertToRomanNumber first.
     */
    private String extractText(Context context) {
        String ret;
        switch (getType()) {
            // TODO set ui for the different puzzle types
            case ADDITION:
                ret = context.getString(R.string.s593_lock_screen_math_addition_calculation, operand1, operand2);
                break;
            case SUBTRACTION:
                ret = context.getString(R.string.s592_lock_screen_math_subtraction_calculation, operand1, operand2);
                break;
            case MULTIPLICATION:
                ret = context.getString(R.string.s591_lock_screen_math_multiplication_calculation, operand1, operand2);
                break;
            case DIVISION:
                ret = context.getString(R.string.s590_lock_screen_math_division_calculation, operand1, operand2);
                break;
            case ROMAN_ADDITION:
                ret = context.getString(R.string.s593_lock_screen_math_addition_calculation, RomanNumeralUtils.convertToRomanNumber(operand1), RomanNumeralUtils.convertToRomanNumber(operand2));
                break;
            // Any other type logs and falls back to the generic error string, so the exercise
            // still gets text instead of failing.
            default:
                LOG.e("Unmapped PuzzleType");
                ret = context.getString(R.string.error);
        }

        return ret;
    }

    /**
     * The exercise carries only the question text, and the answers come separately from
     * createOptions.
     */
    @Override
    public UiExerciseMath createExercise(Context context) {
        String question = extractText(context);
        return new UiExerciseMath(question);
    }

    @Override
    public OptionCollection createOptions(OptionInteraction.Listener listener, Context context) {
        // Attaches one UI option per non-null slot, in slot order from option1 to option4,
        // labelled with the decimal text of its value. With options 4, 5 and 6 and solution 5,
        // only the second is marked right, and a repeated value equal to the solution would mark
        // every copy right.
        OptionCollection optionCollection = OptionCollection.createFor(listener, this.puzzleFeatureSet);

        for (Integer optionsAsInteger : getOptionsAsList()) {
            // getOptionsAsList has already dropped the nulls, so unboxing for this comparison
            // cannot throw.
            boolean isRightAnswer = optionsAsInteger == solution;
            optionCollection.attach(UiOptionMath.createFor(isRightAnswer, String.valueOf(optionsAsInteger), this.puzzleFeatureSet, this));
        }

        return optionCollection;
    }

    @Override
    public Milu createController(Activity activity, MainViewHolder holder) {
        return new Milu(activity, holder, this);
    }

    @Override
    public PuzzleType getType() {
        return this.type;
    }

    /**
     * Finishes the round by filling the result fields, judging the attempt, letting the level
     * calculator move the per-type level and saving. A round counts as correct only when
     * wasSolvedCorrectly holds and the time verdict is IN_TIME, so a right answer given too late
     * reaches the level calculator as incorrect.
     */
    @Override
    public void writeToDb(Context context, PuzzleSolutionType puzzleSolutionType) {

        LOG.d("writeToDb(" + puzzleSolutionType + " ) | timer.getPuzzleDuration() == " + TimeValueUtils.durationToLogString(this.timer.getPuzzleDuration()));

        //Calculate level
        PuzzleMathSettings puzzleMathSettings = PuzzleMathSettings.findOrCreateSettings(this.getType());

        // The reset point, duration and solution type are set before this round is handed to
        // PuzzleSolutionTime.forMath and wasSolvedCorrectly, so those see the values of the
        // attempt just ended.
        setResetAfter(this.timer.getResetAfter());
        setDuration(this.timer.getPuzzleDuration());
        setSolutionType(puzzleSolutionType);

        final PuzzleSolutionTime solutionTime = PuzzleSolutionTime.forMath(this, timer, puzzleMathSettings);
        boolean correct = this.wasSolvedCorrectly() && solutionTime == PuzzleSolutionTime.IN_TIME;
        // The level and the lastCorrect flag change only when the calculator accepts this solution
        // type. Otherwise the settings keep their level and the round is still saved.
        if (Mathe.LevelCalculator.shouldLevelBeAdjusted(puzzleSolutionType)) {
            Mathe.LevelCalculator levelCalculator = new Mathe.LevelCalculator(this, puzzleMathSettings);
            // The target is loaded through getTargetDuration rather than read from
            // puzzleMathSettings, and that call reads the settings row for this type and writes it
            // back.
            int targetDuration = PuzzleMathSettings.getTargetDuration(getType());
            levelCalculator.changeLevel(correct, targetDuration, this.timer.getPuzzleDuration());
            puzzleMathSettings.setLastCorrect(correct);
        }

        // --------------------------------------------------------------------------------------------------------
        // make an entry into the db.
        // --------------------------------------------------------------------------------------------------------
        this.setSolutionTime(solutionTime);
        // Read after any level change, so endLevel holds the adjusted level rather than the level
        // the round started at.
        this.setEndLevel(puzzleMathSettings.getLevel());
        // The settings are saved before the round. Both calls are updates, so they only take
        // effect for rows already stored.
        PuzzleMathSettings.updateSettings(puzzleMathSettings);
        PuzzleMathRoundDao.update(this);
    }

    public void setOperands(int operand1, int operand2) {
        this.operand1 = operand1;
        this.operand2 = operand2;
    }

    /**
     * Set the options.
     * @param options A options array with the size of 4:
     *                [0] is OPTION1,
     *                [1] is OPTION2,
     *                [2] is OPTION3,
     *                [3] is OPTION4
     *                Every entry has to be not null in to get a valid puzzle. So if you want to add
     *                only 2 entries and the other must be null you can add the 2 entries at the position
     *                0 and 1.
     */
    public void setOptions(Integer[] options) {
        // Exactly four slots are required. optionAmount counts the non-null slots wherever they
        // sit. For example, {1, 2, 3, null} gives 3 options, and {1, null, 3, 4} also counts 3
        // and yields 1, 3, 4.
        if (options.length != 4) throw new IllegalArgumentException("Options array must have size of 4");

        option1 = options[0];
        option2 = options[1];
        option3 = options[2];
        option4 = options[3];
        optionAmount = 0;
        if (option1 != null) optionAmount++;
        if (option2 != null) optionAmount++;
        if (option3 != null) optionAmount++;
        if (option4 != null) optionAmount++;
    }

    //TODO [puzzles] Can we add this to the setOptions method?
    private List<Integer> getOptionsAsList() {
        List<Integer> options = new ArrayList<>();
        // Reads the slots in order from option1 to option4 and keeps the non-null ones.
        for (int index = 0; index < 4; index++) {
            switch (index) {
                case 0:
                    options.add(option1);
                    break;
                case 1:
                    options.add(option2);
                    break;
                case 2:
                    options.add(option3);
                    break;
                case 3:
                    options.add(option4);
                    break;
            }
        }
        // removeAll with a singleton null drops every null slot, not just the first one.
        options.removeAll(Collections.singleton(null));

        return options;
    }

    // --------------------------------------------------------
    // getter & setter
    // --------------------------------------------------------

    int getSolution() {
        return solution;
    }

    public void setSolution(int solution) {
        this.solution = solution;
    }

    int getEndLevel() {
        return endLevel;
    }

    void setEndLevel(int endLevel) {
        this.endLevel = endLevel;
    }

    int getFlow() {
        return flow;
    }

    void setFlow(int flow) {
        this.flow = flow;
    }

    int getStartLevel() {
        return startLevel;
    }

    void setStartLevel(int startLevel) {
        this.startLevel = startLevel;
    }

    // --------------------------------------------------------
    // implementation of Syncable
    // --------------------------------------------------------

    @Override
    public void verifyObject() {

    }

    // --------------------------------------------------------
    // overrides
    // --------------------------------------------------------

    @Override
    public UiRound getUiData(OptionInteraction.Listener optionSelectionListener, Context context) {
        // Builds the multiple-choice UI round from this round, then runs init with the same
        // feature set that createOptions passes to each option.
        UiRound uiRound = UiRound.Factory.createFor(optionSelectionListener).fromMultipleChoice(this, context);
        uiRound.init(this.puzzleFeatureSet);
        return uiRound;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only type and solution, so ADDITION rounds for 2 + 3 and for 1 + 4, both
        // with solution 5, are equal even though their operands and options differ.
        if (o == null || ! (o instanceof  PuzzleMathRound)) {
            return false;
        }

        PuzzleMathRound comparison = (PuzzleMathRound) o;

        boolean sameType = this.type == comparison.type;
        boolean sameSolution = this.solution == comparison.solution;

        return sameType && sameSolution;
    }

    @Override
    public int hashCode() {
        // Hashes the type and solution text, the same fields that equals compares.
        String hashString = this.type + " solution " + this.solution;
        return hashString.hashCode();
    }

    @Override
    public String toString() {
        // Lists this round's own fields and then appends PuzzleRound's text after the closing
        // brace.
        final StringBuilder sb = new StringBuilder("PuzzleMathRound{");
        sb.append("operand1=").append(operand1);
        sb.append(", operand2=").append(operand2);
        sb.append(", option1=").append(option1);
        sb.append(", option2=").append(option2);
        sb.append(", option3=").append(option3);
        sb.append(", option4=").append(option4);
        sb.append(", solution=").append(solution);
        sb.append(", endLevel=").append(endLevel);
        sb.append(", flow=").append(flow);
        sb.append(", startLevel=").append(startLevel);
        sb.append("} ").append(super.toString());
        return sb.toString();
    }

}
