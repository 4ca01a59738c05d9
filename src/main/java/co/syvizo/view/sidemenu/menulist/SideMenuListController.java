/*
 * Connects an activity's drawer layout, side menu list and menu button. The constructor finds
 * these views, fails fast if one is missing, and installs a drawer listener that shifts the main
 * content as the drawer slides. startSideMenu must be called afterwards to load the items and
 * attach the button, selection and item-click listeners; until then the button does nothing. An
 * item click runs the listener that the row stored in its tag, then closes the drawers.
 */
package co.syvizo.view.sidemenu.menulist;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import co.syvizo.R;
import co.syvizo.activity.AbstractActivity;
import co.syvizo.view.sidemenu.CustomDrawerListener;
import co.syvizo.view.sidemenu.ISideMenuItem;
import co.syvizo.view.sidemenu.ISideMenuItemClickListener;
import co.syvizo.view.sidemenu.factory.AbstractSideMenuItemFactory;

import java.util.List;

public class SideMenuListController {

	private List<ISideMenuItem> mMenuItems;
	private Activity activity;
	private DrawerLayout mDrawerLayout;
	private SideMenuListView mDrawerList;
	private View mMenuBtn;


    public SideMenuListController(AbstractActivity activity) {
        this.activity = activity;
        initSideMenu();
    }

    /**
     * Toggles the drawer: it opens the drawer when closed and closes it when open or partly open.
     */
    private View.OnClickListener createDrawerMenuButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    mDrawerLayout.openDrawer(mDrawerList);
                }else {
                    mDrawerLayout.closeDrawer(mDrawerList);
                }
            };
        };
    }

    private AdapterView.OnItemSelectedListener createOnItemSelectedListener() {
        return new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                // Marks the newly selected row view as selected so its selected-state drawables
                // apply.
                view.setSelected(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        };
    }

	/**
	 * The activity layout must provide side_menu_btn, drawer_layout and, inside drawer_layout,
	 * left_drawer_menu; each check throws with the id it expected.
	 */
	private void initSideMenu() {
        mMenuBtn = activity.findViewById(R.id.side_menu_btn);
        mDrawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        mDrawerList = (SideMenuListView) mDrawerLayout.findViewById(R.id.left_drawer_menu);

        if (mDrawerLayout == null)
            throw new NullPointerException("mDrawerLayout == null! No DrawerLayout found in layout! Implement a DrawerLayout with id: drawer_layout");
        if (mDrawerList == null || !(mDrawerList instanceof ListView))
            throw new NullPointerException("mDrawerList == null! No ListView found in layout or mDrawerList is no ListView! Implement a ListView with id: left_drawer_menu");
        if (mMenuBtn == null)
            throw new NullPointerException("mMenuBtn == null ! Layout has to implement a menu btn to open the drawer list! Implement a DrawerLayout with id: side_menu_btn");

		// The listener is installed here, before any items exist, so sliding works even if
		// startSideMenu has not run yet.
		mDrawerLayout.setDrawerListener(createDrawerListener());
	}

    private DrawerLayout.DrawerListener createDrawerListener() {
        return new CustomDrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                slideMainView(drawerView, slideOffset);
            }


        };
    }

    private void slideMainView(View drawerView, float slideOffset) {
        // The drawer layout's first child is taken to be the main content view that gets shifted.
        View mainView = mDrawerLayout.getChildAt(0);
        // The translation is posted to the main view's queue, so it runs after the current
        // callback, not during it.
        mainView.post(slideView(mainView, drawerView, slideOffset));
    }

    private Runnable slideView(final View view,final View drawerView, final float slideOffset) {
        return new Runnable() {

            @Override
            public void run() {
                // Example: a drawer 300 px wide at slideOffset 0.5 moves the content 150 px right;
                // fully open (1.0) gives 300 px, and closed (0) puts it back at 0.
                view.setTranslationX(drawerView.getMeasuredWidth() * slideOffset);
            }
        };
    }

    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectItem(position, view);
		}
	}
	
	/**
	 * The tag is set by AbstractSideMenuListItem's attach listener; a null or other tag fails the
	 * instanceof check. The drawers close in every case.
	 */
	private void selectItem(int position, View view) {
        if (view.getTag() instanceof ISideMenuItemClickListener) {
            ISideMenuItemClickListener itemClick = (ISideMenuItemClickListener) view.getTag();
            itemClick.onItemClicked();
        }
		mDrawerLayout.closeDrawers();
	}

	/**
	 * Must follow the constructor. The factory's list is passed straight to the list view's
	 * adapter, which keeps that same list.
	 */
	public void startSideMenu(AbstractSideMenuItemFactory menuItemFactory) {
		mMenuItems = menuItemFactory.getMenuItemsAsList();
        
		mDrawerList.setMenuItems(mMenuItems);
        mDrawerList.setOnItemSelectedListener(createOnItemSelectedListener());
        mMenuBtn.setOnClickListener(createDrawerMenuButtonClickListener());
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
	}
	
}
