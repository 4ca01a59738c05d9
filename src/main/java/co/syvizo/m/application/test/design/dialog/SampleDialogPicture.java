/*
 * Builds a sample dialog from the picture preview layout, adds right and left buttons with null
 * second arguments, and then calls removeContentMargin.
 */
package co.syvizo.m.application.test.design.dialog;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;

public class SampleDialogPicture extends DialogBase {

    private static final int PREIVEW_DIALOG_LAYOUT = R.layout.dialog_preview_layout;

    public SampleDialogPicture(Context context) {
        super(context, R.layout.dialog_dev_preview_picture);

        setRightButton("Right (Primary).", null);
        setLeftButton("Left (Secondary).", null);

        removeContentMargin();

    }
}
