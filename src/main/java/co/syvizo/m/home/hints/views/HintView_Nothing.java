/*
 * Configures a hint card whose header is a fixed layout, plus a description and primary button
 * label from string ids; nothing from HintData_Nothing is read.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData_Nothing;

public class HintView_Nothing extends HintTemplateView<HintData_Nothing>
{

	public HintView_Nothing(Context context)
	{
		this(context, null);
	}

	public HintView_Nothing(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public HintView_Nothing(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected View getHeaderContent(FrameLayout parent)
	{
		// The parent is used only for layout params; with attachToRoot false the view is returned
		// unattached.
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.hint_header_choose_something, parent, false);
	}

	@Override
	protected void setContent()
	{
		setDescriptionStringId(R.string.hint_nothing_description);
		setPrimaryButtonStringId(R.string.hint_nothing_primaryButton);
	}
}
