/*
 * Configures a hint card entirely from fixed resources: a titled image header built by
 * HintViewHelper, a description, and primary and secondary button labels. Nothing is read from the
 * attached HintData_Facebook here.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData_Facebook;

public class HintView_Facebook extends HintTemplateView<HintData_Facebook>
{

	public HintView_Facebook(Context context)
	{
		// Both shorter constructors chain to the three-argument one with null attributes and style
		// 0.
		this(context, null);
	}

	public HintView_Facebook(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public HintView_Facebook(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected View getHeaderContent(FrameLayout parent)
	{
		return HintViewHelper.createTitledImageHeaderView(
				getContext(),
				R.string.hint_facebook_title,
				R.drawable.hint_facebook_117dp);
	}

	@Override
	protected void setContent()
	{
		setDescriptionStringId(R.string.hint_facebook_desc);
		setPrimaryButtonStringId(R.string.hint_facebook_moreBtn);
		setSecondaryButtonStringId(R.string.hint_facebook_no_thanks);
	}
}
