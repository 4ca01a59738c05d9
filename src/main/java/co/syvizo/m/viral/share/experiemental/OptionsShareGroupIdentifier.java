/*
 * Identifies the two share option groups, A and B, by ids 0 and 1, and builds the matching view
 * holder for each group.
 */
package co.syvizo.m.viral.share.experiemental;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public enum OptionsShareGroupIdentifier implements IntEnum{

    A(0),

    B(1);




    public final int id;

    OptionsShareGroupIdentifier(int id) {
        this.id = id;
    }

    @Override
    public int getEnumId() {
        return this.id;
    }



    public GroupViewHolder createViewHolder() {

        switch (this) {

            case A: return new OptionsShareGroupAViewHolder();
            case B: return new OptionsShareGroupBViewHolder();
        }

        // Java needs a return after the switch. This runs only for a constant without a case,
        // which is reported and given a group A holder.
        ExceptionHandler.logAndSendException(new MissedCaseException("Can't create GroupViewHolder for group: " + this));
        return new OptionsShareGroupAViewHolder();
    }
}
