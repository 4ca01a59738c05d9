/*
 * Builds a sample dialog from the shared preview layout through the two-argument base constructor,
 * so no dialog type is passed. It sets fixed content text, a title, and right and left buttons
 * whose second argument is null.
 */
package co.syvizo.m.application.test.design.dialog;

import android.content.Context;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;

public class SampleDialogNormal extends DialogBase {


    public SampleDialogNormal(Context context) {
        super(context, R.layout.dialog_preview_layout);

        TextView previewTextView = (TextView) findViewById(R.id.previewTV);
        previewTextView.setText("This is the content of a Normal-Dialog!");

        setTitle("Normal - DialogTitle");
        setRightButton("Right (Primary).", null);
        setLeftButton("Left (Secondary).", null);


    }
}
