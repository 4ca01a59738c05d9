/*
 * Lets the user type a voucher code and redeem it. After inflation it finds its child views, wires
 * the keyboard Send action to submission and applies the color theme. Submission counts the
 * attempt in preferences, logs analytics, shows progress and hands the code to VoucherClient. That
 * client's callback later shows either the valid marker plus a batch sync, or an error text.
 * setTheme works before or after inflation.
 */
package co.syvizo.m.application.rest.voucher.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.analytics.events_checked.MenuEvents;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.application.rest.voucher.VoucherClient;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.synchronization.spice.sync.requests.BatchSyncRequest;

public class VoucherView extends RelativeLayout {

    private static final LLog LOG = LLogImpl.getLogger(VoucherView.class);

    private EditText editText;
    private TextView infoText;
    private TextView title;
    private ProgressBar progress;
    private ImageView validImage;

    /**
     * Defaults to Normal, so a view whose theme is never set gets the normal colors when inflation
     * ends.
     */
    private ColorTheme theme = ColorTheme.Normal;

    /**
     * Becomes true only after the child views are found. changeTheme dereferences title and
     * editText, so applying a theme earlier would fail.
     */
    private boolean finishInflate;

    public enum ColorTheme {
        Teal,
        Normal,
    }

    public VoucherView(Context context) {
        super(context);
    }

    public VoucherView(Context context, AttributeSet attSet) {
        super(context, attSet);
    }

    public VoucherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        changeTheme();
        finishInflate = true;
    }

    private void initViews() {
        title = ViewGetterUtils.findView(this, R.id.voucher_view_voucher_title, TextView.class);
        editText = ViewGetterUtils.findView(this, R.id.voucher_view_voucherCode_text, EditText.class);
        infoText = ViewGetterUtils.findView(this, R.id.voucher_view_vouchercode_info_text, TextView.class);
        progress = ViewGetterUtils.findView(this, R.id.voucher_view_voucher_progress, ProgressBar.class);
        validImage = ViewGetterUtils.findView(this, R.id.voucher_view_voucher_valid_image, ImageView.class);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                // Only the Send IME action submits and counts as handled; other actions return
                // false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submitVoucher();
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void submitVoucher() {

        ProxyPreferences.incIntPreference(APP_PREFERENCE.DEBUG_COUNT_REEDEM_ENTERED);
        ProxyPreferences.setPreferenceToNow(APP_PREFERENCE.DEBUG_LAST_REEDEM_ENTERED);

        // The code is read once and captured by the callback, so analytics report the code that
        // was sent even if the field is edited while the request runs.
        final String currentRedeemCode = editText.getText().toString();
        MenuEvents.get().buttonClick(MenuEvents.MenuButton.RedeemVoucher);
        // Hides the info text and valid marker left from a previous attempt until this attempt's
        // callback decides which one to show.
        progress.setVisibility(VISIBLE);
        infoText.setVisibility(GONE);
        validImage.setVisibility(GONE);

        VoucherClient voucherClient = new VoucherClient();
        voucherClient.sendVoucher(currentRedeemCode, getVoucherStatusCallback(currentRedeemCode));
    }

    /**
     * These methods run from onPostExecute in VoucherClient, on the UI thread, so they may touch
     * the child views directly.
     */
    private VoucherClient.StatusCallback getVoucherStatusCallback(final String currentRedeemCode) {
        return new VoucherClient.StatusCallback()
        {

            @Override
            public void onSuccess() {
                MenuEvents.get().redeemVoucher(MenuEvents.RedeemResult.successful, currentRedeemCode);
                LOG.d("voucher was valid");
                handleVoucherValid();
            }

            @Override
            public void onFailure(ServerError error) {
                LOG.d("Coinium is not active");
                handleVoucherError(error);
            }

            private void handleVoucherError(ServerError error) {
                MenuEvents.get().redeemVoucher(MenuEvents.RedeemResult.failure, currentRedeemCode);
                LOG.d("voucher was invalid. error: " + error);
                progress.setVisibility(GONE);
                infoText.setVisibility(VISIBLE);

                // The first detail string is used if the error has any, otherwise the error
                // message; a two-entry details array shows only entry 0. A null error means no
                // response came back, so the no-network text is shown.
                if (error != null) {
                    if (error.getDetails() != null && error.getDetails().length > 0) {
                        infoText.setText(error.getDetails()[0]);
                    } else {
                        infoText.setText(error.getMessage());
                    }
                } else {
                    infoText.setText(R.string.s506_market_place_noNetwork_text);
                }
            }

            private void handleVoucherValid() {
                validImage.setVisibility(VISIBLE);
                progress.setVisibility(GONE);
                // The progress bar is hidden but the info text stays hidden, so success is
                // signalled by the valid image alone.
                UybSpiceManager.schedule(new BatchSyncRequest());
            }
        };
    }

    /**
     * Both Normal and the default branch use the normal styling, so only Teal changes the look.
     */
    private void changeTheme() {
        switch (theme) {
            case Normal:
                changeThemeToNormal();
                break;
            case Teal:
                changeThemeToTeal();
                break;
            default:
                changeThemeToNormal();
                break;
        }
    }

    private void changeThemeToTeal() {
        Resources res = getResources();
        setBackgroundColor(res.getColor(R.color.teal_v4));
        title.setTextColor(res.getColor(R.color.white_v4));
        editText.setTextAppearance(getContext(), R.style.body_regular_light_voucher_white_edit_text);
    }

    private void changeThemeToNormal() {
        Resources res = getResources();
        setBackgroundColor(res.getColor(R.color.transparent_v4));
        title.setTextColor(res.getColor(R.color.grey_medium_v4));
        editText.setTextAppearance(getContext(), R.style.body_regular_voucher_normal_edit_text);
    }



    /**
     * Stores the theme even before inflation. If the views already exist the colors change at
     * once; otherwise onFinishInflate applies them.
     */
    public void setTheme(ColorTheme theme) {
        this.theme = theme;
        if (finishInflate) {
            changeTheme();
        }
    }
}
