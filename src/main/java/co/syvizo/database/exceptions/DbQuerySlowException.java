/*
 * Checked exception whose message is the entry's text, for example "Foo.QueryForFirst | 150 MS".
 */
package co.syvizo.database.exceptions;

import co.syvizo.database.misc.PerformanceEntry;

public class DbQuerySlowException extends Exception {

    public DbQuerySlowException(PerformanceEntry performanceEntry) {
        super(performanceEntry.toString());
    }

}
