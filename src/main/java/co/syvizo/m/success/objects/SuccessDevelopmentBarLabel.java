/*
 * Persists five long time values in one ORMLite-mapped row, one per bar, and stores each in a
 * column named by the public constants below. Callers address a bar either through its own getter
 * and setter or by a zero-based index, where get and setDevelopmentForBar map 0..4 onto fields
 * 1..5. convertBarTimeToString turns a stored value into display text.
 */
package co.syvizo.m.success.objects;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.util.TimeValueUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.DecimalFormat;

@DatabaseTable(tableName = "success_development_bars")
public class SuccessDevelopmentBarLabel extends SequentialModelParent {

    /**
     * Column names are public so queries elsewhere can refer to the same strings that the field
     * annotations use.
     */
    public static final String DEVELOPMENT_BAR_1_TIME = "developmentBar1Time";
    public static final String DEVELOPMENT_BAR_2_TIME = "developmentBar2Time";
    public static final String DEVELOPMENT_BAR_3_TIME = "developmentBar3Time";
    public static final String DEVELOPMENT_BAR_4_TIME = "developmentBar4Time";
    public static final String DEVELOPMENT_BAR_5_TIME = "developmentBar5Time";

    @DatabaseField(columnName = DEVELOPMENT_BAR_1_TIME) private long timeBar1;
    @DatabaseField(columnName = DEVELOPMENT_BAR_2_TIME) private long timeBar2;
    @DatabaseField(columnName = DEVELOPMENT_BAR_3_TIME) private long timeBar3;
    @DatabaseField(columnName = DEVELOPMENT_BAR_4_TIME) private long timeBar4;
    @DatabaseField(columnName = DEVELOPMENT_BAR_5_TIME) private long timeBar5;

    /**
     * ORMLite builds rows through this constructor and fills the fields afterwards, so every bar
     * reads 0 until a row is loaded or a setter runs.
     */
    @SuppressWarnings("UnusedDeclaration")
    public SuccessDevelopmentBarLabel() {
        //Empty for ormlite init
    }

    /**
     * Passes barTime through TimeValueUtils.inExactDays and formats the result with pattern "0.#",
     * which keeps at most one fractional digit and drops a zero fraction: 3.0 gives "3", 2.5 gives
     * "2.5" and 1.26 gives "1.3".
     */
    public String convertBarTimeToString(long barTime) {
        DecimalFormat df = new DecimalFormat("0.#");
        return df.format(TimeValueUtils.inExactDays(barTime));
    }

    /**
     * Index 0 returns timeBar1 and index 4 returns timeBar5. Any other index is logged and
     * reported through ExceptionHandler, and the method returns the initial 0, so callers cannot
     * tell an invalid index from a stored zero.
     */
    public long get(int barIndex) {
        // Switch case labels must be compile-time constants, so the indexes are declared as final
        // locals.
        final int firstIndex = 0;
        final int secondIndex = 1;
        final int thirdIndex = 2;
        final int fourthIndex = 3;
        final int fifthIndex = 4;

        long time = 0;
        switch (barIndex) {
            case firstIndex:
                time = getTimeBar1();
                break;
            case secondIndex:
                time = getTimeBar2();
                break;
            case thirdIndex:
                time = getTimeBar3();
                break;
            case fourthIndex:
                time = getTimeBar4();
                break;
            case fifthIndex:
                time = getTimeBar5();
                break;
            default:
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't set development for bar: " + barIndex));
                break;
        }
        return time;
    }

    public long getTimeBar1() {
        return timeBar1;
    }

    public long getTimeBar2() {
        return timeBar2;
    }

    public long getTimeBar3() {
        return timeBar3;
    }

    public long getTimeBar4() {
        return timeBar4;
    }

    public long getTimeBar5() {
        return timeBar5;
    }

    /**
     * Index 2 writes development into timeBar3. For an index outside 0..4 the call only logs and
     * reports, and no field changes.
     */
    public void setDevelopmentForBar(long development, int barIndex) {
        final int firstIndex = 0;
        final int secondIndex = 1;
        final int thirdIndex = 2;
        final int fourthIndex = 3;
        final int fifthIndex = 4;

        switch (barIndex) {
            case firstIndex:
                setTimeBar1(development);
                break;
            case secondIndex:
                setTimeBar2(development);
                break;
            case thirdIndex:
                setTimeBar3(development);
                break;
            case fourthIndex:
                setTimeBar4(development);
                break;
            case fifthIndex:
                setTimeBar5(development);
                break;
            default:
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't set development for bar: " + barIndex));
                break;
        }
    }

    public void setTimeBar1(long timeBar1) {
        this.timeBar1 = timeBar1;
    }

    public void setTimeBar2(long timeBar2) {
        this.timeBar2 = timeBar2;
    }

    public void setTimeBar3(long timeBar3) {
        this.timeBar3 = timeBar3;
    }

    public void setTimeBar4(long timeBar4) {
        this.timeBar4 = timeBar4;
    }

    public void setTimeBar5(long timeBar5) {
        this.timeBar5 = timeBar5;
    }
}
