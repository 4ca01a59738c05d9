/*
 * On each resume, reads the window size from PixelUtils and adds the navigation bar height to one
 * side, chosen by orientation. It then shows the width, the height, the AspectRatioType matched
 * for them and the raw height-to-width ratio. The status bar height is looked up and logged but
 * never added to either side.
 */
package co.syvizo.m.application.test;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.PixelUtils;

/**
 * Shows the window size and its detected aspect ratio
 */
public class UiAspectRatioTestActivity extends Activity
{
    private static final LLog LOG = LLogImpl.getLogger(UiAspectRatioTestActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aspect_ratio_test);

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        int statusbarHeight = 0;
        int naviHeight = 0;

        // getIdentifier returns 0 when the framework has no dimension resource of that name, so
        // the > 0 checks below leave the matching height at 0.
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int naviBarHeightId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");

        if (statusBarHeightId > 0)
        {
            statusbarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
            LOG.i("Height of statusbar: " + statusbarHeight);
        }

        if(naviBarHeightId > 0)
        {
            naviHeight = getResources().getDimensionPixelSize(naviBarHeightId);
            LOG.i("Height of navi: " + naviHeight);
        }

        int orientation = getResources().getConfiguration().orientation;

        int width = PixelUtils.getWindowWidth(this);
        int height = PixelUtils.getWindowHeight(this);
        LOG.i("Height of screen: " + height);
        LOG.i("Width of screen: " + width);

        // Portrait and undefined orientations add the bar height to the height, and landscape adds
        // it to the width; any other value leaves both sides unchanged. Example: a 1080x1794
        // portrait window with a 126 px bar becomes 1080x1920.
        switch (orientation)
        {
            case Configuration.ORIENTATION_UNDEFINED:
            case Configuration.ORIENTATION_PORTRAIT: height += naviHeight                      ; break;
            case Configuration.ORIENTATION_LANDSCAPE:  width += naviHeight                     ; break;
        }

        TextView widthView = (TextView) findViewById(R.id.aspectWidth);
        widthView.setText("Width: " + width + "px");

        TextView heightView = (TextView) findViewById(R.id.aspectHeight);
        heightView.setText("Height: " + height + "px");


        // Takes height first and width second, the same order as the ratio computed below.
        AspectRatioType aspectRatioType = AspectRatioType.getAspectRatio(height, width);

        TextView aspectRatioInfo = (TextView) findViewById(R.id.aspectRatioInfo);
        aspectRatioInfo.setText(aspectRatioType.debugName);


        TextView ratioCalc = (TextView) findViewById(R.id.aspectRatioCalc);
        // Casting both sides to float avoids integer division, so 1920 / 1080 gives 1.7777778
        // rather than 1.
        float phoneRatio  = (float) height / (float) width;
        String text = "Gotten Ratio: " + aspectRatioType.ratio + " | Phone ratio: " + phoneRatio;
        ratioCalc.setText(text);
    }


}
