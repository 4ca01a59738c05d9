/*
 * Regular side-menu entry whose icon and title both come from resources; the title text is set in
 * bold Roboto.
 */
package co.syvizo.view.sidemenu.menulist;

import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.typeface.TypefaceRoboto;
import co.syvizo.typeface.UYBTypefaceProvider;
import co.syvizo.view.sidemenu.ISideMenuItemClickListener;

public class SideMenuListItem extends AbstractSideMenuListItem {

	public SideMenuListItem(int iconResId, int titleResId,
			ISideMenuItemClickListener onItemClickListener) {
		super(iconResId, titleResId, onItemClickListener);
	}

	@Override
	void modifyTitle(TextView title) {
		// getTitle resolves the resource id and gives "" when the id is 0 or below.
		title.setText(this.getTitle());
		title.setTypeface(UYBTypefaceProvider
				.getTypeface(new TypefaceRoboto(
						TypefaceRoboto.MODIFIER.BOLD)));
	}
	
	@Override
	void modifyIcon(ImageView icon) {
		icon.setImageResource(getIconResId());
	}

}
