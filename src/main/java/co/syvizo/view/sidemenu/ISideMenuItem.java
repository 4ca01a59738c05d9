package co.syvizo.view.sidemenu;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One drawer row. Its click listener may be null: the home item is built without one, and the
 * statistics menu clears its own entry.
 */
public interface ISideMenuItem {

    /**
     * The View which is shown on the drawer list.
     * @return the inflated view
     */
    public View inflate(LayoutInflater inflater);

    /**
     * Get String resId.
     * @return
     */
    public int getTitleResId();

    /**
     * Get string itself
     * @return
     */
    public String getTitle();

    /**
     * Get icon for the item.
     * @return
     */
    public int getIconResId();

    /**
     * Get the item click listener.
     * @return
     */
    public ISideMenuItemClickListener getOnItemClickListener();

    /**
     * Set the new click listener.
     * @param onItemClickListener
     */
    public void setOnItemClickListener(ISideMenuItemClickListener onItemClickListener);
}
