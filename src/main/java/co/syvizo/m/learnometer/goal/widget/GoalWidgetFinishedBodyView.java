/*
 * Shows the body of the goal widget once a goal has ended. createFor inflates the layout, and
 * onFinishInflate hides both content groups; the goal's state then decides which one is filled and
 * shown. The achieved body shows the title and a single dismiss button. The missed body adds a
 * description and a state-specific button label, and its left button opens GoalFinishedDialog with
 * this view as the callback. Every path ends in data.dismiss, tagged with the widget or the dialog
 * clear type.
 */
package co.syvizo.m.learnometer.goal.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.learnometer.events.GoalFinishedEvent;
import co.syvizo.m.learnometer.goal.GoalFinishedDialog;
import co.syvizo.m.learnometer.goal.LearningGoalClearType;
import co.syvizo.m.learnometer.goal.data.GoalFinishedData;

public class GoalWidgetFinishedBodyView extends FrameLayout implements GoalFinishedDialog.Callback {

   private static final LLog LOG = LLogImpl.getLogger(GoalWidgetFinishedBodyView.class, true);

   /**
    * These are the two alternative content groups. Both are hidden after inflation in the running
    * app, and createFor makes at most one of them visible.
    */
   private View missedContent;
   private View achievedContent;

   public GoalWidgetFinishedBodyView(Context context) {
      super(context);
   }

   public GoalWidgetFinishedBodyView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public GoalWidgetFinishedBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   /**
    * Inflation runs onFinishInflate before the switch, so both groups already exist and are hidden
    * here. A state outside the three listed cases leaves both hidden.
    */
   public static View createFor(ViewGroup container, final GoalFinishedData data) {
      GoalWidgetFinishedBodyView view = (GoalWidgetFinishedBodyView) LayoutInflater.from(container.getContext()).inflate(R.layout.goal_widget_finished_body, container, false);

      switch (data.state) {
         case GOAL_ACHIEVED:
            view.showAsAchieved(data);
            break;
         case MISSED:
         case NEAR_MISSED:
            view.showAsMissed(data);
            break;
      }

      return view;
   }

   @NonNull
   private TextView findTextView(@IdRes int id) {
      return ViewGetterUtils.findView(this, id, TextView.class);
   }

   private void showAsAchieved(final GoalFinishedData data) {
      LOG.v("showAsAchieved()");
      // The title is the pack title, a dash and the percentage; for example, pack "Verbs" with
      // progress 80 gives "Verbs - 80%".
      String fullTitle = data.packTitle;
      fullTitle += " - ";
      fullTitle += String.valueOf(data.progress);
      fullTitle += "%";

      TextView titleTextView = findTextView(R.id.goal_widget_finished_body_achievedPackTitle);
      titleTextView.setText(fullTitle);

      TextView buttonTextView = findTextView(R.id.goal_widget_finished_body_achievedButton);
      buttonTextView.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            data.dismiss(getContext(), LearningGoalClearType.BY_GOAL_WIDGET);
         }
      });

      achievedContent.setVisibility(VISIBLE);
   }


   private void showAsMissed(final GoalFinishedData data) {
      LOG.v("showAsMissed()");
      String fullTitle = data.packTitle;
      fullTitle += " - ";
      fullTitle += String.valueOf(data.progress);
      fullTitle += "%";

      // The description and the right-button label come from string resource ids carried by the
      // state itself, so one layout serves both missed and near-missed.
      String description = getResources().getString(data.state.description);
      String buttonLabel;
      buttonLabel = getResources().getString(data.state.buttonText);

      TextView packTitle = findTextView(R.id.goal_widget_finished_body_missedPackTitle);
      packTitle.setText(fullTitle);

      TextView left = findTextView(R.id.goal_widget_finished_body_missedLeftButton);
      left.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            // The dialog gets this view as its callback, so a confirming click there comes back to
            // onDialogClick. A dialog-seen event is sent each time the dialog opens.
            new GoalFinishedDialog(getContext(), data, GoalWidgetFinishedBodyView.this).show();
            GoalFinishedEvent.catDialogSeen().send();
         }
      });

      final TextView right = findTextView(R.id.goal_widget_finished_body_missedRightButton);
      right.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            // The right button dismisses directly from the widget, skipping the dialog.
            data.dismiss(getContext(), LearningGoalClearType.BY_GOAL_WIDGET);
         }
      });

      right.setText(buttonLabel);

      TextView body = findTextView(R.id.goal_widget_finished_body_missedDescription);
      body.setText(description);

      missedContent.setVisibility(VISIBLE);

   }

   @Override
   public void onDialogClick(GoalFinishedData data) {
      // This is the same dismissal as the widget buttons, but tagged with the dialog clear type so
      // the two exit paths can be told apart.
      data.dismiss(getContext(), LearningGoalClearType.BY_CUTE_CAT_DIALOG);
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      missedContent = ViewGetterUtils.findView(this, R.id.goal_widget_finished_body_missedContent, View.class);
      achievedContent = ViewGetterUtils.findView(this, R.id.goal_widget_finished_body_achievedContent, View.class);

      // In the layout editor both groups stay visible so the preview shows them. At runtime they
      // are hidden until createFor picks one.
      if (isInEditMode() == false) {
         missedContent.setVisibility(GONE);
         achievedContent.setVisibility(GONE);
      }

   }
}
