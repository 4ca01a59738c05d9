/*
 * Maps one row of the SuccessLearningSpeed table through ORMLite, storing three float values:
 * seconds to solve, seconds to learn and times seen to learn. The string constants name the
 * columns for use in queries. Each field is a plain stored value with a getter and a setter, and
 * none is derived from another here. As floats, the values can hold fractions.
 */
package co.syvizo.m.success.database;

import co.syvizo.m.application.database.model.SequentialModelParent;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SuccessLearningSpeed")
public class SuccessLearningSpeed extends SequentialModelParent
{

    public static final String SECONDS_TO_SOLVE = "secondsToSolve";
    @DatabaseField(columnName = SECONDS_TO_SOLVE)
    private float secondsToSolve;

    public static final String TIMES_SEEN_TO_LEARN = "timesSeenToLearn";
    @DatabaseField(columnName = TIMES_SEEN_TO_LEARN)
    private float timesSeenToLearn;

    public static final String SECONDS_TO_LEARN = "secondsToLearn";
    @DatabaseField(columnName = SECONDS_TO_LEARN)
    private float secondsToLearn;


    public float getSecondsToLearn() {
        return secondsToLearn;
    }

    public float getSecondsToSolve() {
        return secondsToSolve;
    }

    public float getTimesSeenToLearn() {
        return timesSeenToLearn;
    }

    public void setSecondsToLearn(float secondsToLearn) {
        this.secondsToLearn = secondsToLearn;
    }

    public void setSecondsToSolve(float secondsToSolve) {
        this.secondsToSolve = secondsToSolve;
    }

    public void setTimesSeenToLearn(float timesSeenToLearn) {
        this.timesSeenToLearn = timesSeenToLearn;
    }
}
