/*
 * Test screen for duplicate rows in the loading-screen tables. onCreate binds three buttons to
 * handler methods. The first button inserts copies of existing App and Launcher rows through their
 * DAOs and logs each insert's outcome.
 */
package co.syvizo.m.addons.impl.loading_screen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.database.dao.AppDao;
import co.syvizo.m.addons.impl.loading_screen.database.Launcher;
import co.syvizo.m.addons.impl.loading_screen.database.LauncherDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.List;

public class DuplicatedEntryTest extends Activity {

    private static final LLog LOG = LLogImpl.getLogger(DuplicatedEntryTest.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicated_ls_entries_test);

        findViewById(R.id.activity_duplicated_ls_entries_test_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDuplicatedEntries();
            }
        });

        findViewById(R.id.activity_duplicated_ls_entries_run_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runDbUpdateToRemoveDuplicates();
            }
        });

        findViewById(R.id.activity_duplicated_ls_entries_count_duplicates).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countAndShowDuplicatedEntries();
            }
        });
    }

    /**
     * Copies each of the first three App rows, then each of the first three Launcher rows, into
     * new objects and inserts them. An empty table gives no copies.
     */
    private void addDuplicatedEntries() {
        List<App> apps = AppDao.base().queryForAll();
        int i;
        // The loop stops at the smaller of the table size and three. For example, two rows give
        // two copies.
        for (i = 0; i < apps.size() && i < 3; i++) {
            App duplicatedApp = new App();
            App oldApp = apps.get(i);

            // Only the fields set here are taken from the old row; nothing else is assigned on the
            // new object.
            duplicatedApp.setName(oldApp.getName());
            duplicatedApp.setProcessName(oldApp.getProcessName());
            duplicatedApp.setEnabled(oldApp.isEnabled());
            duplicatedApp.setDeleted(oldApp.isDeleted());
            duplicatedApp.setPackageName(oldApp.getPackageName());
            duplicatedApp.setPriority(oldApp.getPriority());

            // create reports the affected row count. A count of zero is logged as a rejected copy
            // and does not stop the loop.
            int rowsAffected = AppDao.base().create(duplicatedApp);
            if (rowsAffected > 0) {
                LOG.i("Created duplicated app entry: " + duplicatedApp.toString());
            } else {
                LOG.i("Duplicated app entry NOT added, because of contraint!");
            }
        }

        List<Launcher> launcher = LauncherDao.base().queryForAll();
        // Reuses i; the for initializer resets it to zero, so the launcher loop is independent of
        // how far the app loop got.
        for (i = 0; i < launcher.size() && i < 3; i++) {
            Launcher duplicatedLauncher = new Launcher();
            Launcher oldLauncher = launcher.get(i);

            // The copy points at the same App as the original launcher, not at the duplicated app
            // created above.
            duplicatedLauncher.setApp(oldLauncher.getApp());
            duplicatedLauncher.setPackageName(oldLauncher.getPackageName());
            duplicatedLauncher.setManifestName(oldLauncher.getManifestName());
            duplicatedLauncher.setDeleted(oldLauncher.isDeleted());
            duplicatedLauncher.setEnabled(oldLauncher.isEnabled());
            duplicatedLauncher.setLabel(oldLauncher.getLabel());
            duplicatedLauncher.setDefault(oldLauncher.isDefault());

            int rowsAffected = LauncherDao.base().create(duplicatedLauncher);
            if (rowsAffected > 0) {
                LOG.i("Created duplicated launcher entry: " + duplicatedLauncher.toString());
            } else {
                LOG.i("Duplicated launcher entry NOT added, because of contraint!");
            }
        }
    }

    private void runDbUpdateToRemoveDuplicates() {
    }

    private void countAndShowDuplicatedEntries() {
    }


}
