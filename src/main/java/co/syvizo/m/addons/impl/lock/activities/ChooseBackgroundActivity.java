/*
 * Lets the user pick the lockscreen background. The choice is either the default background or a
 * custom image picked from the gallery and cropped to the window's size. The option list is built
 * from BackgroundChooseOption with the stored mode checked. Checking an option or tapping the
 * button may open the gallery with fresh CropParams, and the activity result is handed to
 * CropFileUtils with this activity as its CropHandler, so the outcome comes back through the
 * callbacks here. A successful crop saves the image, switches to custom mode and shows it in the
 * preview.
 */
package co.syvizo.m.addons.impl.lock.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.addons.impl.lock.LockscreenBackgroundHelper;
import co.syvizo.m.addons.impl.lock.data.BackgroundChooseOption;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.ui.radio.EnumSelectorGroupView;
import co.syvizo.m.ui.radio.EnumSelectorView;

import org.hybridsquad.android.library.CropFileUtils;
import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropParams;

public class ChooseBackgroundActivity extends UybAppCompatActivity implements CropHandler, EnumSelectorView.OnCheckedListener {

    private static final LLog LOG = LLogImpl.getLogger(ChooseBackgroundActivity.class, true);

    /**
     * Null until startChooser first runs. It is rebuilt on every chooser launch, so it reflects
     * the window size at that moment.
     */
    private CropParams cropParams;

    private EnumSelectorGroupView preferenceGroup;
    /**
     * Hidden in onCreate when no custom file exists, and made visible again after a successful
     * crop.
     */
    private ImageView backgroundPreview;
    private View selectorButton;

    public ChooseBackgroundActivity() {
        super(ChooseBackgroundActivity.class.getSimpleName(), ActivityIdentifier.ADD_ON_LS_PRO_ORIENTATION_BEHAVIOR);
    }

    /**
     * Output size and aspect ratio are both set to the window size, so the crop matches the
     * screen. A 1080 by 1920 window gives a 1080:1920 (9:16) frame saved at 1080 by 1920 pixels.
     * Compression is turned off.
     */
    private CropParams createCropParams() {
        CropParams cropOptions = new CropParams(this);
        cropOptions.enable = true;
        cropOptions.compress = false;
        cropOptions.outputX = PixelUtils.getWindowWidth(this);
        cropOptions.outputY = PixelUtils.getWindowHeight(this);
        cropOptions.aspectX = PixelUtils.getWindowWidth(this);
        cropOptions.aspectY = PixelUtils.getWindowHeight(this);

        return cropOptions;
    }

    private void showPreview() {
        backgroundPreview.setImageDrawable(LockscreenBackgroundHelper.getBackground(this));
    }

    @Override
    public CropParams getCropParams() {
        // Returns the params from the latest startChooser call, or null if the chooser has not
        // been opened yet.
        return cropParams;
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, whatever its request code, with this activity as the
        // CropHandler, so the crop outcome arrives through onPhotoCropped, onCancel or onFailed.
        CropFileUtils.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onCancel() {
        // Cancelling only logs; the stored background and mode are left as they were.
        LOG.i("Crop canceled.");
    }

    @Override
    public void onCheck(EnumSelectorView parentView, int index, boolean selected) {
        // Maps the selector index back to an option. The index is the option's own index, which
        // onCreate passed to createVerticalItem.
        BackgroundChooseOption chooseOptionSelected = BackgroundChooseOption.getBy(index);

        switch (chooseOptionSelected) {
            case CUSTOM:
                // Custom mode without a saved file cannot be activated yet, so the gallery opens
                // and activation waits for onPhotoCropped. If a file exists, the existing image is
                // simply re-activated.
                if (!LockscreenBackgroundHelper.existsBackgroundFile(this)) {
                    startChooser();

                } else {
                    LockscreenBackgroundHelper.activateCustomBackground();
                }
                break;
            case DEFAULT:
                LockscreenBackgroundHelper.activateDefaultBackground();
                break;
        }

    }

    @Override
    public void onCompressed(Uri uri) {
        LOG.i("Image compressed: " + uri.getPath());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ls_addon_background_chooser_activity);
        ActionBarUtils.setActionBarTitle(this, R.id.ls_addon_background_chooser_activity_actionBar, R.string.ls_addon_choose_background_actionbar_title);

        backgroundPreview = ViewGetterUtils.findView(this, R.id.ls_addon_background_chooser_activity_background_preview, ImageView.class);
        preferenceGroup   = ViewGetterUtils.findView(this, R.id.ls_addon_background_chooser_options, EnumSelectorGroupView.class);
        selectorButton    = ViewGetterUtils.findView(this, R.id.ls_addon_background_chooser_btn, View.class);


        preferenceGroup.setOnCheckedListener(this);

        if (LockscreenBackgroundHelper.existsBackgroundFile(this)) {
            showPreview();

        } else {
            backgroundPreview.setVisibility(View.GONE);
        }

        // Reads the stored mode, falling back to DEFAULT's index when none is saved, so the
        // matching item starts checked.
        BackgroundChooseOption currentSelection = BackgroundChooseOption.getBy(ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.LOCKSCREEN_BACKGROUND_MODE, BackgroundChooseOption.DEFAULT.index));
        for (BackgroundChooseOption chooseOption : BackgroundChooseOption.values()) {
            preferenceGroup.createVerticalItem(chooseOption.index, chooseOption.stringResId, chooseOption == currentSelection);
        }

        // The button opens the gallery even when a custom file exists, so the user can replace the
        // image.
        selectorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChooser();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Clears the crop library's cache directory before the activity goes away.
        CropFileUtils.clearCacheDir();
        super.onDestroy();
    }

    @Override
    public void onFailed(String message) {
        LOG.e("Crop failed: " + message);
        // Reports a bare IllegalArgumentException to the bug tracker and shows a generic error
        // toast; the failure message only reaches the log.
        ExceptionHandler.logAndSendException(new IllegalArgumentException());
        ToastCreator.showSomethingWentWrong(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        LOG.i("Crop Uri in path: " + uri.getPath());

        // Saving comes before activation so that custom mode has a file to show. The preview is
        // then refreshed and unhidden, since onCreate hid it when no file existed.
        LockscreenBackgroundHelper.saveNewCustomBackground(this, uri);
        LockscreenBackgroundHelper.activateCustomBackground();

        showPreview();
        backgroundPreview.setVisibility(View.VISIBLE);
    }

    /**
     * Builds new CropParams, keeps them for getCropParams, and opens the gallery; the result comes
     * back through onActivityResult.
     */
    private void startChooser() {
        cropParams = createCropParams();
        Intent intent = CropFileUtils.buildGalleryIntent(cropParams);
        startActivityForResult(intent, 127);
    }

}
