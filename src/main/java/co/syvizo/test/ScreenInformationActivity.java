/*
 * Debug screen that fills text views with the device brand and model, the window size in pixels
 * and in dp, and a label for the resource folder the system matched. onCreate runs the four steps
 * after setting the layout, because each one writes into a view of that layout.
 */
package co.syvizo.test;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.ui.utils.PixelUtils;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.alg.misc.ResourcesStringUtil;

public class ScreenInformationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_screen_information);

        setDeviceInfos();
        setScreenSizePx();
        setScreenSizeDp();
        setResourceFileAccess();
    }

    private void setResourceFileAccess() {
        Resources r = getResources();
        String resInfo = "Resource folder: ";
        try {
            // These integers come from whichever qualified resource folder the system matched, and
            // they are turned into a folder label below.
            int resWidth = r.getInteger(R.integer.debug_width_dp);
            int resHeight = r.getInteger(R.integer.debug_height_dp);

            resInfo += ResourcesStringUtil.createResourceFolderString(resWidth, resHeight);
            int supportedFlag = r.getInteger(R.integer.supported_flag);
            // A flag of 0 marks the matched folder as the fallback, and the label is then
            // highlighted in dark yellow with black text.
            if(supportedFlag == 0) {
                resInfo += "\n" + " FALLBACK FOLDER!";
                ViewGetterUtils.findView(this, R.id.res_file_access, TextView.class).setBackgroundColor(r.getColor(R.color.yellow_dark_v4));
                ViewGetterUtils.findView(this, R.id.res_file_access, TextView.class).setTextColor(Color.BLACK);
            }
        } catch (Resources.NotFoundException e) {
            ViewGetterUtils.findView(this, R.id.res_file_access, TextView.class).setBackgroundColor(Color.RED);
            resInfo += "NO RESOURCES FOUND!";
        }

        ViewGetterUtils.findView(this, R.id.res_file_access, TextView.class).setText(resInfo);
    }

    private void setDeviceInfos() {
        ViewGetterUtils.findView(this, R.id.brand_tv, TextView.class).setText("Brand: " + Build.BRAND);
        ViewGetterUtils.findView(this, R.id.model_tv, TextView.class).setText("Model: " + Build.MODEL);
    }

    private void setScreenSizeDp() {
        // The dp values are truncated to whole numbers before they are formatted.
        int dpWidth = (int) PixelUtils.getWindowWidthDP(this);
        int dpheight = (int) PixelUtils.getWindowHeightDP(this);

        ViewGetterUtils.findView(this, R.id.screen_size_dp, TextView.class).setText(
                "DP Sizes: " + ResourcesStringUtil.createDensityString(dpWidth, dpheight)
        );
    }

    private void setScreenSizePx() {
        int pxWidth = PixelUtils.getWindowWidth(this);
        int pxHeight = PixelUtils.getWindowHeight(this);

        ViewGetterUtils.findView(this, R.id.screen_size_px, TextView.class).setText(
                "PX Sizes: " + ResourcesStringUtil.createPixelString(pxWidth, pxHeight)
        );
    }
}
