/*
 * Counts the checked, dismissed and untouched items of a list by scanning it on every call, with
 * no stored totals.
 */
package co.syvizo.m.practice.scope.list;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.practice.scope.ScopeItem;

import java.util.ArrayList;
import java.util.List;

public class ScopeListCounter {

    private final List<ScopeItem> list;

    public ScopeListCounter(List<ScopeItem> list) {
        // A null list is reported without throwing and replaced by an empty one, so every count is
        // then 0.
        if (list == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }
    }

    public int getCheckedCount() {
        int count = 0;
        for (ScopeItem scopeItem : list) {
            if (scopeItem.isChecked()) {
                count++;
            }
        }

        return count;
    }

    public int getDismissedCount() {
        int count = 0;
        for (ScopeItem scopeItem : list) {
            if (scopeItem.isDismissed()) {
                count++;
            }
        }

        return count;
    }

    /**
     * An item that is both checked and dismissed counts toward both of the first two totals but
     * not here, so the three counts need not add up to the list size.
     */
    public int getNonDismissedNonCheckedCount() {
        int count = 0;
        for (ScopeItem scopeItem : list) {
            if (!scopeItem.isChecked() && !scopeItem.isDismissed()) {
                count++;
            }
        }

        return count;
    }
}
