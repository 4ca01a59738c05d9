/*
 * A diagnostics screen that fills text views with the device brand, model and SDK level, the
 * window size in pixels and in dp, and which resource folder the system chose. onCreate fills each
 * view in turn after the layout is set. The folder check reads integer resources, and their values
 * decide the label's text and colours.
 */
package co.syvizo.m.application.test;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.misc.ResourcesStringUtil;
import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.m.application.util.ViewGetterUtils;

public class ScreenInformationActivity extends Activity {

    private void setDeviceInfos() {
        TextView tvBrand = ViewGetterUtils.findView(this, R.id.brand_tv, TextView.class);
        tvBrand.setText("Brand: " + Build.BRAND);

        TextView tvModel = ViewGetterUtils.findView(this, R.id.model_tv, TextView.class);
        tvModel.setText("Model: " + Build.MODEL);

        TextView tvAndroidVersion = ViewGetterUtils.findView(this, R.id.android_version_tv, TextView.class);
        tvAndroidVersion.setText("Android Version: " + Build.VERSION.SDK_INT);
    }

    /**
     * Builds the folder label from integer resources that each resource folder defines. A
     * supported_flag of 0 marks the fallback folder with a yellow background and black text.
     */
    private void setResourceFileAccess() {
        Resources resources = getResources();

        String resourcesAreDetected = "Resource folder: ";
        try {
            // If any of these integers is missing, the catch below turns the label red and appends
            // "NO RESOURCES FOUND!" to whatever text was built before the failure.
            resourcesAreDetected += ResourcesStringUtil.createResourceFolderString(
                    resources.getInteger(R.integer.debug_width_dp),
                    resources.getInteger(R.integer.debug_height_dp)
            );

            if (resources.getInteger(R.integer.supported_flag) == 0) {
                resourcesAreDetected += "\n FALLBACK FOLDER!";
                ViewGetterUtils
                        .findView(this, R.id.res_file_access, TextView.class)
                        .setBackgroundColor(resources.getColor(R.color.yellow_dark_v4));
                ViewGetterUtils
                        .findView(this, R.id.res_file_access, TextView.class)
                        .setTextColor(Color.BLACK);
            }

        } catch (Resources.NotFoundException e) {
            ViewGetterUtils.findView(this, R.id.res_file_access, TextView.class)
                    .setBackgroundColor(Color.RED);
            resourcesAreDetected += "NO RESOURCES FOUND!";
        }

        // The text is set once, after either the normal path or the catch path.
        ViewGetterUtils
                .findView(this, R.id.res_file_access, TextView.class)
                .setText(resourcesAreDetected);
    }

    /**
     * Casting to int drops the fraction, so a width of 411.43 dp is shown as 411.
     */
    private void setScreenSizeDp() {
        final int dpW = (int) PixelUtils.getWindowWidthDP(this);
        final int dpH = (int) PixelUtils.getWindowHeightDP(this);

        ViewGetterUtils
                .findView(this, R.id.screen_size_dp, TextView.class)
                .setText("DP Sizes: " + ResourcesStringUtil.createDensityString(dpW, dpH));
    }

    private void setScreenSizePx() {
        final int pxW = PixelUtils.getWindowWidth(this);
        final int pxH = PixelUtils.getWindowHeight(this);

        ViewGetterUtils
                .findView(this, R.id.screen_size_px, TextView.class)
                .setText("PX Sizes: " + ResourcesStringUtil.createPixelString(pxW, pxH));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_screen_information);
        setDeviceInfos();
        setScreenSizePx();
        setScreenSizeDp();
        setResourceFileAccess();
    }

}
