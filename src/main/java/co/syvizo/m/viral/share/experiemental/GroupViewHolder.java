/*
 * Defines one share dialog variant: subclasses return its layout resource and the view ids of its
 * share button, cancel button and snackbar.
 */
package co.syvizo.m.viral.share.experiemental;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

public abstract class GroupViewHolder {

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    public abstract int getShareButtonId();

    @IdRes
    public abstract int getCancelButtonId();

    @IdRes
    public abstract int getSnackbarId();

}
