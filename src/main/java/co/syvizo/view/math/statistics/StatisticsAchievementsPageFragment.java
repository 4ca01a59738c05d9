/*
 * Shows the stored notifications as a scrolling list of badge rows, each with its creation date,
 * time and description. The adapter starts empty when the view is created. Every onResume loads
 * the notifications on a background thread and hands them to the adapter on the main thread, which
 * then redraws the list. Rows are bound in the adapter's getView, which reuses recycled row views
 * and caches their child views in a holder kept in the view's tag.
 */
package co.syvizo.view.math.statistics;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.activity.AbstractActivity;
import co.syvizo.database.dao.NotificationDao;
import co.syvizo.database.model.NotificationItem;
import co.syvizo.notification.Notification;
import co.syvizo.util.Tracker;
import co.syvizo.view.DateHelper;
import co.syvizo.view.MathShareListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatisticsAchievementsPageFragment extends ListFragment {

	private AchievmentAdapter achievementAdapter;
	STAT_TYPE[] statTypes = {STAT_TYPE.UNLOCK_OVER_DAY, STAT_TYPE.UNLOCK_OVER_WEEK, STAT_TYPE.UNLOCK_PER_WEEK,
			STAT_TYPE.UNLOCK_PER_MONTH, STAT_TYPE.UNLOCK_PER_YEAR};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing no parent means the layout is not attached here and takes no layout params from
		// the container.
		View view = inflater.inflate(R.layout.fragment_statistics_achievments, null);
		// The activity serves as the adapter's context, both for inflating rows and for building
		// each notification's description text.
		achievementAdapter = new AchievmentAdapter(getActivity());
		setListAdapter(achievementAdapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list reloads on each resume, so badges unlocked while the screen was away appear.
		// The query runs off the main thread, and only onPostExecute touches the adapter.
		AsyncTask<Void, Void, List<NotificationItem>> task = new AsyncTask<Void, Void, List<NotificationItem>>() {

			@Override
			protected List<NotificationItem> doInBackground(Void... params) {
				return NotificationDao.getNotifications();
			}

			@Override
			protected void onPostExecute(List<NotificationItem> result) {
				// The adapter's list is replaced wholesale, and notifyDataSetChanged makes the
				// list re-query getCount and rebind the visible rows.
				achievementAdapter.setNotifications(result);
				achievementAdapter.notifyDataSetChanged();
			}
		};
		task.execute();		
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reports a view name made of the activity and fragment class names joined by a slash.
		Tracker.getInstance().trackView(getActivity().getClass().getSimpleName() + "/" + getClass().getSimpleName(), getActivity());
	}

	/**
	 * Serves whatever list setNotifications last received. Item ids are simply the row positions.
	 */
	private class AchievmentAdapter extends BaseAdapter {
		private class ViewHolder {
			public LinearLayout linearLayoutBadge;
			public TextView textViewDate;
			public TextView textViewTime;
			public TextView textViewBadgeContent;
			public ImageView imageViewButtonShare;
		}
		
		List<NotificationItem> notifications;
		private LayoutInflater inflater;
		private Context context;
		
		public AchievmentAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			// Starts with an empty list, so the list shows no rows until the first load finishes.
			notifications = new ArrayList<NotificationItem>();
		}
		
		@Override
		public int getCount() {
			return notifications.size();
		}

		@Override
		public Object getItem(int position) {
			return notifications.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			NotificationItem notification = (NotificationItem) getItem(position);
			ViewHolder holder = null;
			
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_achievment, null);				
			}
			
			// A recycled row already carries its holder in its tag, so the findViewById lookups
			// run only once per row view.
			if (null != convertView.getTag() && convertView.getTag() instanceof ViewHolder) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				holder.imageViewButtonShare = (ImageView) convertView.findViewById(R.id.imageViewButtonShare);
				holder.linearLayoutBadge = (LinearLayout) convertView.findViewById(R.id.linearLayoutBadge);
				holder.textViewBadgeContent = (TextView) convertView.findViewById(R.id.textViewBadgeContent);
				holder.textViewDate = (TextView) convertView.findViewById(R.id.textViewDate);
				holder.textViewTime = (TextView) convertView.findViewById(R.id.textViewTime);
				convertView.setTag(holder);
			}

			DateHelper dateHalper = DateHelper.getInstance(false);
			// The time uses the helper's pattern on the device creation timestamp in milliseconds,
			// and the date below formats the same instant.
			CharSequence timeText = DateFormat.format(dateHalper.getTimeFormat(), notification.getCreatedAt_device());
			CharSequence dateText = dateHalper.getDateFormat().format(new Date(notification.getCreatedAt_device()));
			CharSequence ampmText = dateHalper.getAmPmString();
			
			// When the helper says so, the AM/PM marker is appended to the time text after a
			// space.
			if (dateHalper.isShowAmPm()) {
				timeText = timeText + " " + ampmText;
			}
			
			holder.textViewDate.setText(dateText);
			holder.textViewTime.setText(timeText);
			holder.textViewBadgeContent.setText(notification.getDescription(context));
			// The badge background is resolved from the resource name stored on the notification.
			holder.textViewBadgeContent.setBackgroundResource(Notification.getBackgroundResourceId(notification.getBackgroundResourceName()));
			// A new share listener is set on every bind, so a recycled row never keeps the
			// listener from its earlier position.
			holder.imageViewButtonShare.setOnClickListener(new MathShareListener((AbstractActivity) getActivity(), null, null));
			
			return convertView;
		}

		/**
		 * Stores the given list itself. The caller must follow with notifyDataSetChanged, as
		 * onResume does.
		 */
		public void setNotifications(List<NotificationItem> notifications) {
			this.notifications = notifications;
		}

	}
}
