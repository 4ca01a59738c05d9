/*
 * Builds a hint card whose header comes from the attached HintData_Enum rather than from fixed
 * resources. attachData keeps the data in a field that getHeaderContent reads later. The
 * description and both button labels come from fixed string ids.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData_Enum;

public class HintView_Enum extends HintTemplateView<HintData_Enum>
{
	/**
	 * Null until attachData runs; getHeaderContent checks for that case.
	 */
	private HintData_Enum hintData_enum;

	public HintView_Enum(Context context)
	{
		super(context);
	}

	public HintView_Enum(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public HintView_Enum(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void attachData(HintData_Enum data)
	{
		super.attachData(data);
		this.hintData_enum = data;
	}

	@Override
	protected View getHeaderContent(FrameLayout parent)
	{
		// If the header is requested before any data is attached, a plain error TextView is
		// returned instead of dereferencing the null field.
		if(hintData_enum == null)
		{
			TextView noDataAttatchedError = new TextView(parent.getContext());
			noDataAttatchedError.setText("ERROR, data object not attached yet");
			return noDataAttatchedError;
		}

		return hintData_enum.createHintContent(parent);
	}

	@Override
	protected void setContent()
	{
		setDescriptionStringId(R.string.hint_enum_description);
		setPrimaryButtonStringId(R.string.hint_enum_hide_1h);
		setSecondaryButtonStringId(R.string.hint_enum_hide_24h);
	}
}
