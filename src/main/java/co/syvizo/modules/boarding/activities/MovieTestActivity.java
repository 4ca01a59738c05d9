/*
 * Test screen that gives an AspectRatioContainer the onboarding animation layout and registers
 * itself as the container's listener. Once the container reports a measured view, it starts that
 * view's tap animation.
 */
package co.syvizo.modules.boarding.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.modules.boarding.views.AspectRatioContainer;
import co.syvizo.modules.boarding.views.V922_OnBoardingAnimationView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class MovieTestActivity extends Activity implements AspectRatioContainer.OnAspectRatioMeasuredListener {

    private static final LLog LOG = LLog.getLogger(MovieTestActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_test_activity_layout);

        AspectRatioContainer container = ViewGetterUtils.findView(this, R.id.movie_test_container, AspectRatioContainer.class);
        container.attachData(this, 7, 4, R.layout.v922_onboarding_animation_view);

    }

    @Override
    public void onAspectRatioMeasured(View view) {
        // The cast throws ClassCastException unless the container passes back a
        // V922_OnBoardingAnimationView, so the layout attached in onCreate must produce that type.
        V922_OnBoardingAnimationView animationView = (V922_OnBoardingAnimationView) view;
        animationView.showTapAnimation();
    }
}
