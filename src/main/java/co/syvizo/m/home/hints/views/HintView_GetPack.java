/*
 * Configures a hint card from fixed resources: a titled image header built by HintViewHelper, a
 * description and one primary button label. Each constructor forwards directly to the matching
 * superclass constructor.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData_GetPack;

public class HintView_GetPack extends HintTemplateView<HintData_GetPack>
{
	public HintView_GetPack(Context context)
	{
		super(context);
	}

	public HintView_GetPack(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public HintView_GetPack(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected View getHeaderContent(FrameLayout parent)
	{
		return HintViewHelper.createTitledImageHeaderView(
				getContext(),
				R.string.hint_getpack_title,
				R.drawable.hint_getpack_72dp);
	}

	@Override
	protected void setContent()
	{
		// Only the primary button gets a label here; no secondary label is assigned by this class.
		setPrimaryButtonStringId(R.string.hint_getpack_primaryButton);
		setDescriptionStringId(R.string.hint_getpack_description);
	}
}
