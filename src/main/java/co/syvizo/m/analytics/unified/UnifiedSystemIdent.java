/*
 * Names the analytics systems a tracker reports to, with helpers that each build a new mutable set
 * of them.
 */
package co.syvizo.m.analytics.unified;

import java.util.HashSet;
import java.util.Set;

public enum UnifiedSystemIdent {

    Dummy,
    Fabric_Answers,
    Google_ProductAnalytics;

    public static Set<UnifiedSystemIdent> forArgs(UnifiedSystemIdent value) {
        HashSet<UnifiedSystemIdent> res = new HashSet<>();
        res.add(value);
        return res;
    }

    public static Set<UnifiedSystemIdent> forArgs(UnifiedSystemIdent... values) {
        HashSet<UnifiedSystemIdent> res = new HashSet<>();

        // A null array yields an empty set, and duplicate values collapse to a single entry.
        if (values != null) {
            for (UnifiedSystemIdent v : values) {
                res.add(v);
            }
        }

        return res;
    }
}
