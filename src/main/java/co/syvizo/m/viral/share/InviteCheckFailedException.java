/*
 * A checked exception with a fixed message; its constructor sets no cause.
 */
package co.syvizo.m.viral.share;

public class InviteCheckFailedException extends Exception {

    public InviteCheckFailedException() {
        super("Bubbles Invitecheck failed with runtime! See cause.");
    }
}
