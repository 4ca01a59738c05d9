/*
 * Single-member enum holding bit value 1 for the checkpoint-passed flag, read back through asInt.
 */
package co.syvizo.m.checkpoints.data;

public enum CheckpointPassedFlags {

    CHECKPOINT(1);

    private int flag;

    /**
     * Private constructor - initialized by enum.
     */
    private CheckpointPassedFlags(int bit) {
        this.flag = bit;
    }

    public int asInt() {
        return this.flag;
    }


}
