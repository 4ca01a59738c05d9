/*
 * Builds a plain list screen from the backup files found at the top level of external storage,
 * sorted by path. Tapping a row copies that file byte for byte over the file the database helper
 * names, then resets the database singletons and shows a toast. The backups array is shared
 * between onCreate and the click listener, so each list position maps to the same index in the
 * array.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.notification.ToastCreator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;

/**
 * Lists the database backups in external storage (uyb_backup*.db, as written by the database
 * export); a tap copies the chosen backup over the app's database.
 */
public class DevDatabaseReplacerActivity extends Activity {

    /**
     * Filled in onCreate in the same order as the adapter rows, and the click listener indexes it
     * by row position, so the two must stay in step.
     */
    private File[] backups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        backups = Environment.getExternalStorageDirectory().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith("uyb_backup") && name.endsWith(".db");
            }
        });
        // listFiles returns null when the directory cannot be listed, for example when storage is
        // not mounted. An empty array lets the sort and the loop run and leaves the list empty.
        if (backups == null) {
            backups = new File[0];
        }
        // Sorted by File's path comparison, which is textual: uyb_backup_10.db comes before
        // uyb_backup_2.db.
        Arrays.sort(backups);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (File backup : backups) {
            adapter.add(backup.getName());
        }

        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                replaceDatabase(backups[position]);
            }
        });
        setContentView(listView);
    }

    /**
     * Like the update-failed screen's reset: the file is swapped, the database singletons are
     * dropped, and the app reopens the database on its next start.
     */
    private void replaceDatabase(File backup) {
        // Resolves the helper's database name inside the app's private database directory.
        File database = getDatabasePath(DbSingleton.getDatabaseHelperStatic().getDatabaseName());

        try {
            FileInputStream in = new FileInputStream(backup);
            FileOutputStream out = new FileOutputStream(database);
            try {
                // Copies the whole backup, starting at position 0. Opening the output stream has
                // already truncated the old database file.
                in.getChannel().transferTo(0, in.getChannel().size(), out.getChannel());
            } finally {
                in.close();
                out.close();
            }
            // Runs only after the copy succeeded. On an IOException only the log entry is written,
            // and no reset or toast happens.
            DbSingleton.completeResetOfAllDatabaseFunctionality();
            ToastCreator.showShortToast(this, "Database replaced by " + backup.getName() + ", restart the app.");
        } catch (IOException e) {
            ExceptionHandler.logException(e);
        }
    }
}
