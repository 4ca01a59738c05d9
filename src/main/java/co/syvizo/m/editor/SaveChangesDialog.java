/*
 * Dialog asking whether to keep unsaved edits. The right button calls onSaveClicked and the middle
 * button calls onDiscardClicked on the given listener. A tap outside the dialog dismisses it
 * without calling either.
 */
package co.syvizo.m.editor;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;

public class SaveChangesDialog extends DialogBase {

    private SaveChangesDialog.OnClickListener listener;

    protected SaveChangesDialog(Context context, final SaveChangesDialog.OnClickListener listener) {
        super(context, R.layout.item_editor_save_dialog);
        this.listener = listener;
        setRightButton(R.string.item_editor_unsaved_changes_dialog_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                listener.onSaveClicked();
            }
        });
        setMiddleButton(R.string.item_editor_unsaved_changes_dialog_discard, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                listener.onDiscardClicked();
            }
        });
    }

    @Override
    protected void onOuterClick() {
        super.onOuterClick();
        // Dismissing after the base handling makes an outside tap close the dialog like a cancel.
        dismiss();
    }

    public static interface OnClickListener {

        void onSaveClicked();

        void onDiscardClicked();

    }
}
