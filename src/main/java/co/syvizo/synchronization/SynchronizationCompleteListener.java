package co.syvizo.synchronization;

/**
 * Also called on failure and on cancel, so it marks the end of a run, not its success.
 */
public interface SynchronizationCompleteListener {

    /**
     * onSynchronizationReady will be called after execution of synchronisation using 'SynchronizationMainThread'
     *      and if knowledge downloading is selected using 'SynchronizationKnowledgeThread' too.
     */
    void onSynchronizationReady();

}
