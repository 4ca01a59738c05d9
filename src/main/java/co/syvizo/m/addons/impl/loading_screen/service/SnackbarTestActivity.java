/*
 * Shows a UybSnackbar from the layout, with fixed text and an action, once on creation and again
 * on each button press, and reports the action click and the end of the snackbar with toasts.
 */
package co.syvizo.m.addons.impl.loading_screen.service;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.UybSnackbar;

public class SnackbarTestActivity extends Activity implements UybSnackbar.SnackBarListener {

    private UybSnackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uybsnackbar_test);
        // The cast requires the view with this id to be a UybSnackbar.
        snackbar = (UybSnackbar) findViewById(R.id.loading_screen_disabled_item_snack);

        showSnackbar();

        findViewById(R.id.activity_uybsnackbar_test_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSnackbar();
            }
        });
    }

    /**
     * Each call sets the text and listener again before showing, so every button press reuses the
     * same snackbar view.
     */
    private void showSnackbar() {
        snackbar
                .setContentText("This is a long text")
                .setActionText("click here")
                .setOnActionClickListener(this)
                .show();
    }

    @Override
    public void onActionClicked() {
        Toast.makeText(getApplicationContext(), "Action clicked.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSnackFinished() {
        Toast.makeText(getApplicationContext(), "Snackbar finished.", Toast.LENGTH_SHORT).show();
    }
}
