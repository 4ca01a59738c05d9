/*
 * Creates sample dialogs for previewing four dialog styles. createPreviewDialog builds a private
 * V614_DialogBase subclass, passing the base DialogType carried by the chosen PreviewDialogType to
 * the super constructor. That subclass's constructor then sets the body text and, depending on the
 * preview type, the title, colour, icon, text style and buttons.
 */
package co.syvizo.a.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.dialogs.V614_DialogBase;
import co.syvizo.a.dialogs.V614_DialogBase.DialogType;

public final class PreviewDialogFactory {

    /**
     * Private so the class is used only through its static factory method.
     */
    private PreviewDialogFactory() {
    }

    public static Dialog createPreviewDialog(Context context, PreviewDialogType dialogType) {
        return new DialogPreview(context, dialogType);
    }

    public enum PreviewDialogType {
        /**
         * Only Fullscreen maps to FULLSCREEN_DIALOG. Normal, Special and Designed share
         * NORMAL_DIALOG and differ only in the setup done by the DialogPreview constructor.
         */
        Normal(DialogType.NORMAL_DIALOG),
        Fullscreen(DialogType.FULLSCREEN_DIALOG),
        Special(DialogType.NORMAL_DIALOG),
        Designed(DialogType.NORMAL_DIALOG);

        final DialogType dialogType;

        PreviewDialogType(DialogType dialogType) {
            this.dialogType = dialogType;
        }
    }

    private static class DialogPreview extends V614_DialogBase {

        private static final int PREIVEW_DIALOG_LAYOUT = R.layout.dialog_preview_layout;

        public DialogPreview(Context context, PreviewDialogType previewDialogType) {
            super(context, PREIVEW_DIALOG_LAYOUT, previewDialogType.dialogType);

            // Looked up after super has been given the preview layout, and the cast assumes
            // previewTV is a TextView.
            TextView tv = (TextView) findViewById(R.id.previewTV);
            // The enum name is concatenated, so Fullscreen gives "This is the content of a
            // Fullscreen-Dialog!".
            tv.setText("This is the content of a " + previewDialogType + "-Dialog!");

            switch (previewDialogType) {
                case Normal:
                    setTitle(previewDialogType.name() + " - DialogTitle");
                    // Buttons here get a null listener, so what a click does is left to the base
                    // class.
                    setRightButton("Nice!", null);
                    break;
                case Fullscreen:
                    setTitleBackgroundColor(context.getResources().getColor(R.color.app_dialog_title_background));
                    setTitleIcon(R.drawable.i032_favorite_24dp);
                    setTitleTextStyle(R.style.title_light);
                    setTitle(previewDialogType.name() + " - DialogTitle");
                    setRightButton("Close me, if you can.",  null);
                    break;
                case Special:
                    // Special sets no title and only a left button, as its button label itself
                    // points out.
                    setLeftButton("Nice No title....!", null);
                    break;
                case Designed:
                    setTitle(previewDialogType.name() + " - DialogTitle");
                    setTitleBackgroundColor(context.getResources().getColor(R.color.teal_v4));
                    setTitleIcon(R.drawable.i012_phone_apps_67dp);
                    setTitleTextStyle(R.style.title_light);
                    setLeftButton("Nice Left!", null);
                    setRightButton("Nice Right!", null);
                    break;
                // Unreachable with the four current constants; a new constant would land here and
                // get only the body text.
                default:
                    break;
            }
        }
    }
}
