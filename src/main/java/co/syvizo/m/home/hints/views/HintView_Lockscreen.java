/*
 * Configures a hint card with a titled image header from HintViewHelper, a generic more-info
 * primary button and a description. Each constructor forwards directly to the superclass
 * constructor with the same arguments.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData_Lockscreen;

public class HintView_Lockscreen extends HintTemplateView<HintData_Lockscreen>
{

	public HintView_Lockscreen(Context context)
	{
		super(context);
	}

	public HintView_Lockscreen(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public HintView_Lockscreen(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected View getHeaderContent(FrameLayout parent)
	{
		return HintViewHelper.createTitledImageHeaderView(
				getContext(),
				R.string.hint_lockscreen_header,
				R.drawable.lockscreen_addon_icon_67dp);
	}

	@Override
	protected void setContent()
	{
		setPrimaryButtonStringId(R.string.hint_string_generic_more_info);
		// The description is resolved to a String here and passed through setDescriptionString,
		// unlike the id-based setter used for the button.
		setDescriptionString(getResources().getString(R.string.hint_lockscreen_description));
	}
}
