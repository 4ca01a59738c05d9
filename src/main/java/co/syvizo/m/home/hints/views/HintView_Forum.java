/*
 * Configures a hint card from fixed resources: a titled image header built through HintViewHelper,
 * a description and a primary button label. The constructors pass their arguments straight to the
 * matching HintTemplateView constructors.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData_Forum;

public class HintView_Forum extends HintTemplateView<HintData_Forum>
{

	public HintView_Forum(Context context)
	{
		super(context);
	}

	public HintView_Forum(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public HintView_Forum(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected View getHeaderContent(FrameLayout parent)
	{
		return HintViewHelper.createTitledImageHeaderView(
				getContext(),
				R.string.hint_forum_title,
				R.drawable.hint_forum_67dp);
	}

	@Override
	protected void setContent()
	{
		// Only a primary button label is assigned; this class sets no secondary label.
		setPrimaryButtonStringId(R.string.hint_forum_open);
		setDescriptionStringId(R.string.hint_forum_desc);
	}
}
