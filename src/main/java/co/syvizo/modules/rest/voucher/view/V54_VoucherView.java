/*
 * Inflated view where the user types a voucher code, submits it with the keyboard's send action
 * and then sees progress, a valid mark or an error text. After inflation it binds its child views
 * and applies the stored color theme. A send action runs submitVoucher, which hides the previous
 * result, shows progress and hands the code to VoucherClient. The returned callback either marks
 * success and starts synchronization, or, when the server rejects the code, may still accept it as
 * a local invite code before it shows the error.
 */
package co.syvizo.modules.rest.voucher.view;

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
import co.syvizo.constants.ConstantsCoinium;
import co.syvizo.modules.analytics.events.AccountMenuEvent;
import co.syvizo.modules.coins.util.CoinPreferenceWrapper;
import co.syvizo.modules.coins.util.InviteCodeUtils;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.rest.newauth.api.ServerError;
import co.syvizo.modules.rest.voucher.VoucherClient;
import co.syvizo.modules.support.ui.ViewGetterUtils;
import co.syvizo.modules.synchronization.SynchronizationService;

public class V54_VoucherView extends RelativeLayout {

    private static final LLog LOG = LLog.getLogger(V54_VoucherView.class);

    private TextView            title;
    private EditText            editText;
    private TextView            infoText;
    private ProgressBar         progress;
    private ImageView           validImage;

    /**
     * Becomes true only once onFinishInflate has bound the child views. If setTheme is called
     * before that, it only stores the theme, and onFinishInflate applies it later.
     */
    private boolean             finishInflate;
    private V54_VoucherView.ColorTheme       theme = ColorTheme.Normal;

    public V54_VoucherView(Context context) {
        super(context);
    }

    public V54_VoucherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V54_VoucherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views must be found before changeTheme runs, because it writes to title and
        // editText.
        initViews();
        changeTheme();
        finishInflate = true;
    }
    private void initViews() {
        this.title = ViewGetterUtils.findView(this, R.id.voucher_view_voucher_title, TextView.class);
        this.editText = ViewGetterUtils.findView(this, R.id.voucher_view_voucherCode_text, EditText.class);
        this.infoText = ViewGetterUtils.findView(this, R.id.voucher_view_vouchercode_info_text, TextView.class);
        this.progress = ViewGetterUtils.findView(this, R.id.voucher_view_voucher_progress, ProgressBar.class);
        this.validImage = ViewGetterUtils.findView(this, R.id.voucher_view_voucher_valid_image, ImageView.class);

        // Only IME_ACTION_SEND submits the code. For any other action the listener returns false,
        // which leaves that action to the editor's default handling.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submitVoucher();
                    handled = true;
                }
                return handled;
            }
        });
    }

    public void setTheme(V54_VoucherView.ColorTheme theme) {
        this.theme = theme;
        if (finishInflate) {
            changeTheme();
        }
    }

    public enum ColorTheme {
        Teal, Normal
    }

    /**
     * Each theme sets the background, the title color and the edit-text style. Normal is
     * transparent with a grey title, and Teal is teal with a white title; the default branch falls
     * back to Normal.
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
        this.setBackgroundColor(res.getColor(R.color.teal_v4));
        title.setTextColor(res.getColor(R.color.white_v4));
        editText.setTextAppearance(getContext(), R.style.body_regular_light_voucher_white_edit_text);
    }

    private void changeThemeToNormal() {
        Resources res = getResources();
        this.setBackgroundColor(res.getColor(R.color.transparent_v4));
        title.setTextColor(res.getColor(R.color.grey_medium_v4));
        editText.setTextAppearance(getContext(), R.style.body_regular_voucher_normal_edit_text);
    }


    private void submitVoucher() {
        // The code is captured once here. The analytics events and the invite-code check in the
        // callback then use the submitted text, even if the field is edited while the request is
        // running.
        final String currentRedeemCode = editText.getText().toString();

        new AccountMenuEvent().buttonClick(AccountMenuEvent.Button.RedeemVoucher);
        // Both earlier result views are hidden and progress is shown, so when the callback arrives
        // only the outcome of this submission is visible.
        progress.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.GONE);
        validImage.setVisibility(View.GONE);

        VoucherClient voucherClient = new VoucherClient();
        voucherClient.sendVoucher(currentRedeemCode, getVoucherStatusCallback(currentRedeemCode));
    }

    private VoucherClient.StatusCallback getVoucherStatusCallback(final String currentRedeemCode) {
        return new VoucherClient.StatusCallback() {
            @Override
            public void onSuccess() {
                new AccountMenuEvent().redeemVoucher(AccountMenuEvent.RedeemResult.successful, currentRedeemCode);
                LOG.d("voucher was valid");
                handleVoucherValid();
            }

            @Override
            public void onFailure(ServerError error) {

                // A failed voucher can still succeed as an invite code, but only when the coin
                // feature is active, no inviter is stored yet and the local check accepts the code
                // for this user. In every other case the server error is shown.
                if(ConstantsCoinium.isCoiniumActive()) {
                    if (!ProxyPreferences.hasPreferenceSet(APP_PREFERENCE.COINIUM_InvitedBy)) {
                        // check for local invite codes
                        if (new InviteCodeUtils().isInviteCodeValidAndPermittedForThisUser(currentRedeemCode)) {
                            // Once the inviter id is stored, hasPreferenceSet returns true, so any
                            // later code that fails on the server goes straight to the error path.
                            ProxyPreferences.setPreferenceInt(APP_PREFERENCE.COINIUM_InvitedBy, InviteCodeUtils.getCertificateIdFromInviteCode(currentRedeemCode));
                            ProxyPreferences.setPreferenceString(APP_PREFERENCE.COINIUM_InvitationType, "COINS");
                            CoinPreferenceWrapper.incrementInviteCoins(2); // award user 2 coins after redeeming an invite code
                            new AccountMenuEvent().redeemVoucher(AccountMenuEvent.RedeemResult.successful_coinium, currentRedeemCode);
                            LOG.d("invite code was valid");
                            handleVoucherValid();
                        } else {
                            LOG.d("Invite code invalid for this user!");
                            handleVoucherError(error);
                        }
                    } else {
                        LOG.d("User already entered an invite code!");
                        handleVoucherError(error);
                    }
                } else {
                    LOG.d("Coinium is not active");
                    handleVoucherError(error);
                }
            }

            private void handleVoucherValid() {
                validImage.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                // A voucher accepted by the server and an invite code accepted locally both end
                // here. Both show the valid mark and start the synchronization service.
                SynchronizationService.startSynchronizationService(getContext(), true, false, true, false);
            }

            private void handleVoucherError(ServerError error) {
                new AccountMenuEvent().redeemVoucher(AccountMenuEvent.RedeemResult.failure, currentRedeemCode);
                LOG.d("voucher was invalid. error: " + error);
                progress.setVisibility(View.GONE);
                infoText.setVisibility(View.VISIBLE);
                // The first entry of details wins when there is one. For example, details ["Code
                // expired", "…"] shows "Code expired"; otherwise the message is shown. A null
                // error means VoucherClient got no response, so the no-network text appears
                // instead.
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
        };
    }
}
