/*
 * Names the four test categories the runner can execute, with helpers that each build a new
 * mutable set. all() holds every constant, none() is empty and single() holds one; passing none()
 * to execute runs no tests.
 */
package co.syvizo.m.application.test.core;

import java.util.HashSet;
import java.util.Set;

public enum UybTestCategory {

    DatabaseTest,
    SyncTest,
    FeatureTest,
    ManualTest
    ;



    public static Set<UybTestCategory> all() {
        HashSet<UybTestCategory> set = new HashSet<UybTestCategory>();

        for(UybTestCategory category : UybTestCategory.values()) {
            set.add(category);
        }

        return set;
    }


    public static Set<UybTestCategory> none() {
        return new HashSet<UybTestCategory>();
    }

    public static Set<UybTestCategory> single(UybTestCategory value) {
        Set<UybTestCategory> set = new HashSet<UybTestCategory>();
        set.add(value);
        return set;
    }


}
