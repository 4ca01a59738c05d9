/*
 * Shows a screen whose button opens the system settings for input method subtypes, and on each
 * resume logs the locale of every enabled subtype of every enabled input method. Because the
 * logging sits in onResume, coming back from the settings screen logs the list again, so changes
 * made there show up in the log.
 */
package co.syvizo.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.Button;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

import java.util.List;

public class KeyBoardTestActivity extends Activity {
    private static final LLog LOG = LLogImpl.getLogger(KeyBoardTestActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.key_board_test);

        Button b = (Button) findViewById(R.id.subtype_settings);
        b.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
                KeyBoardTestActivity.this.startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> info = manager.getEnabledInputMethodList();
        for (InputMethodInfo i : info){
            // Passing true also returns subtypes that the input method marks as implicitly
            // enabled, not only those the user switched on explicitly.
            List<InputMethodSubtype> inputMethodSubtypes = manager.getEnabledInputMethodSubtypeList(i, true);
            for (InputMethodSubtype s : inputMethodSubtypes){
                LOG.d(s.getLocale());
            }
        }
    }

}
