/*
 * Pure checks on a skip count: item disabling is offered on counts 2, 5, 8…, pack disabling on 2,
 * 7, 12….
 */
package co.syvizo.m.checkpoints.views;

public final class CheckpointSkipCondition {

    private CheckpointSkipCondition() { }

    public static boolean isOpenForDisableItem(long skipCount) {
        return ((skipCount - 2) % 3) == 0;
    }

    public static boolean isOpenForDisablePack(long skipCount) {
        return ((skipCount - 2) % 5) == 0;
    }
}
