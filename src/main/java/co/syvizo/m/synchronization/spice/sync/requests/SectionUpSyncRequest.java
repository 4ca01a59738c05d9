/*
 * Sets up the up-sync request for Section entities. It passes UpSyncRequest the class,
 * SyncEntityType.Sections, TrimTable.NO_TRIM and the response class, and builds
 * SectionUpSyncResponse objects through createResponse.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.SectionUpSyncResponse;

public class SectionUpSyncRequest extends UpSyncRequest<Section, SectionUpSyncResponse> {

    /**
     * Builds a new response per call, bound to this request, the client id and the DAO.
     */
    @Override
    protected SectionUpSyncResponse createResponse(String clientId, SemperDao dao) {
        return new SectionUpSyncResponse(this, clientId, dao);
    }

    public SectionUpSyncRequest() {
        // Uses the four-argument base constructor, so no sync setting constant is passed.
        super(Section.class, SyncEntityType.Sections, TrimTable.NO_TRIM, SectionUpSyncResponse.class);
    }
}
