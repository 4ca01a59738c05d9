/*
 * Lets a developer type a language code and apply it as the app's UI language through
 * ApplicationLanguageController, and restore the language the screen started with. init records
 * the current UI language in oldLanguage and shows it in a label; the change button applies the
 * typed text, and the reset button applies oldLanguage. Each click creates a new controller bound
 * to this activity.
 */
package co.syvizo.a.dev.activities.mixed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.languages.ApplicationLanguageController;

public class A916_KeyboardLanguageTestActivity extends Activity {

    private Button changeLangBtn;
    private Button resetLangBtn;
    private EditText newLang;
    private TextView currentLang;
    /**
     * Holds the language read in init; the empty starting value is replaced before any button
     * listener is attached.
     */
    private String oldLanguage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a916_keyboard_language_test);
        newLang = ViewGetterUtils.findView(this, R.id.a916_new_lang_edit, EditText.class);
        currentLang = ViewGetterUtils.findView(this, R.id.a916_current_lang_txt, TextView.class);
        changeLangBtn = ViewGetterUtils.findView(this, R.id.a916_change_language_btn, Button.class);
        resetLangBtn = ViewGetterUtils.findView(this, R.id.a916_reset_language_btn, Button.class);

        // init runs before the listeners are set, so reset always has the starting language to
        // restore.
        this.init();
        changeLangBtn.setOnClickListener(getChangeLangClickListener());
        resetLangBtn.setOnClickListener(getResetLangClickListener());
    }

    private void init() {
        this.oldLanguage = ApplicationLanguageController.getUiLanguage();
        this.printCurrentLanguage();
    }

    private void printCurrentLanguage() {
        final String currentLanguage = ApplicationLanguageController.getUiLanguage();
        this.currentLang.setText("current lang: " + currentLanguage);
    }

    private View.OnClickListener getChangeLangClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ApplicationLanguageController controller = new ApplicationLanguageController(A916_KeyboardLanguageTestActivity.this);
                // The EditText content is passed as typed, including an empty string or
                // surrounding spaces; setUILanguage decides what to do with it.
                controller.setUILanguage(A916_KeyboardLanguageTestActivity.this.newLang.getText().toString());
            }
        };
    }

    private View.OnClickListener getResetLangClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final ApplicationLanguageController controller = new ApplicationLanguageController(A916_KeyboardLanguageTestActivity.this);
                controller.setUILanguage(A916_KeyboardLanguageTestActivity.this.oldLanguage);
            }
        };
    }
}
