/*
 * A non-instantiable holder for the preview dialog types and one creation method. Each
 * PreviewDialogType carries the DialogBase.DialogType that SampleDialog passes to its superclass.
 * Normal, Special and Designed share NORMAL_DIALOG and differ only in how SampleDialog decorates
 * them.
 */
package co.syvizo.m.application.dialogs;

import android.app.Dialog;
import android.content.Context;

public final class SampleDialogFactory {

    private SampleDialogFactory() { }


    public enum PreviewDialogType {

        Normal (DialogBase.DialogType.NORMAL_DIALOG),
        Fullscreen(DialogBase.DialogType.FULLSCREEN_DIALOG),
        Special(DialogBase.DialogType.NORMAL_DIALOG),
        Designed(DialogBase.DialogType.NORMAL_DIALOG);

        /**
         * Package-private, so SampleDialog can read it from the same package when it calls super.
         */
        final DialogBase.DialogType dialogType;

        PreviewDialogType(DialogBase.DialogType dialogType) {
            this.dialogType = dialogType;
        }
    }


    /**
     * Just for preview purpose
     */
    public static Dialog createSampleDialog(Context context, PreviewDialogType dialogType) {
        return new SampleDialog(context, dialogType);
    }

}
