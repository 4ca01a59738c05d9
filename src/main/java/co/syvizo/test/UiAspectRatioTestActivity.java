/*
 * Adds the navigation bar height to the window size to get the full screen size, then shows the
 * width, the height and the aspect ratio classification. The work sits in onResume, so it is
 * redone each time the screen is resumed.
 */
package co.syvizo.test;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.utils.PixelUtils;

public class UiAspectRatioTestActivity extends Activity {

    private static final LLog LOG = LLogImpl.getLogger(UiAspectRatioTestActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aspect_ratio_test);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Stays 0 if the navigation bar dimension is missing, which leaves the window size
        // unchanged.
        int resultNavi = 0;

        // getIdentifier returns 0 when the platform has no such dimension, so the checks below
        // skip the lookup.
        int resStatusId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int resNavId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");

        if (resStatusId > 0) {
            int resultStatus = getResources().getDimensionPixelSize(resStatusId);
            LOG.i("Height of statusbar: " + resultStatus);
        }

        if (resNavId > 0) {
            resultNavi = getResources().getDimensionPixelSize(resNavId);
            LOG.i("Height of navi: " + resultNavi);
        }

        int orientation = getResources().getConfiguration().orientation;
        int width = PixelUtils.getWindowWidth(this);
        int height = PixelUtils.getWindowHeight(this);

        LOG.i("Height of screen: " + height);
        LOG.i("Width of screen: " + width);

        // The navigation bar is not part of the window size, so add it on the side it sits on
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                width += resultNavi;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
            // An undefined orientation is treated like portrait; for example, a 1080 by 1794
            // window with a 126 px bar becomes 1080 by 1920.
            case Configuration.ORIENTATION_UNDEFINED:
                height += resultNavi;
                break;
        }

        ((TextView) findViewById(R.id.aspectWidth)).setText("Width: " + width + "px");
        ((TextView) findViewById(R.id.aspectHeight)).setText("Height: " + height + "px");

        // Height is passed before width here; the last view also shows the actual height divided
        // by width, for example 1920 / 1080 ≈ 1.78.
        AspectRatioType aspectRatioType = AspectRatioType.getAspectRatio(height, width);
        ((TextView) findViewById(R.id.aspectRatioInfo)).setText(aspectRatioType.debugName);
        ((TextView) findViewById(R.id.aspectRatioCalc)).setText("Gotten Ratio: " + aspectRatioType.ratio + " | Phone ratio: " + ((float)height) / ((float)width));

    }

}
