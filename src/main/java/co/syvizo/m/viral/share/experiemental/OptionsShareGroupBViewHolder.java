/*
 * Dialog variant B: returns the "_b" layout and the matching "_b" share, cancel and snackbar ids,
 * using the same four getters as variant A so either variant can fill the same role.
 */
package co.syvizo.m.viral.share.experiemental;

import co.syvizo.R;

public class OptionsShareGroupBViewHolder extends GroupViewHolder {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_invite_friends_b;
    }

    @Override
    public int getShareButtonId() {
        return R.id.dialog_invite_friends_shareTextView_b;
    }

    @Override
    public int getCancelButtonId() {
        return R.id.dialog_invite_friends_cancelTextView_b;
    }

    @Override
    public int getSnackbarId() {
        return R.id.dialog_invite_friends_snackbar_b;
    }
}
