/*
 * Shows weekly statistics in a full-width dialog whose content is set up by a controller. Content
 * taps reach the listener as onClick, and cancels or taps on the outer area reach it as onDismiss.
 * A static check decides from a stored timestamp whether enough time has passed to show the dialog
 * again.
 */
package co.syvizo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.controller.WeeklyStatisticDialogController;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.preferences.APP_PREFERENCE;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class WeeklyStatisticDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener
{
	private OnActionDialogListener actionListener;

	private WeeklyStatisticDialogController controller;

	public WeeklyStatisticDialog(Context context)
	{
		super(context, R.style.Theme_CustomDialog);
		this.init();
	}

	public WeeklyStatisticDialog(Context context, OnActionDialogListener actionListener)
	{
		super(context, R.style.Theme_CustomDialog);

		this.actionListener = actionListener;

		this.init();
	}

	/**
	 * Reads the last display time in epoch milliseconds and compares the whole units that have
	 * elapsed since then. With 7 DAYS, a dialog last shown 6.9 days ago gives 6, so the method
	 * returns false.
	 */
	public static boolean shouldGetDisplayed(int maxElapseTime, TimeUnit timeUnit) {

		long milliSeconds = PreferenceDao.getPreferenceLong(APP_PREFERENCE.PREF_WEEKLY_PROGRESS_ELAPSEDTIME_SINCE_DISPLAY);

		Date lastTimeScreenShown = new Date(milliSeconds);

		long elapsedTime = getDateDiffFromOldDateToNowInTimeUnit(lastTimeScreenShown, timeUnit);

		return elapsedTime >= maxElapseTime;
	}

	/**
	 * TimeUnit.convert truncates toward zero, so partial units are dropped; a date in the future
	 * yields a negative result.
	 */
	public static long getDateDiffFromOldDateToNowInTimeUnit(Date oldDate, TimeUnit timeUnit) {
		long dateNow = System.currentTimeMillis();

		long diffInMillies = (dateNow - oldDate.getTime());

		return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
	}

	/**
	 * The controller is created before the content view is set, and initDynamics runs last, after
	 * the layout and the click listeners are in place.
	 */
	private void init()
	{
		this.controller = new WeeklyStatisticDialogController(this.getContext(), WeeklyStatisticDialog.this);
		this.initLayout();

		this.findViewById(R.id.fragment_statistic_scrollview).setOnClickListener(this);

		this.initOuterTouch();
		this.initDynamicLogic();
	}

	private void initLayout()
	{
		this.setContentView(R.layout.progress_statistic_dialog);
		this.setOnCancelListener(this);

		// -1 stretches the dialog to the full width
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = -1;
		getWindow().setAttributes(lp);

		// Touching outside the window cancels the dialog, which goes through onCancel to
		// onDismiss.
		this.setCanceledOnTouchOutside(true);
	}

	private void initOuterTouch()
	{
		findViewById(R.id.outertouchlayout).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				WeeklyStatisticDialog.this.actionListener.onDismiss();
			}
		});
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		this.actionListener.onDismiss();
	}

	@Override
	public void onClick(View v)
	{
		this.actionListener.onClick();
	}

	public void setActionListener(OnActionDialogListener actionListener)
	{
		this.actionListener = actionListener;
	}

	public interface OnActionDialogListener
	{
		void onClick();
		void onDismiss();
	}

	private void initDynamicLogic()
	{
		this.controller.initDynamics();
	}


}
