/*
 * Manual test screen for button states: it inflates a layout, disables one button and routes
 * clicks from two others to this activity, which shows a short toast.
 */
package co.syvizo.a.ui.buttons;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.a.notification.ToastCreator;

public class ButtonsTestActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.button_tests_activity);

        // Case 1: Button disabled
        this.findViewById(R.id.button_simple_disabled).setEnabled(false);

        // Case 2: Button Disabled
        this.findViewById(R.id.button_simple_disabled).setEnabled(false);

        // Case 3: Button Enabled - Text_Action Selected
        this.findViewById(R.id.button_text_action).setOnClickListener(this);

        // Case 4: Button Enabled - Text Normal
        this.findViewById(R.id.button_text_normal).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every button shows the same message; the code does not check which view was clicked.
        ToastCreator.showShortToast("A button was pressed", this);
    }
}
