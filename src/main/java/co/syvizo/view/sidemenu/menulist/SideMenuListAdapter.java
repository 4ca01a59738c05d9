/*
 * List adapter behind the side menu: it serves items by position and leaves each row's view to
 * that item's own inflate method.
 */
package co.syvizo.view.sidemenu.menulist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import co.syvizo.view.sidemenu.ISideMenuItem;

import java.util.ArrayList;
import java.util.List;

public class SideMenuListAdapter extends BaseAdapter {

	private List<ISideMenuItem> menuItemList = new ArrayList<ISideMenuItem>();
	private LayoutInflater inflater;
	
	SideMenuListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return menuItemList.size();
	}

	@Override
	public ISideMenuItem getItem(int position) {
		// List.get throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
		return menuItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ISideMenuItem item = getItem(position);
		// convertView is ignored, so every call builds a new row with its own attach listener.
		convertView = item.inflate(inflater);
		return convertView;
	}
		
	/**
	 * The caller's list is stored by reference, so later changes to it show through getCount and
	 * getItem.
	 */
	void setMenuItemList(List<ISideMenuItem> menuItemList) {
		this.menuItemList = menuItemList;
	}
}
