/*
 * Holds the shared columns for development records: a total of learned terms and five per-bar
 * development values. Subclasses inherit these mapped fields, and the summing code in
 * SuccessDevelopmentDao reads and writes them through this type. As in the bar-label class,
 * callers can address a bar by a zero-based index in which 0..4 selects bars 1..5.
 */
package co.syvizo.m.success.objects;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.field.DatabaseField;

public abstract class SuccessDevelopmentBase extends SequentialModelParent {

    private static final LLog LOG = LLogImpl.getLogger(SuccessDevelopmentBase.class, true);

    /**
     * Column names are used by the field annotations below and are public for queries.
     */
    public static final String LEARNED_TEARMS_ALL = "learnedTermsAll";
    public static final String DEVELOPMENT_BAR_1_VALUE = "developmentBar1Value";
    public static final String DEVELOPMENT_BAR_2_VALUE = "developmentBar2Value";
    public static final String DEVELOPMENT_BAR_3_VALUE = "developmentBar3Value";
    public static final String DEVELOPMENT_BAR_4_VALUE = "developmentBar4Value";
    public static final String DEVELOPMENT_BAR_5_VALUE = "developmentBar5Value";

    /**
     * Total learned-terms count, which is summed along with the bar values when records are
     * aggregated.
     */
    @DatabaseField(columnName = LEARNED_TEARMS_ALL) private long learnedTerms;

    /**
     * The per-bar development values. Each bar has its own column, so adding a bar means adding a
     * column, a getter and setter, and a case in both index methods.
     */
    @DatabaseField(columnName = DEVELOPMENT_BAR_1_VALUE) private long developmentBar1;
    @DatabaseField(columnName = DEVELOPMENT_BAR_2_VALUE) private long developmentBar2;
    @DatabaseField(columnName = DEVELOPMENT_BAR_3_VALUE) private long developmentBar3;
    @DatabaseField(columnName = DEVELOPMENT_BAR_4_VALUE) private long developmentBar4;
    @DatabaseField(columnName = DEVELOPMENT_BAR_5_VALUE) private long developmentBar5;

    public long getDevelopmentBar1() {
        return developmentBar1;
    }

    public long getDevelopmentBar2() {
        return developmentBar2;
    }

    public long getDevelopmentBar3() {
        return developmentBar3;
    }

    public long getDevelopmentBar4() {
        return developmentBar4;
    }

    public long getDevelopmentBar5() {
        return developmentBar5;
    }

    /**
     * Index 0 returns developmentBar1, and index 3 returns developmentBar4. Any index outside 0..4
     * is logged and reported through ExceptionHandler, and the method returns 0.
     */
    public long getDevelopmentForBar(int barIndex) {
        // Kept as final locals so they qualify as switch case labels.
        final int firstIndex = 0;
        final int secondIndex = 1;
        final int thirdIndex = 2;
        final int fourthIndex = 3;
        final int fifthIndex = 4;

        long development = 0;
        switch (barIndex) {
            case firstIndex:
                development = getDevelopmentBar1();
                break;
            case secondIndex:
                development = getDevelopmentBar2();
                break;
            case thirdIndex:
                development = getDevelopmentBar3();
                break;
            case fourthIndex:
                development = getDevelopmentBar4();
                break;
            case fifthIndex:
                development = getDevelopmentBar5();
                break;
            default:
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't set development for bar: " + barIndex));
                break;
        }
        return development;
    }

    public long getLearnedTerms() {
        return learnedTerms;
    }

    public void setDevelopmentBar1(long developmentBar1) {
        this.developmentBar1 = developmentBar1;
    }

    public void setDevelopmentBar2(long developmentBar2) {
        this.developmentBar2 = developmentBar2;
    }

    public void setDevelopmentBar3(long developmentBar3) {
        this.developmentBar3 = developmentBar3;
    }

    public void setDevelopmentBar4(long developmentBar4) {
        this.developmentBar4 = developmentBar4;
    }

    public void setDevelopmentBar5(long developmentBar5) {
        this.developmentBar5 = developmentBar5;
    }

    /**
     * Index 4 stores development in developmentBar5. An index outside 0..4 is reported and leaves
     * every field unchanged.
     */
    public void setDevelopmentForBar(long development, int barIndex) {
        final int firstIndex = 0;
        final int secondIndex = 1;
        final int thirdIndex = 2;
        final int fourthIndex = 3;
        final int fifthIndex = 4;

        switch (barIndex) {
            case firstIndex:
                setDevelopmentBar1(development);
                break;
            case secondIndex:
                setDevelopmentBar2(development);
                break;
            case thirdIndex:
                setDevelopmentBar3(development);
                break;
            case fourthIndex:
                setDevelopmentBar4(development);
                break;
            case fifthIndex:
                setDevelopmentBar5(development);
                break;
            default:
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't set development for bar: " + barIndex));
                break;
        }
    }

    public void setLearnedTerms(long learnedTerms) {
        this.learnedTerms = learnedTerms;
    }
}
