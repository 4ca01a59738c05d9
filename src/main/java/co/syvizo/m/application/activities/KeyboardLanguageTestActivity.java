/*
 * Lets the user type a UI language value and apply it through ApplicationLanguageController, or
 * restore the language that was active when the screen was created. onCreate binds four views,
 * records the starting language in init, then wires the two buttons. Each click builds a new
 * controller bound to this activity. The label is written only once, in init, so it shows the
 * language read at creation.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.languages.ApplicationLanguageController;

public class KeyboardLanguageTestActivity extends Activity {

    private EditText newLang;
    private TextView currentLang;
    private Button changeLangBtn;
    private Button resetLangBtn;
    /**
     * Holds the language captured in init. It is empty until onCreate runs, and the reset button
     * writes it back.
     */
    private String oldLanguage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a916_keyboard_language_test);

        this.newLang = ViewGetterUtils.findView(this, R.id.a916_new_lang_edit, EditText.class);
        this.currentLang = ViewGetterUtils.findView(this, R.id.a916_current_lang_txt, TextView.class);
        this.changeLangBtn = ViewGetterUtils.findView(this, R.id.a916_change_language_btn, Button.class);
        this.resetLangBtn = ViewGetterUtils.findView(this, R.id.a916_reset_language_btn, Button.class);

        // init must run after the views are bound, because printCurrentLanguage writes to
        // currentLang. It must also run before the listeners are attached, so oldLanguage already
        // holds the starting value when reset is clicked.
        init();

        changeLangBtn.setOnClickListener(getChangeLangClickListener());
        resetLangBtn.setOnClickListener(getResetLangClickListener());
    }

    private void init() {
        oldLanguage = ApplicationLanguageController.getUiLanguage();
        printCurrentLanguage();
    }

    private void printCurrentLanguage() {
        String currentLanguage = ApplicationLanguageController.getUiLanguage();
        currentLang.setText("current lang: " + currentLanguage);
    }

    private View.OnClickListener getChangeLangClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationLanguageController controller = new ApplicationLanguageController(KeyboardLanguageTestActivity.this);
                // Passes the field's text exactly as typed, with no trimming or validation.
                controller.setUILanguage(newLang.getText().toString());
            }
        };
    }

    private View.OnClickListener getResetLangClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationLanguageController controller = new ApplicationLanguageController(KeyboardLanguageTestActivity.this);
                // Restores the value recorded in init, not any language set by earlier change
                // clicks.
                controller.setUILanguage(oldLanguage);
            }
        };
    }

}
