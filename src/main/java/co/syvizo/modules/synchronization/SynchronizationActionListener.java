package co.syvizo.modules.synchronization;

/**
 * Callback for sync state broadcasts. A broadcast that arrives without an action is passed on as
 * NO_ACTION.
 */
public interface SynchronizationActionListener
{
    public enum Action
    {
        SYNC_START,
        SYNC_FAIL,
        SYNC_PROGRESS,
        SYNC_SUCCESS,
        /**
         * no action happens
         */
        NO_ACTION,
    }
    /**
     * triggers some action of notifies the listener of some other action,
     * the reason is just a number for the specific reason or can be the progress
     * ranging from 0 to 100
     *
     * @param action
     * @param reason
     */
    public void onAction(Action action, int reason);
}
