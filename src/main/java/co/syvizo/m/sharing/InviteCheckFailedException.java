/*
 * Checked exception with a fixed message that tells readers to look at its attached cause.
 */
package co.syvizo.m.sharing;

public class InviteCheckFailedException extends Exception {

    public InviteCheckFailedException() {
        super("Bubbles Invitecheck failed with runtime! See cause.");
    }
}
