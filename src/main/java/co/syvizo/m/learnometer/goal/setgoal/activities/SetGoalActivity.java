/*
 * Shows one scrollable list of goal rows: first one row per class from SemperClass.getAll, then
 * the non-math sections returned by SectionDao. Both are wrapped as SetGoalDataItemList and given
 * to a new SetGoalListAdapter. onCreate builds the toolbar, help button and list, then loads the
 * rows once. After that, class update events from UybEventBus drive a progress dialog and reload
 * the list. The start, finish and destroy handlers share the dialog field.
 */
package co.syvizo.m.learnometer.goal.setgoal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.classroom.database.SemperClassDataExtended_Impl;
import co.syvizo.m.classroom.sync.requests.ClassUpdateSpiceRequest;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.learnometer.goal.activities.GoalsHelpActivity;
import co.syvizo.m.learnometer.goal.setgoal.SetGoalListAdapter;
import co.syvizo.m.learnometer.goal.setgoal.data.SetGoalDataItemList;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.ui.dialog.semperprogress.SemperProgressDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists class goals and section goals. From its first resume until it is destroyed, it shows a
 * progress dialog during a class update and reloads the list when the update finishes.
 */
public class SetGoalActivity extends UybAppCompatActivity implements
		ClassUpdateSpiceRequest.StartEvent.ReceiverUi,
		ClassUpdateSpiceRequest.FinishEvent.ReceiverUi{

	private static final LLog LOG = LLogImpl.getLogger(SetGoalActivity.class);

	private SemperProgressDialog semperProgressDialog;

	private View helpButtonView;
	private RecyclerView packsContainer;


	public SetGoalActivity() {
		super(SetGoalActivity.class.getSimpleName(), ActivityIdentifier.SetGoal);
	}

	/**
	 * Wraps each stored class in SemperClassDataExtended_Impl so that SetGoalDataItemList.from can
	 * build class rows; with no classes the result is empty.
	 */
	private SetGoalDataItemList createClassGoalItems() {
		List<SemperClassDataExtended> dataItems = new ArrayList<>();
		for (SemperClass semperClass : SemperClass.getAll()) {
			dataItems.add(new SemperClassDataExtended_Impl(semperClass));
		}

		return SetGoalDataItemList.from(dataItems);
	}

	/**
	 * A database failure is logged and reported, then yields an empty list, so the class rows
	 * still show.
	 */
	private SetGoalDataItemList createSectionGoalItems() {
		try {
			return SetGoalDataItemList.from(SectionDao.queryForAllOtherSortedByCreationDate());
		} catch (SQLException e) {
			ExceptionHandler.logAndSendException(e);
			return SetGoalDataItemList.empty();
		}
	}

	public static Intent getIntent(Context context) {
		Intent i = new Intent(context, SetGoalActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return i;
	}

	/**
	 * Builds a fresh adapter on each call, so a reload after an update replaces the whole list.
	 * Class rows always come before section rows.
	 */
	private void loadAllItems() {
		SetGoalDataItemList dataItems = SetGoalDataItemList.empty();
		dataItems.addAll(createClassGoalItems());
		dataItems.addAll(createSectionGoalItems());
		packsContainer.setAdapter(new SetGoalListAdapter(dataItems));
	}

	/** Util for starting the activity */
	public static void start(Context context) {
		// Any exception from building or starting the intent is logged and reported instead of
		// reaching the caller.
		try {
			Intent i = getIntent(context);
			context.startActivity(i);
		} catch (Exception e) {
			ExceptionHandler.logAndSendException(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_goal);

		Toolbar toolbar = (Toolbar) findViewById(R.id.activity_set_goal_actionBar);
		// Tapping anywhere on the toolbar acts like pressing back.
		toolbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		setSupportActionBar(toolbar);

		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			supportActionBar.setTitle(R.string.set_learning_goal_activity_title);
		}

		this.helpButtonView = ViewGetterUtils.findView(this, R.id.activity_set_goal_helpButton, View.class);
		helpButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GoalsHelpActivity.start(view.getContext());
			}
		});

		// packsContainer must be set before loadAllItems runs, because that method calls
		// setAdapter on it.
		packsContainer = ViewGetterUtils.findView(this, R.id.activity_set_goal_packsContainer, RecyclerView.class);
		loadAllItems();
	}

	@Override
	public void onEventMainThread(ClassUpdateSpiceRequest.FinishEvent finishEvent) {
		// The dialog is null if no StartEvent reached this activity, for example when the update
		// began before it was first resumed.
		if (semperProgressDialog != null && semperProgressDialog.isShowing()) {
			semperProgressDialog.cancel();
		}

		// Only Failed and Timeout show an error toast; every other result falls through, and the
		// list is reloaded in all cases.
		switch (finishEvent.result) {
			case Failed:
			case Timeout:
				ToastCreator.showSomethingWentWrong(this);
				break;
		}

		loadAllItems();
	}

	@Override
	public void onEventMainThread(ClassUpdateSpiceRequest.StartEvent startEvent) {
		// A second StartEvent while the dialog is still showing keeps the existing dialog instead
		// of stacking a new one.
		if (semperProgressDialog != null && semperProgressDialog.isShowing()) {
			LOG.w("Trying to show showing loading dialog again! (temporary warning for debug)");
			return;
		}

		// Each update gets a new dialog, which replaces any earlier dialog that has already
		// closed.
		this.semperProgressDialog = new SemperProgressDialog(
				this,
				getString(R.string.class_dialog_progress_set_goal)
		);

		semperProgressDialog.show();
	}

	/**
	 * Registration lasts from onResume until onDestroy, so an update that finishes while this
	 * activity is in the background still closes the dialog and reloads the list.
	 */
	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog window from outliving the activity.
		if (semperProgressDialog != null && semperProgressDialog.isShowing()) {
			semperProgressDialog.dismiss();
		}
		super.onDestroy();
		UybEventBus.unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UybEventBus.register(this);
	}
}
