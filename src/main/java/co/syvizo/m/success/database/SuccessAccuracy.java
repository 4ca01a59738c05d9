/*
 * Maps one row of the SuccessAccuracy table through ORMLite, holding five whole-number counters:
 * correct, incorrect, skipped, solved and a percentage. The public string constants are the column
 * names, so queries can refer to columns without repeating the literals. No value here is derived
 * from another. percentageCorrect is stored as it is set and is not recomputed when the counts
 * change, so code that updates the counts must also set it.
 */
package co.syvizo.m.success.database;

import co.syvizo.m.application.database.model.SequentialModelParent;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SuccessAccuracy")
public class SuccessAccuracy extends SequentialModelParent
{

    public static final String CORRECT_COUNT = "correctCount";
    @DatabaseField(columnName = CORRECT_COUNT)
    private long correctCount;

    public static final String INCORRECT_COUNT = "incorrectCount";
    @DatabaseField(columnName = INCORRECT_COUNT)
    private long incorrectCount;

    /**
     * Held as a long, so the percentage is a whole number; a caller with a computed ratio has to
     * round it before setting it.
     */
    public static final String PERCENTAGE_CORRECT = "percentageCorrect";
    @DatabaseField(columnName = PERCENTAGE_CORRECT)
    private long percentageCorrect;

    public static final String SKIP_COUNT = "skipCount";
    @DatabaseField(columnName = SKIP_COUNT)
    private long skipCount;

    public static final String SOLVE_COUNT = "solveCount";
    @DatabaseField(columnName = SOLVE_COUNT)
    private long solveCount;


    public long getCorrectCount() {
        return correctCount;
    }

    public long getIncorrectCount() {
        return incorrectCount;
    }

    public long getPercentageCorrect() {
        return percentageCorrect;
    }

    public long getSkipCount() {
        return skipCount;
    }

    public long getSolveCount() {
        return solveCount;
    }

    public void setCorrectCount(long correctCount) {
        this.correctCount = correctCount;
    }

    public void setIncorrectCount(long incorrectCount) {
        this.incorrectCount = incorrectCount;
    }

    public void setPercentageCorrect(long percentageCorrect) {
        this.percentageCorrect = percentageCorrect;
    }

    public void setSkipCount(long skipCount) {
        this.skipCount = skipCount;
    }

    public void setSolveCount(long solveCount) {
        this.solveCount = solveCount;
    }

}
