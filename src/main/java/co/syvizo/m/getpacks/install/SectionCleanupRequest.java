/*
 * Runs once as an async request: it scans every section, and each math pack found in a mixed
 * section is moved into a new section of its own. Each move sends a FixedMixedSectionEvent. A
 * persistent flag records completion. Later runs return NotRequired without touching the database.
 */
package co.syvizo.m.getpacks.install;

import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.application.async.AsyncRequest;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.getpacks.data.section.SectionType;
import co.syvizo.m.getpacks.data.section.SectionUtils;
import co.syvizo.m.getpacks.enums.GetPacksFlags;
import co.syvizo.m.getpacks.events.fabric.FixedMixedSectionEvent;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

import java.util.Collection;
import java.util.List;

public class SectionCleanupRequest extends AsyncRequest<SectionCleanupResponse> {

    private static final LLog LOG = LLogImpl.getLogger(SectionCleanupRequest.class, false);

    public SectionCleanupRequest() {
        super(SectionCleanupResponse.class, TrackAsyncTimingDetails.ON);
    }

    @Override
    protected SectionCleanupResponse executeRequest() throws Exception {
        // Once the flag is set, the request stays a no-op for good.
        if (GetPacksFlags.CleanupRequest.isDone()) {
            LOG.i("GetPacksFlags.CleanupRequest.isDone()");
            return SectionCleanupResponse.forNotRequired();
        }

        // if not:
        LOG.d("executeRequest()");

        List<Section> all = SectionDao.queryForAll();
        int fixCount = 0;
        for (Section section : all) {
            // Only Mixed sections are inspected; sections of any other type are left as they are.
            if (section.getSectionType() == SectionType.Mixed) {
                LOG.i("Found mixed section: " + section);
                Collection<Pack> packs = section.getPacks();

                // Move math packs out of mixed sections
                for (Pack pack : packs) {
                    if (pack.getPackType() == PackType.Math) {
                        LOG.d("Moving into new section: " + pack);

                        // Every math pack gets its own new section; packs of other types stay in
                        // the mixed section.
                        SectionUtils.movePackIntoNewSection(section, pack);

                        new FixedMixedSectionEvent().send();
                        fixCount += 1;
                    }
                }

            }
        }

        // Set only after the loop finishes; an exception above leaves the flag unset, so the
        // cleanup runs again next time.
        GetPacksFlags.CleanupRequest.markDone();

        if (fixCount > 0) {
            LOG.i("fixCount == " + fixCount);
        }

        return SectionCleanupResponse.forSuccess();
    }

    @Override
    public long getExpectedDuration() {
        // Fixed estimate of 10000 handed to the async framework for this request.
        return 10000L;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
