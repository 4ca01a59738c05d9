/*
 * Callbacks a synchronization step uses to report its outcome, fire events and read the network
 * type.
 */
package co.syvizo.synchronization;

import co.syvizo.util.Eventing;

public interface SynchronisationExecutionListener {
    void onSynchronizationEndsFail();

    void onSynchronizationEndsSuccess();

    void fireEvent(final Eventing.Event eventToFire);

    SynchronizationController.ConnectionType getConnectionType();
}
