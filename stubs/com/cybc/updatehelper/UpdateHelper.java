// Stand-in for com.cybc.updatehelper (an unserved library): runs, in the worker's order, every
// update whose version lies above the old and up to the new version.
package com.cybc.updatehelper;

import com.cybc.updatehelper.exceptions.UpdateFailedException;

public class UpdateHelper<U extends Update<Storage>, Storage> {

    private final UpdateWorker<U, Storage> worker;

    public UpdateHelper(UpdateWorker<U, Storage> worker) {
        this.worker = worker;
    }

    public void onUpgrade(Storage storage, int oldVersion, int newVersion) throws UpdateFailedException {
        int target = Math.min(newVersion, worker.getLatestUpdateVersion(storage));
        for (U update : worker.createUpdates()) {
            int version = update.getUpdateVersion();
            if (version <= oldVersion || version > target) {
                continue;
            }
            if (worker.isStorageClosed(storage)) {
                throw new UpdateFailedException("Storage closed before update " + version, null);
            }
            worker.onPreUpdate(storage, update);
            try {
                update.execute(storage);
            } catch (Exception e) {
                throw new UpdateFailedException("Update " + version + " failed", e);
            }
            worker.onPostUpdate(storage, update);
        }
        worker.onUpgradingDone(storage);
    }
}
