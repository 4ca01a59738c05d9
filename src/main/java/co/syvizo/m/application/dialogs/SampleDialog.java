/*
 * Builds a preview dialog on top of DialogBase from one PreviewDialogType. The type selects the
 * base dialog kind passed to the superclass, then the title, styling and buttons applied to it.
 * The superclass constructor receives the layout, so the content view is looked up only after
 * super returns. Every button set here gets null as its second argument.
 */
package co.syvizo.m.application.dialogs;

import android.content.Context;
import android.widget.TextView;

import co.syvizo.R;

public class SampleDialog extends DialogBase {

    private static final int PREIVEW_DIALOG_LAYOUT = R.layout.dialog_preview_layout;


    public SampleDialog(Context context, SampleDialogFactory.PreviewDialogType dialogType) {
        super(context, PREIVEW_DIALOG_LAYOUT, dialogType.dialogType);

        // This lookup depends on the superclass constructor having been given the layout. If the
        // layout lacked previewTV, findViewById would return null and setText would throw a
        // NullPointerException.
        TextView textView = (TextView) this.findViewById(R.id.previewTV);
        // The enum's toString is concatenated in, so Normal gives "This is the content of a
        // Normal-Dialog!".
        textView.setText("This is the content of a "  + dialogType + "-Dialog!");

        switch (dialogType) {
            case Normal:
                this.setTitle(dialogType.name() + " - DialogTitle");
                this.setRightButton("Nice!", null);
                break;

            case Fullscreen:
                this.setTitleBackgroundColor(context.getResources().getColor(R.color.app_dialog_title_background));
                this.setTitleIcon(R.drawable.heart_24dp);
                this.setTitleTextAppearance(R.style.title_light);
                this.setTitle(dialogType.name() + " - DialogTitle");
                this.setRightButton("Close me, if you can.", null);
                break;

            // Special never calls setTitle. It only sets a left button.
            case Special:
                this.setLeftButton("Nice No title....!", null);
                break;

            case Designed:
                this.setTitle(dialogType.name() + " - DialogTitle");
                this.setTitleBackgroundColor(context.getResources().getColor(R.color.teal_v4));
                this.setTitleIcon(R.drawable.loading_screen_addon_icon_67dp);
                this.setTitleTextAppearance(R.style.title_light);
                this.setLeftButton("Nice Left!", null);
                this.setRightButton("Nice Right!", null);
                break;
        }


    }
}
