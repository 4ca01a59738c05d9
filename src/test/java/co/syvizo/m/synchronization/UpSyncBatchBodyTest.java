/*
 * Exercises the up-sync path from stored rows to the JSON batch sent to the server, and back
 * again. An up-sync request names the entity type, and DaoManager supplies that type's DAO. A
 * response object built from both takes the rows through setData and turns them into a Batch via
 * getBatch. After handleResponse and tidyUpAfter, it removes what the server accepted. The batch
 * is read back through JsonHelper and a plain ObjectMapper tree, so the checks cover the wire
 * shape rather than the Java objects. The last test interleaves row creation with these steps, so
 * the call order there is part of what is checked.
 */
package co.syvizo.m.synchronization;

import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.AnalyticsEntry;
import co.syvizo.m.application.database.model.AppPreference;
import co.syvizo.m.application.database.model.LanguageSelection;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.io.JsonHelper;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.batch.Batch;
import co.syvizo.m.synchronization.batch.response.BatchResponse;
import co.syvizo.m.synchronization.spice.sync.requests.AnalyticsEntryUpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.requests.AppPreferenceUpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.AnalyticsEntryUpSyncResponse;
import co.syvizo.m.synchronization.spice.sync.responses.AppPreferenceUpSyncResponse;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UpSyncBatchBodyTest {

    @Test
    public void anUpSyncRequestPutsEachRowIntoTheBatchBodyUnderItsEntityAndClient() throws Exception {
        AppPreferenceUpSyncRequest request = new AppPreferenceUpSyncRequest();
        // The response holds the client id that every batch entry repeats. It also holds the DAO
        // for the request's entity type, which is looked up from the request rather than named
        // here.
        AppPreferenceUpSyncResponse response = new AppPreferenceUpSyncResponse(request, "client-7",
                DaoManager.getUYBModelIntegerDao(request.getSyncEntityType()));
        List<Syncable> rows = new ArrayList<>();
        for (String key : new String[]{"FIRST", "SECOND"}) {
            AppPreference preference = new AppPreference();
            preference.setKey(key);
            preference.setValue("v-" + key);
            rows.add(preference);
        }
        // setData receives two in-memory rows that this test never saves, so the batch is built
        // from these objects alone.
        response.setData(rows);

        Batch batch = response.getBatch();
        // JsonHelper serialises the batch, and the top-level "batch" array is extracted so that
        // each element can be checked as one sub-request.
        JsonNode entries = new ObjectMapper().readTree(new JsonHelper().toString(batch)).get("batch");

        // Two rows give two entries: one POST per row, not a single entry holding both rows.
        assertEquals(2, entries.size());
        for (int i = 0; i < 2; i++) {
            JsonNode entry = entries.get(i);
            assertEquals("POST", entry.get("method").asText());
            assertEquals("/synchronizations", entry.get("relative_uri").asText());
            assertEquals("client-7", entry.get("body").get("clientId").asText());
            assertEquals("AppPreferences", entry.get("body").get("entity").asText());
            // Entry i is compared with row i, so the batch must keep the order of the list passed
            // to setData. With keys FIRST and SECOND, the values must be v-FIRST and v-SECOND.
            assertEquals(((AppPreference) rows.get(i)).getKey(), entry.get("body").get("data").get("key").asText());
            assertEquals("v-" + ((AppPreference) rows.get(i)).getKey(), entry.get("body").get("data").get("value").asText());
        }
        // Once these two rows are batched, the response reports no further round to send.
        assertFalse(response.hasMoreWork());
    }

    @Test
    public void languageSelectionsAreSyncedFromTheLanguageSelectionTable() {
        // getDataClass reports which model class the DAO for this entity type reads and writes.
        assertEquals(LanguageSelection.class,
                DaoManager.getUYBModelIntegerDao(SyncEntityType.LanguageSelection).getDataClass());
    }

    @Test
    public void theTrimAfterAnUploadKeepsTheRowsCreatedWhileItRan() throws Exception {
        AnalyticsEntryUpSyncRequest request = new AnalyticsEntryUpSyncRequest();
        // DaoManager returns a DAO typed only by the entity, so it is cast here to create and
        // query AnalyticsEntry rows.
        SemperDao<AnalyticsEntry> dao = (SemperDao<AnalyticsEntry>) DaoManager.getUYBModelIntegerDao(request.getSyncEntityType());
        List<Syncable> uploaded = new ArrayList<>();
        for (String text : new String[]{"first", "second"}) {
            // Only the text argument is filled in. The id that queryForId uses later is the one
            // the row has after dao.create.
            AnalyticsEntry entry = new AnalyticsEntry(null, null, null, text, null, null, null, null, null, null, null, null, null, null);
            dao.create(entry);
            uploaded.add(entry);
        }
        AnalyticsEntryUpSyncResponse response = new AnalyticsEntryUpSyncResponse(request, "client-7", dao);
        response.setData(uploaded);
        // getBatch is called here only so the batch is fixed at this point, before the two later
        // rows exist.
        response.getBatch();

        // Created while the batch is on its way.
        AnalyticsEntry during = new AnalyticsEntry(null, null, null, "during", null, null, null, null, null, null, null, null, null, null);
        dao.create(during);
        AnalyticsEntry newest = new AnalyticsEntry(null, null, null, "newest", null, null, null, null, null, null, null, null, null, null);
        dao.create(newest);

        // The reply has two 204 entries, one per uploaded row. setServerStatusCode(200) gives the
        // whole batch request a success status before handleResponse reads it.
        BatchResponse answer = new ObjectMapper().readValue("{\"responses\":[{\"code\":204},{\"code\":204}]}", BatchResponse.class);
        answer.setServerStatusCode(200);
        response.handleResponse(answer);
        // tidyUpAfter runs after handleResponse. The assertions below expect it to delete exactly
        // the two uploaded rows and to keep the two rows created after getBatch.
        response.tidyUpAfter();

        assertNull(dao.queryForId(uploaded.get(0).getId()));
        assertNull(dao.queryForId(uploaded.get(1).getId()));
        assertNotNull(dao.queryForId(during.getId()));
        assertNotNull(dao.queryForId(newest.getId()));
    }
}
