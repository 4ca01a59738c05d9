/*
 * Configures a hint card whose header is a single image on a colored container. Title, description
 * and primary button label come from string ids.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData_Math;

public class HintView_Math extends HintTemplateView<HintData_Math>
{

	public HintView_Math(Context context)
	{
		this(context, null);
	}

	public HintView_Math(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public HintView_Math(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected View getHeaderContent(FrameLayout parent)
	{
		// Colors the header container itself rather than the returned view, so the image sits on a
		// white_v4 background.
		parent.setBackgroundColor(getResources().getColor(R.color.white_v4));

		return HintViewHelper.createSingleImageHeaderView(
				getContext(),
				R.drawable.hint_math_graph_117dp);
	}

	@Override
	protected void setContent()
	{
		setTitleStringId(R.string.hint_math_title);
		setDescriptionStringId(R.string.hint_math_desc);
		setPrimaryButtonStringId(R.string.hint_math_primaryButton);
	}
}
