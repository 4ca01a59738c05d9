/*
 * Jackson-mapped pair of a pack id and a deadline number. The two factories return sample
 * instances with fixed values in each field.
 */
package co.syvizo.m.classroom.sync.misc;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GoalJson {

    @JsonProperty
    public int packId;

    @JsonProperty
    public long deadline;

    /**
     * .#..Factory
     */

    public static GoalJson createSampleA() {
        GoalJson dto = new GoalJson();
        dto.deadline = 4070908800000L;
        dto.packId = 777;
        return dto;
    }

    public static GoalJson createSampleB() {
        GoalJson dto = new GoalJson();
        dto.deadline = 4102444740000L;
        dto.packId = 888;
        return dto;
    }
}
