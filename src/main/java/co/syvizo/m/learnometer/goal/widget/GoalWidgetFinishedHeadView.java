/*
 * Shows the head of the goal widget for a goal that has ended. createFor inflates the layout, and
 * onFinishInflate looks up the missed and achieved groups and hides both. The goal state then
 * reveals one: GOAL_ACHIEVED shows the achieved group, and MISSED and NEAR_MISSED share the missed
 * group. Unlike the body view, the head holds no data and binds no clicks, so only visibility
 * changes.
 */
package co.syvizo.m.learnometer.goal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.learnometer.goal.data.GoalFinishedData;

public class GoalWidgetFinishedHeadView extends FrameLayout {

   private static final LLog LOG = LLogImpl.getLogger(GoalWidgetFinishedHeadView.class, true);

   private View missedContent;
   private View achievedContent;

   public GoalWidgetFinishedHeadView(Context context) {
      super(context);
   }

   public GoalWidgetFinishedHeadView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public GoalWidgetFinishedHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public static View createFor(ViewGroup container, final GoalFinishedData data) {
      GoalWidgetFinishedHeadView view = (GoalWidgetFinishedHeadView) LayoutInflater.from(container.getContext()).inflate(R.layout.goal_widget_finished_head, container, false);

      // States other than these three leave both groups hidden, giving an empty head.
      switch (data.state) {
         case GOAL_ACHIEVED:
            view.showAsAchieved();
            break;
         case MISSED:
         case NEAR_MISSED:
            view.showAsMissed();
            break;
      }

      return view;
   }

   private void showAsAchieved() {
      LOG.v("showAsAchieved()");
      achievedContent.setVisibility(VISIBLE);
   }

   private void showAsMissed() {
      LOG.v("showAsMissed()");
      missedContent.setVisibility(VISIBLE);
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      missedContent = ViewGetterUtils.findView(this, R.id.goal_widget_finished_head_missedContent, View.class);
      achievedContent = ViewGetterUtils.findView(this, R.id.goal_widget_finished_head_achievedContent, View.class);

      // The groups are hidden even in the layout editor, unlike the body view, so a preview of
      // this layout shows neither group.
      missedContent.setVisibility(GONE);
      achievedContent.setVisibility(GONE);
   }

}
