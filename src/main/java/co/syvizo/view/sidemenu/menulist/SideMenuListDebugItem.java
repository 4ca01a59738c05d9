/*
 * Side-menu entry with a fixed gear icon and a literal string title instead of a title resource,
 * drawn in italic Roboto.
 */
package co.syvizo.view.sidemenu.menulist;

import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.typeface.TypefaceRoboto;
import co.syvizo.typeface.UYBTypefaceProvider;
import co.syvizo.view.sidemenu.ISideMenuItemClickListener;

public class SideMenuListDebugItem extends AbstractSideMenuListItem {

	private String title = "";

	public SideMenuListDebugItem(String title,
			ISideMenuItemClickListener onItemClickListener) {
		// Title resource 0 is passed, so the inherited getTitle would return ""; the override
		// below returns the literal string instead.
		super(R.drawable.lockscreen_gears, 0, onItemClickListener);
		this.title = title;
	}
	
	@Override
	public String getTitle() {
		return this.title;
	}

	@Override
	void modifyTitle(TextView title) {
		title.setText(this.title);
		title.setTypeface(UYBTypefaceProvider
				.getTypeface(new TypefaceRoboto(
						TypefaceRoboto.MODIFIER.ITALIC)));
	}

	@Override
	void modifyIcon(ImageView icon) {
		icon.setImageResource(getIconResId());
	}

}
