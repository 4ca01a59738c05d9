/*
 * Builds a screen of buttons, each of which opens one sample dialog, so the look of each dialog
 * type can be checked by hand. onCreate inflates the layout and finds the container. It then
 * appends three buttons in the order normal, fullscreen, picture. Each click builds a new dialog
 * from the clicked view's context and keeps it in currentDialog. The add methods need container to
 * be set first, so they may only run after the lookup in onCreate.
 */
package co.syvizo.m.application.test.design;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.accounts.activities.base.AbstractLoginActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.test.design.dialog.SampleDialogFullscreen;
import co.syvizo.m.application.test.design.dialog.SampleDialogNormal;
import co.syvizo.m.application.test.design.dialog.SampleDialogPicture;

public class DevDesignPreviewDialogsActivity extends AbstractLoginActivity
{
    private static final LLog LOG = LLogImpl.getLogger(DevDesignPreviewDialogsActivity.class, true);
    /**
     * Parent that receives every generated button and divider. It is null until onCreate assigns
     * it, so any add method called before that lookup would throw.
     */
    private ViewGroup container;

    /**
     * Passes the simple class name and null up to the base activity; what those two values control
     * is decided there.
     */
    public DevDesignPreviewDialogsActivity() {
        super(DevDesignPreviewDialogsActivity.class.getSimpleName(), null);
    }

    /**
     * Appends a full-width strip 5 px high with 10 px margins above and below. LayoutParams take
     * raw pixels, so the on-screen size changes with screen density.
     */
    private void addDevider() {
        View devider = new View(this);
        devider.setBackgroundColor(getResources().getColor(R.color.grey_light_v4));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
        params.topMargin = 10;
        params.bottomMargin = 10;
        container.addView(devider, params);
    }

    /**
     * Most recently opened preview dialog; each click overwrites it with the new one.
     */
    private Dialog currentDialog;

    private void addFullscreenDialogPreview() {
        Button button = new Button(this);
        button.setText("A Fullscreen Dialog");

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog is created on every click, using the button's context, which is
                // this activity.
                currentDialog = new SampleDialogFullscreen(view.getContext());
                currentDialog.show();
            }
        });

        // Full width with natural height, appended after the views already in container, so the
        // order of the add calls sets the on-screen order.
        container.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void addNormalDialogPreview() {
        Button button = new Button(this);
        button.setText("A Normal Dialog");

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the fullscreen button: one new dialog per click, stored before
                // it is shown.
                currentDialog = new SampleDialogNormal(view.getContext());
                currentDialog.show();
            }
        });

        container.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void addPictureDialogPreview() {
        Button button = new Button(this);
        button.setText("A Picture Dialog");

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentDialog = new SampleDialogPicture(view.getContext());
                currentDialog.show();
            }
        });

        container.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_design_preview_dialog_test);
        container = (ViewGroup) findViewById(R.id.activity_dialog_test_dialogButtonsTestContainer);

        // The buttons appear top to bottom in the order of these three calls.
        addNormalDialogPreview();
        addFullscreenDialogPreview();
        addPictureDialogPreview();
    }



}
