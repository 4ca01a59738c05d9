/*
 * Shows a voucher entry field that redeems the typed code when the keyboard's send action fires,
 * then reports the result in place. onFinishInflate looks up the child views, applies the current
 * color theme and marks the view as inflated; setTheme before that point only stores the theme.
 * submitVoucher records debug counters and analytics, shows the progress bar and hands the code to
 * VoucherClient. The client's callback later hides the progress bar and shows either the valid
 * image or an error text.
 */
package co.syvizo.m.rest.voucher.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.misc.WishSource;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.analytics.events.navigation.MenuAccountsAnalyticsEvent;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.application.rest.voucher.VoucherClient;
import co.syvizo.m.synchronization.misc.SynchronizationService;

public class V54_VoucherView extends RelativeLayout
{

    private static final LLog LOG = LLogImpl.getLogger(V54_VoucherView.class);
    private EditText editText;
    private TextView infoText;
    private ProgressBar progress;
    private TextView title;
    private ImageView validImage;

    /**
     * Set only after the child views are found, so theme changes can tell whether title and
     * editText exist yet.
     */
    private boolean finishInflate;

    /**
     * Stays Normal until setTheme is called; onFinishInflate applies whatever value is stored at
     * that time.
     */
    private ColorTheme theme = ColorTheme.Normal;

    public V54_VoucherView(Context context)
    {
        super(context);
    }

    public V54_VoucherView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public V54_VoucherView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        initViews();
        // The theme is applied after initViews because it writes to title and editText, which are
        // null until found.
        changeTheme();

        finishInflate = true;
    }

    private void initViews()
    {
        title = ViewGetterUtils.findView(this, R.id.voucher_view_voucher_title, TextView.class);
        editText = ViewGetterUtils.findView(this, R.id.voucher_view_voucherCode_text, EditText.class);
        infoText = ViewGetterUtils.findView(this, R.id.voucher_view_vouchercode_info_text, TextView.class);
        progress = ViewGetterUtils.findView(this, R.id.voucher_view_voucher_progress, ProgressBar.class);
        validImage = ViewGetterUtils.findView(this, R.id.voucher_view_voucher_valid_image, ImageView.class);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean handled = false;
                // Only the IME send action submits; returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND)
                {
                    submitVoucher();
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void submitVoucher()
    {
        ProxyPreferences.incIntPreference(APP_PREFERENCE.DEBUG_COUNT_REEDEM_ENTERED);
        ProxyPreferences.setPreferenceToNow(APP_PREFERENCE.DEBUG_LAST_REEDEM_ENTERED);

        // The code is captured once, so the callback reports the same string to analytics even if
        // the user edits the field meanwhile.
        final String currentRedeemCode = editText.getText().toString();

        MenuAccountsAnalyticsEvent.get().buttonClick(MenuAccountsAnalyticsEvent.Button.RedeemVoucher);
        progress.setVisibility(View.VISIBLE);
        // Earlier results are hidden, so only the progress bar is visible until the callback
        // arrives.
        infoText.setVisibility(View.GONE);
        validImage.setVisibility(View.GONE);

        VoucherClient voucherClient = new VoucherClient();
        voucherClient.sendVoucher(currentRedeemCode, getVoucherStatusCallback(currentRedeemCode));
    }

    private VoucherClient.StatusCallback getVoucherStatusCallback(final String currentRedeemCode)
    {
        // VoucherClient invokes these methods from onPostExecute, so they update views on the main
        // thread.
        return new VoucherClient.StatusCallback()
        {
            @Override
            public void onSuccess()
            {
                MenuAccountsAnalyticsEvent.get().redeemVoucher(MenuAccountsAnalyticsEvent.RedeemResult.successful, currentRedeemCode);
                LOG.d("voucher was valid");
                handleVoucherValid();
            }

            @Override
            public void onFailure(ServerError error)
            {
                LOG.d("Coinium is not active");
                handleVoucherError(error);
            }

            private void handleVoucherError(ServerError error)
            {
                MenuAccountsAnalyticsEvent.get().redeemVoucher(MenuAccountsAnalyticsEvent.RedeemResult.failure, currentRedeemCode);

                LOG.d("voucher was invalid. error: " + error);
                progress.setVisibility(View.GONE);
                infoText.setVisibility(View.VISIBLE);
                // The message is the first detail string if the error has any details, otherwise
                // the error message. A null error, meaning no server response, shows the
                // no-network text. For example, details ["expired", "x"] show "expired".
                if (error != null)
                {
                    if (error.getDetails() != null && error.getDetails().length > 0)
                    {
                        infoText.setText(error.getDetails()[0]);
                    }
                    else
                    {
                        infoText.setText(error.getMessage());
                    }

                }
                else
                {
                    infoText.setText(R.string.s506_market_place_noNetwork_text);
                }
            }

            private void handleVoucherValid()
            {
                validImage.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                // A successful redemption starts the synchronization service with WishSource.User;
                // infoText stays hidden, as submitVoucher left it.
                SynchronizationService.startSyncService(getContext(), true, false, false, WishSource.User);
            }
        };
    }


    private void changeTheme()
    {
        switch (theme)
        {
            case Normal:
                changeThemeToNormal();
                break;
            case Teal:
                changeThemeToTeal();
                break;
            // Any other theme value falls back to the normal colors.
            default:
                changeThemeToNormal();
        }
    }

    /**
     * Teal paints the whole view teal with a white title and a white edit-text style; Normal uses
     * a transparent background and a grey title.
     */
    private void changeThemeToTeal()
    {
        Resources res = getResources();
        setBackgroundColor(res.getColor(R.color.teal_v4));
        title.setTextColor(res.getColor(R.color.white_v4));
        editText.setTextAppearance(getContext(), R.style.body_regular_light_voucher_white_edit_text);
    }

    private void changeThemeToNormal()
    {
        Resources res = getResources();
        setBackgroundColor(res.getColor(R.color.transparent_v4));
        title.setTextColor(res.getColor(R.color.grey_medium_v4));
        editText.setTextAppearance(getContext(), R.style.body_regular_voucher_normal_edit_text);
    }


    public enum ColorTheme
    {
        Teal,
        Normal
    }

    public void setTheme(ColorTheme theme)
    {
        this.theme = theme;

        // Before inflation the child views have not been looked up, so the new theme waits for
        // onFinishInflate to apply it.
        if (finishInflate)
        {
            changeTheme();
        }
    }

}
