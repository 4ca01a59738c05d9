/*
 * Abstract menu item that holds a click listener and leaves each subclass to build its row view.
 */
package co.syvizo.m.moremenu;

import android.view.View;
import android.view.ViewGroup;

public abstract class MoreMenuItemBase {

    public final View.OnClickListener onClickListener;

    public MoreMenuItemBase(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;

    }

    public abstract View getView(ViewGroup parent, View convertView);
}
