package co.syvizo.m.synchronization;

import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.model.AppPreference;
import co.syvizo.m.application.database.model.LanguageSelection;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.io.JsonHelper;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.batch.Batch;
import co.syvizo.m.synchronization.spice.sync.requests.AppPreferenceUpSyncRequest;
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

@RunWith(RobolectricTestRunner.class)
public class UpSyncBatchBodyTest {

    @Test
    public void anUpSyncRequestPutsEachRowIntoTheBatchBodyUnderItsEntityAndClient() throws Exception {
        AppPreferenceUpSyncRequest request = new AppPreferenceUpSyncRequest();
        AppPreferenceUpSyncResponse response = new AppPreferenceUpSyncResponse(request, "client-7",
                DaoManager.getUYBModelIntegerDao(request.getSyncEntityType()));
        List<Syncable> rows = new ArrayList<>();
        for (String key : new String[]{"FIRST", "SECOND"}) {
            AppPreference preference = new AppPreference();
            preference.setKey(key);
            preference.setValue("v-" + key);
            rows.add(preference);
        }
        response.setData(rows);

        Batch batch = response.getBatch();
        JsonNode entries = new ObjectMapper().readTree(new JsonHelper().toString(batch)).get("batch");

        assertEquals(2, entries.size());
        for (int i = 0; i < 2; i++) {
            JsonNode entry = entries.get(i);
            assertEquals("POST", entry.get("method").asText());
            assertEquals("/synchronizations", entry.get("relative_uri").asText());
            assertEquals("client-7", entry.get("body").get("clientId").asText());
            assertEquals("AppPreferences", entry.get("body").get("entity").asText());
            assertEquals(((AppPreference) rows.get(i)).getKey(), entry.get("body").get("data").get("key").asText());
            assertEquals("v-" + ((AppPreference) rows.get(i)).getKey(), entry.get("body").get("data").get("value").asText());
        }
        assertFalse(response.hasMoreWork());
    }

    @Test
    public void languageSelectionsAreSyncedFromTheLanguageSelectionTable() {
        assertEquals(LanguageSelection.class,
                DaoManager.getUYBModelIntegerDao(SyncEntityType.LanguageSelection).getDataClass());
    }
}
