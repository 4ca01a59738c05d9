// Stand-in for com.cybc.updatehelper (an unserved library): supplies the update steps and is told
// before and after each one runs.
package com.cybc.updatehelper;

import java.util.Collection;

public interface UpdateWorker<U extends Update<Storage>, Storage> {

    Collection<U> createUpdates();

    boolean isStorageClosed(Storage storage);

    int getLatestUpdateVersion(Storage storage);

    void onPreUpdate(Storage storage, U update);

    void onPostUpdate(Storage storage, U update);

    void onUpgradingDone(Storage storage);
}
