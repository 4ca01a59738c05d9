/*
 * Debug screen for database migration checks. getAll returns five SQLite file names, and
 * executeTests walks them and logs a start line for each name. The class also acts as a migration
 * finish listener and logs every step it is told succeeded or failed. onCreate inflates the layout
 * and looks up the start button.
 */
package co.syvizo.a.dev.activities.mixed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.application.migration.updatehelper.MigrationStep;
import co.syvizo.m.migration.OnMigrationFinishListener;

import java.util.ArrayList;

/**
 * A910-DebugActivity
 *
 */
public class A910_DbUpdateTests extends Activity implements OnMigrationFinishListener {

    private static final String BASE_PATH = "";
    private static final String POSTFIX = ".sqlite";

    private static final LLog LOG = LLogImpl.getLogger(A910_DbUpdateTests.class);

    /**
     * Each name is a number followed by POSTFIX. For example, V247 is "247.sqlite".
     */
    public static final String V247 = "247" + POSTFIX;
    public static final String V249 = "249" + POSTFIX;
    public static final String V344 = "344" + POSTFIX;
    public static final String V362 = "362" + POSTFIX;
    public static final String V363 = "363" + POSTFIX;

    private Button btn001;
    private Button btnMissing;

    /**
     * Builds a new list on every call, so a caller can change it without affecting other callers.
     * The order is always V247, V249, V344, V362, V363.
     */
    public static ArrayList<String> getAll() {
        ArrayList<String> result = new ArrayList<String>();

        result.add(V247);
        result.add(V249);
        result.add(V344);
        result.add(V362);
        result.add(V363);

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a910_db_update_tests);

        btn001 = ViewGetterUtils.findView(this, R.id.a910_btn_start_tests, Button.class);
    }

    private void executeTests() {

        // Only logs each file name at verbose level. Nothing is opened or migrated here.
        for (String filename : getAll()) {
            LOG.v("Starting test for " + filename);
        }
    }

    @Override
    public void onSuccess(MigrationStep step) {
        // The step is logged through its toString.
        LOG.i("Success: " + step);
    }

    @Override
    public void onFail(MigrationStep step, Exception e) {
        // Logs the step and the exception's toString on one line. The stack trace is not included.
        LOG.e("Fail: " + step + " | " + e);
    }
}
