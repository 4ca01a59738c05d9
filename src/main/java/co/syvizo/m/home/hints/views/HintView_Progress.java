/*
 * Shows one section's progress as a pie chart, with title, description and both button labels
 * taken from fixed string ids. getHeaderContent inflates the header and keeps the chart in a
 * field. attachData then binds the data's section to that chart once the base class reports the
 * view ready.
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
import co.syvizo.m.home.hints.data.HintData_SectionProgress;
import co.syvizo.m.ui.PieChartProgressImageView;

public class HintView_Progress extends HintTemplateView<HintData_SectionProgress>
{
	private static final LLog LOG = LLogImpl.getLogger(HintView_Progress.class);

	/**
	 * Assigned in getHeaderContent; attachData uses it only after isReadyForData returns true.
	 */
	private PieChartProgressImageView pieChart;

	public HintView_Progress(Context context)
	{
		this(context, null);
	}

	public HintView_Progress(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public HintView_Progress(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void attachData(HintData_SectionProgress data)
	{
		super.attachData(data);

		if(isReadyForData())
		{
			// tryGetSection is called twice, once for the check and once for the bind; a null
			// result is logged and the chart is left as it was.
			if(data.tryGetSection() != null)
			{
				pieChart.attachData(data.tryGetSection());
			}
			else
			{
				LOG.e("Can't bind section to pieChart. Section must not be null!");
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
		setTitleStringId(R.string.hint_progress_title);
		setDescriptionStringId(R.string.hint_progress_description);
		setPrimaryButtonStringId(R.string.hint_progress_primaryButton);
		setSecondaryButtonStringId(R.string.hint_progress_secondaryButton);
	}
}
