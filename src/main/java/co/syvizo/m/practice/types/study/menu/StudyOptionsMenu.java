/*
 * Builds a popup options menu tied to an anchor view, which opens the popup whenever the anchor is
 * tapped. The constructor makes three items, wires the anchor's click listener and sets up a modal
 * ListPopupWindow of fixed width with a private adapter. Tapping a row first dismisses the popup.
 * It then calls that item's own listener, and for StudyOptionsMenuItem this raises a
 * StudyToolbarEvent with the item's button.
 */
package co.syvizo.m.practice.types.study.menu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.moremenu.CustomOptionsMenuItemBase;
import co.syvizo.m.practice.types.study.events.StudyToolbarButton;

public class StudyOptionsMenu
{
    // -- Members --
    
    private static final LLog LOG = LLogImpl.getLogger(StudyOptionsMenu.class, true);
    /**
     * Both loggers use the same class; LOG records item creation, and LOG_INTERACTION records
     * showing and dismissing.
     */
    private static final LLog LOG_INTERACTION = LLogImpl.getLogger(StudyOptionsMenu.class, true);

    private final Context context;
    /**
     * The same list instance goes to the adapter, so the popup shows exactly these items in this
     * order.
     */
    private final StudyOptionsMenuList menuItems;
    private final View anchor;
    /**
     * One popup window is built per menu and reused on every show.
     */
    private final ListPopupWindow popupWindow;
    
    // -- Constructors --
    
    
    public StudyOptionsMenu(View anchor)
    {
        this.anchor = anchor;
        this.context = anchor.getContext();
        this.popupWindow= new ListPopupWindow(context);
        // Items are built once here, so their titles are resolved only at this point.
        this.menuItems = createMenuItemsFor(anchor.getContext());
        
        // This replaces any click listener the anchor already had; after construction, tapping the
        // anchor is what opens the menu.
        this.anchor.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                StudyOptionsMenu.this.show();
            }
        });

        // The width comes in pixels from a dimension resource, while the height wraps the item
        // rows.
        int width = context.getResources().getDimensionPixelSize(
                R.dimen.more_menu_item_width);
        
        // The adapter gets the popup so that a row click can dismiss it before the action runs.
        popupWindow.setAdapter(new MenuListAdapter(context, menuItems, popupWindow));
        popupWindow.setAnchorView(anchor);
        popupWindow.setWidth(width);
        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        // In modal mode the popup takes focus, so touches outside it close it instead of reaching
        // views behind.
        popupWindow.setModal(true);
        
        
        
    }

    
    /**
     * Builds the entry that raises INSTRUCTIONS, using the help icon and the instructions title.
     */
    private static StudyOptionsMenuItem createInstruction(Context context)
    {
        return createItem(context,
                R.drawable.ic_help_outline_white_24dp,
                R.string.study_mode_instruction_title,
                StudyToolbarButton.INSTRUCTIONS);
    }

    /**
     * Resolves the title string once, when the item is created, and wraps it with the icon and
     * button into a StudyOptionsMenuItem.
     */
    @NonNull
    private static StudyOptionsMenuItem createItem(Context context,
                                                    int iconDrawable,
                                                    @StringRes int titleResId,
                                                    StudyToolbarButton stButton)
    {
        String title = context.getString(titleResId);
        LOG.v("createItem() " + title);

        return new StudyOptionsMenuItem(stButton, title, iconDrawable);
    }

    /**
     * Items are added in the order the popup shows them: switch sides, reset, then instructions.
     * TOGGLE_COVERS and SHUFFLE get no entry here.
     */
    public static StudyOptionsMenuList createMenuItemsFor(Context context)
    {
        StudyOptionsMenuList items = StudyOptionsMenuList.empty();
        
        items.add(createSwitchSides(context));
        items.add(createReset(context));
        items.add(createInstruction(context));
        
        return items;
    }

    /**
     * Builds the entry that raises RESET.
     */
    private static StudyOptionsMenuItem createReset(Context context)
    {
        return createItem(context,
                R.drawable.replay_black_36dp,
                R.string.study_options_menu_resetMenuLabel,
                StudyToolbarButton.RESET);
    }

    /**
     * Builds the entry that raises SWITCH_SIDES.
     */
    private static StudyOptionsMenuItem createSwitchSides(Context context)
    {
        return createItem(context,
                R.drawable.study_mode_switch_sides_36dp,
                R.string.study_options_menu_switchSidesMenuLabel,
                StudyToolbarButton.SWITCH_SIDES);
    }
    
    // -- Methods --


    public void show()
    {
        LOG_INTERACTION.i("show()");

        // Opens the popup under the anchor view set in the constructor.
        popupWindow.show();
    }
    
    // -- Classes --
    
    private class MenuListAdapter extends ArrayAdapter<CustomOptionsMenuItemBase>
    {
        /**
         * Kept so that a row click can close the same popup the adapter belongs to.
         */
        private final ListPopupWindow listPopupWindow;

        public MenuListAdapter(Context context, StudyOptionsMenuList items,
                        ListPopupWindow listPopupWindow)
        {
            // Resource id 0 is passed because getView is overridden and each item makes its own
            // view, so ArrayAdapter never inflates from it.
            super(context, 0, items);

            this.listPopupWindow = listPopupWindow;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final CustomOptionsMenuItemBase item = getItem(position);
            
            // The item either reuses convertView or inflates a new view, which is why a recycled
            // row shows the current item's label and icon.
            View itemView = item.getView(parent, convertView);

            // The listener is set again on every bind, which replaces the old one on a recycled
            // view, so it always refers to the item at this position.
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    LOG_INTERACTION.i("dismiss()");

                    // The popup is dismissed first, so the item's action, such as opening a
                    // dialog, runs after the menu has closed.
                    listPopupWindow.dismiss();
                    item.onClickListener.onClick(v);
                }
            });
            
            return itemView;
        }
    }
}
