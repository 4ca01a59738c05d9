/*
 * Base side-menu entry that holds an icon resource, a title resource and a click listener, and
 * builds its own row view from one shared layout. inflate fills the icon and title through the
 * subclass hooks modifyIcon and modifyTitle. It then registers an attach listener that stores the
 * click listener in the row's tag while the row is attached and clears the tag on detach. The
 * controller's item-click handler reads that tag. getTitle resolves the title resource through the
 * application object.
 */
package co.syvizo.view.sidemenu.menulist;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.view.sidemenu.ISideMenuItem;
import co.syvizo.view.sidemenu.ISideMenuItemClickListener;

public abstract class AbstractSideMenuListItem implements ISideMenuItem {

    /**
     * Zero marks "no resource": getTitle returns an empty string for any titleResId that is not
     * positive.
     */
    private int iconResId = 0;
    private int titleResId = 0;
    private ISideMenuItemClickListener onItemClickListener;
    private static final int ITEM_VIEW_RES_ID = R.layout.list_item_side_menu;

    public AbstractSideMenuListItem(int iconResId, int titleResId, ISideMenuItemClickListener onItemClickListener) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The listener field is read when the view attaches, not when this is created, so a later
     * setOnItemClickListener still reaches rows attached afterwards. A detached row carries a null
     * tag, and a click on it runs nothing.
     */
    private View.OnAttachStateChangeListener createAttachChangeStateListener(final View view) {
        return new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                view.setTag(onItemClickListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                view.setTag(null);
            }
        };
    }

    @Override
    public int getIconResId() {
        return iconResId;
    }

    @Override
    public ISideMenuItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public int getTitleResId() {
        return titleResId;
    }

    @Override
    public View inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent, so no root layout params are applied here; the
        // ListView supplies them when it adds the row.
        View view = inflater.inflate(ITEM_VIEW_RES_ID, null);
        modifyIcon((ImageView) view.findViewById(R.id.menu_icon));
        modifyTitle((TextView) view.findViewById(R.id.menu_title));
        view.addOnAttachStateChangeListener(createAttachChangeStateListener(view));
        return view;
    }

    abstract void modifyIcon(ImageView icon);

    abstract void modifyTitle(TextView title);

    @Override
    public void setOnItemClickListener(ISideMenuItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public String getTitle() {
        // Example: titleResId 0 gives "" without touching resources, while a real string id is
        // looked up through the application object.
        return (titleResId > 0) ? UYBApplication.get().getString(titleResId) : "";
    }


}
