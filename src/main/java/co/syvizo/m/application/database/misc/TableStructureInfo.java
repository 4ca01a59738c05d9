/*
 * Holds the outcome of counting one table: either a count with its measured duration, or the
 * exception that replaced it. The two static factories pick the matching private or public
 * constructor. getCountBucket and getDurationBucket turn the stored numbers into string labels for
 * grouping, and hasError/hasNoError tell the two kinds apart. The count-based methods are only
 * meaningful when hasNoError() is true, because count is null in the error case and unboxing it
 * throws NullPointerException.
 */
package co.syvizo.m.application.database.misc;

public class TableStructureInfo {

    private final Long count;
    private final TableStructureData parent;
    private final Exception exception;
    private final long duration;

    private TableStructureInfo(long count, TableStructureData parent, long duration) {
        this.count = count;
        this.parent = parent;
        this.exception = null;
        this.duration = duration;
    }

    public TableStructureInfo(Exception exception, TableStructureData parent) {
        this.count = null;
        this.parent = parent;
        this.exception = exception;
        // Error results get this fixed duration, so getDurationBucket yields "999999" for every
        // failed table.
        this.duration = 9999999;
    }

    public static TableStructureInfo fromException(Exception exception, TableStructureData parent) {
        return new TableStructureInfo(exception, parent);
    }

    public static TableStructureInfo fromLong(long result, TableStructureData parent, long duration) {
        return new TableStructureInfo(result, parent, duration);
    }

    /**
     * Returns the first threshold the count falls below. For example, a count of 250 fails the 10,
     * 20, 50 and 100 tests and returns "Below_0300". Counts of 10000 or more return "Above_10000".
     */
    public String getCountBucket() {
        if (this.count < 10) {
            return "Below_0010";
        } else if (this.count < 20) {
            return "Below_0020";
        } else if (this.count < 50) {
            return "Below_0050";
        } else if (this.count < 100) {
            return "Below_0100";
        } else if (this.count < 300) {
            return "Below_0300";
        } else if (this.count < 1000) {
            return "Below_1000";
        } else if (this.count < 2000) {
            return "Below_2000";
        } else if (this.count < 5000) {
            return "Below_5000";
        } else if (this.count < 10000) {
            return "Below_10000";
        } else {
            return "Above_10000";
        }
    }

    public String getDurationBucket() {
        // Integer division truncates, so a duration of 1234 gives "123" and anything from 0 to 9
        // gives "0".
        long tenth = duration / 10;
        return "" + tenth;
    }

    public String getTableName() {
        return this.parent.getTableName();
    }

    public boolean hasError() {
        return this.exception != null;
    }

    public boolean hasNoError() {
        return this.exception == null;
    }

    /**
     * True for 10000 and above, which matches the "Above_10000" bucket.
     */
    public boolean is10KCount() {
        return this.count > 9999 ? true : false;
    }

    /**
     * True only for 5000 through 9999, so it never overlaps is10KCount.
     */
    public boolean is5KCount() {
        return this.count > 4999 && this.count < 10000 ? true : false;
    }

}
