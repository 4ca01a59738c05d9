// Stand-in for Google Tag Manager's ContainerHolder: the result of loading a container.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;

public interface ContainerHolder extends Releasable, Result {

    interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
    }

    Container getContainer();

    void setContainerAvailableListener(ContainerAvailableListener listener);

    void refresh();
}
