/*
 * Vocabulary page of the welcome pager: a nested pager of welcome pages, practice and statistics
 * buttons, and left and right arrows that pulse when a touch starts on the pager. onCreateView
 * builds the pager, views, button listeners and arrow animators in that order, then records a seen
 * event. Each button click records its own event before asking the host activity to open the
 * matching screen. Every event carries the aaVariation flag as its statisticAATest value, and
 * onPause calls Analytics.submitEverything.
 */
package co.syvizo.view.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.activity.VocabularyPracticeActivity;
import co.syvizo.activity.VocabularyStatisticsActivity;
import co.syvizo.analytics.Analytics;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.util.AnimationHelper;
import co.syvizo.view.CustomFragmentPagerAdapter;
import co.syvizo.view.CustomViewPager;
import co.syvizo.view.InterceptingFragment;
import co.syvizo.view.vocabulary.home.VocabularyWelcomePageAdapter;

import com.nineoldandroids.animation.ObjectAnimator;

public class WelcomeHomeVocabularyFragment extends InterceptingFragment {


    //region Members '^'

    private static final float PULSE_START_ALPHA = 0.0f;
    private static final float PULSE_END_ALPHA = 0.75f;
    private static final long FADE_TIME = 500;
    private static final float PULSE_TENSION = 0.5f;
    private static final int PULSE_REAPEAT_COUNT = 1;

    private ImageButton buttonPractice;
    private ImageButton buttonStatistics;
    private CustomViewPager viewPagerMain;

    private ImageView imageViewSwipeArrowLeft;
    private ImageView imageViewSwipeArrowRight;
    private ObjectAnimator pulseLeft;
    private ObjectAnimator pulseRight;

    /**
     * Nothing in this class changes this flag, so every event records the string "false".
     */
    private boolean aaVariation = false;

    @SuppressWarnings("FieldCanBeLocal")
    private CustomFragmentPagerAdapter.OnActivityControlleAction onFragmentAction;

    //endregion

    //region Class Methods '^'
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_app_welcome_vocabulary, null);
        init(mainView);
        Analytics.getInstance().recordEvent("welcomeScreenSeen", "statisticAATest", String.valueOf(aaVariation));

        return mainView;
    }

    /**
     * The touch listener set in initPageAdapter calls animateArrows, which needs the animators
     * made last. Touches only arrive after onCreateView returns, and by then all four steps have
     * run.
     */
    private void init(View mainView) {
        initPageAdapter(mainView);
        initView(mainView);
        initOnClickListener();
        initAnimations();
    }

    private void initView(View mainView) {
        buttonStatistics = (ImageButton) mainView.findViewById(R.id.imageButtonStatistic);
        buttonPractice = (ImageButton) mainView.findViewById(R.id.imageButtonPractice);

        imageViewSwipeArrowLeft = (ImageView) mainView.findViewById(R.id.imageViewSwipeArrowLeft);
        imageViewSwipeArrowRight = (ImageView) mainView.findViewById(R.id.imageViewSwipeArrowRight);
    }

    private void initAnimations() {
        pulseLeft = AnimationHelper.pulseAnimation(imageViewSwipeArrowLeft, PULSE_START_ALPHA, PULSE_END_ALPHA, FADE_TIME, PULSE_TENSION, PULSE_REAPEAT_COUNT + 1, PULSE_REAPEAT_COUNT);
        pulseRight = AnimationHelper.pulseAnimation(imageViewSwipeArrowRight, PULSE_START_ALPHA, PULSE_END_ALPHA, FADE_TIME, PULSE_TENSION, PULSE_REAPEAT_COUNT + 1, PULSE_REAPEAT_COUNT);
    }

    private void initOnClickListener() {
        buttonStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is recorded before the activity is asked to open the screen, so it is
                // logged even when the callback is missing.
                Analytics.getInstance().recordEvent("clickStatisticButton", "statisticAATest", String.valueOf(aaVariation));
                startNextActivity(VocabularyStatisticsActivity.class);
            }
        });

        buttonPractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().recordEvent("clickPracticeButton", "statisticAATest", String.valueOf(aaVariation));
                startNextActivity(VocabularyPracticeActivity.class);
            }
        });
    }

    private void initPageAdapter(View mainView) {
        viewPagerMain = (CustomViewPager) mainView.findViewById(R.id.viewPagerMain);
        // The pages live inside this fragment, so the child fragment manager manages them rather
        // than the activity's manager.
        PagerAdapter welcomeAdapter = new VocabularyWelcomePageAdapter(getChildFragmentManager(), viewPagerMain);
        viewPagerMain.setAdapter(welcomeAdapter);
        viewPagerMain.setCustomTouchFeedbackListener(getFeedbackTouchListener());
    }

    private CustomViewPager.CustomTouchFeedbackListener getFeedbackTouchListener() {
        return new CustomViewPager.CustomTouchFeedbackListener() {
            @Override
            public void onStopTouch(int viewPostion) {

            }

            @Override
            public void onStartTouch(int viewPosition) {
                animateArrows(viewPosition);
            }
        };
    }

    /**
     * The left arrow pulses when there is a page before the touched one, and the right arrow when
     * there is one after it; the isStarted checks keep a running pulse from being restarted.
     * Example with three pages: position 0 starts only the right arrow, 1 starts both, and 2
     * starts only the left.
     */
    private void animateArrows(int viewPosition) {
        if (viewPosition >= 1 && pulseLeft.isStarted() == false) {
            pulseLeft.start();
        }
        if (viewPosition < viewPagerMain.getAdapter().getCount() - 1 && pulseRight.isStarted() == false) {
            pulseRight.start();
        }
    }

    //endregion

    //region Activity stuff '^'

    @Override
    public void onAttach(Activity activity) {
        try {
            // On a failed cast the field stays null, and startNextActivity then ignores the button
            // clicks.
            onFragmentAction = (CustomFragmentPagerAdapter.OnActivityControlleAction) activity;
        } catch (ClassCastException e) {
            ExceptionHandler.logAndSendException(e);
        }

        super.onAttach(activity);
    }

    private void startNextActivity(Class<? extends Activity> activityClass) {
        if (onFragmentAction != null) {
            onFragmentAction.onStartActivity(activityClass);
        }
    }
    //endregion


    @Override
    public void onPause() {
        Analytics.getInstance().submitEverything();
        super.onPause();
    }

}
