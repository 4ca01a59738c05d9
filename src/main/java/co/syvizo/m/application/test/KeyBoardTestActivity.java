/*
 * Test screen for keyboard input methods. Its button opens the system input-method subtype
 * settings. Each time the activity resumes, it logs the locale of every enabled subtype of every
 * enabled input method. Logging in onResume rather than onCreate means that returning from the
 * settings screen logs the current list again.
 */
package co.syvizo.m.application.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.Button;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class KeyBoardTestActivity extends Activity {

    private static final LLog LOG = LLogImpl.getLogger(KeyBoardTestActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.key_board_test);

        ((Button) findViewById(R.id.subtype_settings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings screen is opened as a separate activity; the list is read again in
                // onResume when the user comes back.
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        for (InputMethodInfo info: imm.getEnabledInputMethodList()) {
            // Passing true also includes subtypes that are enabled implicitly, not only those the
            // user selected explicitly.
            for (InputMethodSubtype subtype: imm.getEnabledInputMethodSubtypeList(info, true)) {
                LOG.d(subtype.getLocale());
            }
        }
    }
}
