/*
 * Pairs a class's prior and updated state, which Jackson writes as the "prior" and "update" fields
 * of one entry in the data array.
 */
package co.syvizo.m.classroom.rest.update;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClassUpdateWrapper {
    @JsonProperty("prior")
    private final ClassUpdateInfo prior;

    @JsonProperty("update")
    private final ClassUpdateInfo update;

    public ClassUpdateWrapper(ClassUpdateInfo prior, ClassUpdateInfo update) {
        this.prior = prior;
        this.update = update;
    }
}
