/*
 * Dialog variant A: returns the dialog_invite_friends layout and its share, cancel and snackbar
 * view ids from the generated R class, following the GroupViewHolder contract.
 */
package co.syvizo.m.viral.share.experiemental;

import co.syvizo.R;

public class OptionsShareGroupAViewHolder extends GroupViewHolder {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_invite_friends;
    }

    @Override
    public int getShareButtonId() {
        return R.id.dialog_invite_friends_shareTextView;
    }

    @Override
    public int getCancelButtonId() {
        return R.id.dialog_invite_friends_cancelTextView;
    }

    @Override
    public int getSnackbarId() {
        return R.id.dialog_invite_friends_snackbar;
    }
}
