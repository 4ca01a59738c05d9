package co.syvizo.m.moremenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * Base class for multiple types of options menu entries.
 */
public abstract class CustomOptionsMenuItemBase
{

    /**
     * Public and final, so each entry's click action is fixed when it is built and is read
     * directly.
     */
    public final View.OnClickListener onClickListener;

    /**
     * onClickListener is stored exactly as given; a null is kept as is.
     */
    public CustomOptionsMenuItemBase(View.OnClickListener onClickListener)
    {
        this.onClickListener = onClickListener;
    }

    /**
     * Creates the view for this entry, reusing a given view where possible.
     *
     * @param parent   The parent
     * @param convertView the optional view to recycle, could be NULL
     *
     * @return the inflated view
     */
    public abstract View getView(ViewGroup parent, View convertView);
}
