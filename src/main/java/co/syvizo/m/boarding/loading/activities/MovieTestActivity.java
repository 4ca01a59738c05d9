/*
 * A test screen that places a layout in an AspectRatioContainer and registers itself as the
 * container's listener. Once the container reports a measured view, it treats that view as the
 * onboarding animation view and starts its tap animation.
 */
package co.syvizo.m.boarding.loading.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.loading.views.AspectRatioContainer;
import co.syvizo.m.boarding.loading.views.V922_OnBoardingAnimationView;

public class MovieTestActivity extends Activity implements AspectRatioContainer.OnAspectRatioMeasuredListener {

    private static final LLog LOG = LLogImpl.getLogger(MovieTestActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_test_activity_layout);
        AspectRatioContainer container = ViewGetterUtils.findView(this, R.id.movie_test_container, AspectRatioContainer.class);
        // This activity is passed in as the listener, so onAspectRatioMeasured is called back with
        // the measured view.
        container.attachData(this, 7, 4, R.layout.v922_onboarding_animation_view);
    }

    @Override
    public void onAspectRatioMeasured(View view) {
        // The cast assumes the measured view is a V922_OnBoardingAnimationView; any other view
        // type fails here.
        V922_OnBoardingAnimationView animationView = (V922_OnBoardingAnimationView) view;
        animationView.showTapAnimation();
    }
}
