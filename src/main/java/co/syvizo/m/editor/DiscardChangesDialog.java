/*
 * Shows a two-button dialog that asks whether to discard unsaved changes, and hands each choice to
 * a listener instead of acting on it itself.
 */
package co.syvizo.m.editor;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;

public class DiscardChangesDialog extends DialogBase {

    private OnClickListener listener;

    /**
     * Ctor
     * @param context The context this dialog is running on
     */
    protected DiscardChangesDialog(Context context, OnClickListener listener) {
        super(context, R.layout.item_editor_discard_dialog);
        this.listener = listener;

        // Neither button dismisses the dialog here. The listener receives the dialog and decides
        // what happens, for example dismissing it on No or leaving the screen on Yes.
        this.setRightButton(R.string.item_editor_discard_changes_dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNoClicked(DiscardChangesDialog.this);
            }
        });
        this.setMiddleButton(R.string.item_editor_discard_changes_dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onYesClicked(DiscardChangesDialog.this);
            }
        });
    }

    /**
     * Function called when the user clicked somewhere outside the items
     * of this dialog.
     */
    @Override
    protected void onOuterClick() {
        // Clicking outside closes the dialog without calling the listener, so the caller is never
        // told of a choice in that case.
        super.onOuterClick();
        this.dismiss();
    }

    public interface OnClickListener {

        void onYesClicked(DiscardChangesDialog dialog);
        void onNoClicked(DiscardChangesDialog dialog);

    }
}
