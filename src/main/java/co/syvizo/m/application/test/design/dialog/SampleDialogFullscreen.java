/*
 * Builds a sample dialog in the full-screen type from the shared preview layout, fills its text
 * view with fixed content, and styles the title with a background color, icon and light text
 * appearance. It adds right and left buttons, each given a null second argument.
 */
package co.syvizo.m.application.test.design.dialog;

import android.content.Context;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;

public class SampleDialogFullscreen extends DialogBase {


    public SampleDialogFullscreen(Context context) {
        super(context, R.layout.dialog_preview_layout, DialogType.FULLSCREEN_DIALOG);

        TextView previewTextView = (TextView) findViewById(R.id.previewTV);
        previewTextView.setText("This is the content of a Fullscreen-Dialog!");

        setTitleBackgroundColor(context.getResources().getColor(R.color.app_dialog_title_background));
        setTitleIcon(R.drawable.heart_24dp);
        setTitleTextAppearance(R.style.title_light);
        setTitle("Fullscreen - DialogTitle");
        setRightButton("Right (Primary).", null);
        setLeftButton("Left (Secondary).", null);

    }



}
