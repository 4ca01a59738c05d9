/*
 * Checks the stored version history. Each call to initVersionHistory records the current version,
 * 900 here, under the key DYN_VersionHistory_900, whose value is the versions so far joined by " |
 * ". Before each test every DYN_VersionHistory_ row is deleted through the AppPreference DAO, so
 * each test decides which earlier versions exist. getDynamicPreferenceInventory must then list the
 * versions as integers in the stored order.
 */
package co.syvizo.m.application.environment;

import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.model.AppPreference;
import co.syvizo.m.preferences.DYN_Preference;
import co.syvizo.m.preferences.ProxyPreferences;

import com.j256.ormlite.stmt.DeleteBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InstallVersionDetectionUtilTest {

    @Before
    public void noVersionHistoryStored() throws Exception {
        DeleteBuilder<AppPreference, Integer> delete = DaoManager.getAppPreferenceDao().deleteBuilder();
        // The % in the LIKE pattern matches any version suffix, so the rows of every version go.
        delete.where().like(AppPreference.KEY, "DYN_VersionHistory_%");
        delete.delete();
    }

    private static String storedHistory() throws Exception {
        // queryForFirst returns null when the row is missing, so a key that was never written ends
        // in a NullPointerException here rather than a failed assertion.
        return DaoManager.getAppPreferenceDao().queryBuilder().where().eq(AppPreference.KEY, "DYN_VersionHistory_900").queryForFirst().getValue();
    }

    @Test
    public void freshInstallStartsTheVersionHistoryOnce() throws Exception {
        assertFalse(ProxyPreferences.hasPreferencePresent(DYN_Preference.DYN_VersionHistory));

        InstallVersionDetectionUtil.initVersionHistory(RuntimeEnvironment.getApplication());
        // The second call must not append 900 again, so the value stays "900" and not "900 | 900".
        InstallVersionDetectionUtil.initVersionHistory(RuntimeEnvironment.getApplication());

        assertTrue(ProxyPreferences.hasPreferencePresent(DYN_Preference.DYN_VersionHistory));
        assertEquals("900", storedHistory());
        assertEquals(Arrays.asList(900), ProxyPreferences.getDynamicPreferenceInventory(DYN_Preference.DYN_VersionHistory));
    }

    @Test
    public void updateAppendsToTheHistoryOfEarlierVersions() throws Exception {
        // The row for 770 stands for an earlier install. Init must keep it and add 900 after it,
        // giving "770 | 900".
        AppPreference earlier = new AppPreference();
        earlier.setKey("DYN_VersionHistory_770");
        earlier.setValue("770");
        DaoManager.getAppPreferenceDao().create(earlier);

        InstallVersionDetectionUtil.initVersionHistory(RuntimeEnvironment.getApplication());

        assertEquals("770 | 900", storedHistory());
        assertEquals(Arrays.asList(770, 900), ProxyPreferences.getDynamicPreferenceInventory(DYN_Preference.DYN_VersionHistory));
    }
}
