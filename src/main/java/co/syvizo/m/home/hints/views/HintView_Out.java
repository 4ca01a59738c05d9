/*
 * Shows one section's progress as a pie chart. getHeaderContent inflates the header and keeps the
 * chart in a field. attachData later asks the data for a section and, if one is found, fills the
 * chart and writes the section title into the description. In the layout editor, attachData stops
 * early and setContent supplies a placeholder description so the preview still shows text.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.home.hints.data.HintData_Out;
import co.syvizo.m.ui.PieChartProgressImageView;

public class HintView_Out extends HintTemplateView<HintData_Out>
{
	private static final LLog LOG = LLogImpl.getLogger(HintView_Out.class);

	private PieChartProgressImageView pieChart;
	/**
	 * Reassigned on each ready attachData call, to null when the data offers no section.
	 */
	private Section section;

	public HintView_Out(Context context)
	{
		this(context, null);
	}

	public HintView_Out(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public HintView_Out(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void attachData(HintData_Out data)
	{
		super.attachData(data);

		// Edit mode skips data binding; setContent already supplies a placeholder description for
		// the preview.
		if(isInEditMode())
		{
			return;
		}

		// pieChart is assigned in getHeaderContent, so data is bound only once the base class
		// reports the view ready.
		if(isReadyForData())
		{
			this.section = data.tryGetSectionToShow();
			if(this.section != null)
			{
				// A section titled "Basics", for example, is passed as the format argument of
				// hint_finish_description.
				setDescriptionString(getResources().getString(R.string.hint_finish_description, section .getTitle()));
				pieChart.attachData(section);
			}
			else
			{
				LOG.e("Can't bind data to pie chart with null section!");
			}
		}
	}

	@Override
	protected View getHeaderContent(FrameLayout parent)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hint_header_progress, parent, false);

		pieChart = ViewGetterUtils.findView(view, R.id.progress_pie, PieChartProgressImageView.class);

		return view;
	}

	@Override
	protected void setContent()
	{
		setPrimaryButtonStringId(R.string.hint_finish_primaryButton);
		setSecondaryButtonStringId(R.string.hint_finish_secondaryButton);

		// Title and both button labels are fixed; only the description depends on the section.
		setTitleString(getResources().getString(R.string.hint_finish_title));

		if(isInEditMode())
		{
			setDescriptionString(getResources().getString(R.string.hint_finish_description, "{A sectionTitle}"));
		}
	}
}
