/*
 * Configures the upload sync of Section records under SyncEntityType.Sections and wraps each
 * server answer in a SectionUpSyncResponse.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.SectionUpSyncResponse;

public class SectionUpSyncRequest extends UpSyncRequestBase<Section, SectionUpSyncResponse>
{
    public SectionUpSyncRequest() {
        // Passes no sync setting, and trimming stays off.
        super(Section.class, SyncEntityType.Sections, TrimTable.NO_TRIM, SectionUpSyncResponse.class);
    }

    @Override
    protected SectionUpSyncResponse createResponse(String serverAnswer, SemperDao dao) {
        // Gives the response this request, the raw answer and the dao.
        return new SectionUpSyncResponse(this, serverAnswer, dao);
    }
}
