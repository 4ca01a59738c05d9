/*
 * Fixed sample pack ids and matching epoch-millisecond deadlines, paired by their A and B suffixes
 * for two sample goals.
 */
package co.syvizo.m.classroom;

public class ConstantsClassroom {


    public static final int SAMPLE_GOAL_PACK_ID_A = 777;
    public static final int SAMPLE_GOAL_PACK_ID_B = 888;
    public static final long SAMPLE_GOAL_DEADLINE_A = 4070908800000L; // Jan 1, 2099 00:00 UTC
    public static final long SAMPLE_GOAL_DEADLINE_B = 4102444740000L; // Dec 31, 2099 23:59 UTC
}
