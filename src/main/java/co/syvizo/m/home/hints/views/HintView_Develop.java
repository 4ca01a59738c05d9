/*
 * Supplies one hint card's header, description and two button labels on top of the generic
 * HintTemplateView. The header pairs a text resource with a gear image through HintViewHelper.
 * setContent only assigns string resource ids, so the class holds no state of its own.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData_Develop;

public class HintView_Develop extends HintTemplateView<HintData_Develop>
{

	public HintView_Develop(Context context)
	{
		// Both shorter constructors chain down to the three-argument one, passing null attributes
		// and style 0.
		this(context, null);
	}

	public HintView_Develop(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public HintView_Develop(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected View getHeaderContent(FrameLayout parent)
	{
		return HintViewHelper.createTitledImageHeaderView(
				getContext(),
				R.string.hint_develop_description,
				R.drawable.gear_24dp);
	}

	@Override
	protected void setContent()
	{
		setDescriptionStringId(R.string.hint_develop_description);
		setPrimaryButtonStringId(R.string.hint_develop_hide_1h);
		setSecondaryButtonStringId(R.string.hint_develop_hide_24h);
	}
}
