/*
 * ListView that creates its own side-menu adapter on construction; items are then passed in
 * through setMenuItems.
 */
package co.syvizo.view.sidemenu.menulist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import co.syvizo.view.sidemenu.ISideMenuItem;

import java.util.List;

public class SideMenuListView extends ListView {
	
	public SideMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(new SideMenuListAdapter(context));
	}

	/**
	 * Assumes the adapter set in the constructor is still in place; any other adapter type fails
	 * this cast.
	 */
	void setMenuItems(List<ISideMenuItem> menuItemList) {
		((SideMenuListAdapter) getAdapter()).setMenuItemList(menuItemList);
	}
	
}
