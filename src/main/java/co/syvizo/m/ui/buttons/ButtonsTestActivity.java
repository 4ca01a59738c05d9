/*
 * Loads the button test layout, disables the simple disabled button and shows a short toast when
 * either text button is tapped.
 */
package co.syvizo.m.ui.buttons;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.notification.ToastCreator;

public class ButtonsTestActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.button_tests_activity);
        findViewById(R.id.button_simple_disabled).setEnabled(false);
        findViewById(R.id.button_simple_disabled).setEnabled(false);
        findViewById(R.id.button_text_action).setOnClickListener(this);
        findViewById(R.id.button_text_normal).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view is not checked, so both registered buttons trigger the same toast.
        ToastCreator.showShortToast(this, "A button was pressed");
    }
}
