/*
 * Analytics event built from a TableStructureInfo, recording either a healthy table with its count
 * bucket and duration buckets or a broken table with a fixed marker.
 */
package co.syvizo.m.application.database.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.database.misc.TableStructureInfo;

public class TableStructureEvent extends AnswersEventBase {

    public TableStructureEvent(TableStructureInfo info) {
        super(TableStructureEvent.class);

        if (info.hasNoError()) {
            this.putCustomAttribute("Table_OK", info.getTableName());
            // The key carries the table name, so a table named user gives the key TC_user, one key
            // per table.
            this.putCustomAttribute("TC_" + info.getTableName(), info.getCountBucket());
            // The two flags are checked independently, so the same duration bucket can appear
            // under both Dur_5K and Dur_10K.
            if (info.is5KCount()) {
                this.putCustomAttribute("Dur_5K", info.getDurationBucket());
            }
            if (info.is10KCount()) {
                this.putCustomAttribute("Dur_10K", info.getDurationBucket());
            }
        } else {
            this.putCustomAttribute("Table_Broken", info.getTableName());
            this.putCustomAttribute("Broken_Now", "6.0.031");
        }
    }

    public static TableStructureEvent create(TableStructureInfo info) {
        return new TableStructureEvent(info);
    }

    /**
     * Returns false for every instance, whatever the table's state.
     */
    public boolean shouldSend() {
        return false;
    }
}
