/*
 * Checks every installed pack for an updated-at value. If any pack lacks one, it clears that
 * pack's metadata ETag and schedules a download-service update for it. If none lacks one, it
 * stores the current time under the PACK_UPDATED_AT_FIX_DONE preference instead. It runs as an
 * async network request whose result is a PackUpdatedAtFillResponse carrying pack counts. The
 * preference is written only on the all-present path, so a run that schedules updates leaves it
 * unwritten and a later run checks all packs again.
 */
package co.syvizo.m.application.requests;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackList;
import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public class PackUpdatedAtFillRequest extends AsyncNetworkRequest<PackUpdatedAtFillResponse> {

    private static final LLog LOG = LLogImpl.getLogger(PackUpdatedAtFillRequest.class, true);

    public PackUpdatedAtFillRequest() {
        super(PackUpdatedAtFillResponse.class, TrackAsyncTimingDetails.OFF);
    }

    @Override
    protected PackUpdatedAtFillResponse executeRequest() throws Exception {

        boolean fixAlreadyApplied = ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.PACK_UPDATED_AT_FIX_DONE);

        PackList packsOlderThanOfficialRelease = new PackList();
        int packsTotal = 0;

        // Stays true only if no installed pack lacks updated-at; an empty installed list also
        // leaves it true, so the preference is set and forNotRequired(0) is returned.
        boolean allOk = true;
        PackList installedPacks = PackDao.getAllInstalledPacks();
        for (Pack installedPack : installedPacks) {
            packsTotal++;

            if (installedPack.hasUpdatedAt()) {
                LOG.v("hasUpdatedAt() == true, pack: " + installedPack);
            } else {
                LOG.v("hasUpdatedAt() == false, adding to list, pack: " + installedPack);
                allOk = false;
                packsOlderThanOfficialRelease.add(installedPack);
            }
        }


        if (allOk) {
            LOG.d("allOk == true, setting preference and returning forNotRequired");
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.PACK_UPDATED_AT_FIX_DONE, System.currentTimeMillis());
            return PackUpdatedAtFillResponse.forNotRequired(packsTotal);
        } else {
            LOG.i("allOk == false, scheduling updated for all required packs");
            for (Pack packOlderThanOfficialRelease : packsOlderThanOfficialRelease) {
                LOG.d("PackDownloadService.executeUpdate( " + packOlderThanOfficialRelease.getPackId() + " );");
                // The stored ETag is cleared on the pack object before its update is queued, so
                // the update starts without the pack's previous ETag.
                packOlderThanOfficialRelease.clearMetadataEtag();
                PackDownloadService.executeUpdate(getContext(), packOlderThanOfficialRelease.getPackId());
            }

            // Counts every installed pack as updated, not just the ones scheduled: 5 installed
            // packs with 2 missing updated-at give forSuccess(5, 0, 5).
            return PackUpdatedAtFillResponse.forSuccess(packsTotal, 0, packsTotal + 0);
        }
    }

    @Override
    public long getExpectedDuration() {
        // A fixed value, independent of how many packs are installed or scheduled.
        return 30000;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
