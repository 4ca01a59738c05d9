/*
 * Names the four groups UybTestRunner.execute can run; the static helpers build the category set
 * it takes.
 */
package co.syvizo.test.core;

import java.util.HashSet;
import java.util.Set;

public enum UybTestCategory {


    DatabaseTest,
    SyncTest,
    FeatureTest,
    ManualTest;


    /**
     * Each helper returns a new mutable HashSet, so callers may add or remove categories without
     * affecting other sets.
     */
    public static Set<UybTestCategory> all() {
        HashSet<UybTestCategory> all = new HashSet<UybTestCategory>();
        for (UybTestCategory each : values()) {
            all.add(each);
        }


        return all;
    }

    public static Set<UybTestCategory> single(UybTestCategory testCategory) {
        HashSet<UybTestCategory> all = new HashSet<UybTestCategory>();
        all.add(testCategory);
        return all;
    }

    public static Set<UybTestCategory> none() {
        return new HashSet<UybTestCategory>();
    }


}
