/*
 * Body of the goal widget while the next goal is still running. createFor inflates the layout, and
 * onFinishInflate looks up the title and button text views. attach then fills the title with the
 * goal's formatted pack deadline and sets the button label to the adjust-goals string.
 */
package co.syvizo.m.learnometer.goal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

public class GoalWidgetIncompleteBodyView extends LinearLayout {

   private TextView packTitleTextView;
   private TextView buttonTextView;

   public GoalWidgetIncompleteBodyView(Context context) {
      // Chains to the two-argument constructor with no attributes.
      this(context, null);
   }

   public GoalWidgetIncompleteBodyView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public GoalWidgetIncompleteBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public static View createFor(ViewGroup container, LearningGoal next) {
      GoalWidgetIncompleteBodyView view = (GoalWidgetIncompleteBodyView) LayoutInflater.from(container.getContext()).inflate(R.layout.goal_widget_incomplete_body, container, false);
      view.attach(next);
      return view;
   }

   /**
    * Requires a view that came from inflation, as createFor provides, since both text view fields
    * are assigned only in onFinishInflate. next must be non-null because its deadline text is read
    * directly.
    */
   public void attach(LearningGoal next) {
      packTitleTextView.setText(next.getFormattedPackGoalDeadline());
      buttonTextView.setText(R.string.adjust_goals);
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      packTitleTextView = ViewGetterUtils.findView(this, R.id.goal_widget_incomplete_body_packTitle, TextView.class);
      buttonTextView = ViewGetterUtils.findView(this, R.id.goal_widget_incomplete_body_button, TextView.class);
   }

 }
