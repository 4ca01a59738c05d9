/*
 * Screen offering two ways to earn coins: sharing or copying an invite code, and opening the
 * Tapjoy offer wall. onCreate inflates the layout and then wires up the toolbar, the invite area
 * and the offer button. Sharing and copying both lead to uniqueGiveUserCoinsForSharing, which
 * grants invite coins at most once. The offer button records a start time and then uses the legacy
 * showOffers call below API 21 and a placement request otherwise. On either path a failure shows a
 * retry dialog that starts the request again.
 */
package co.syvizo.modules.coins.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.CoiniumEvent;
import co.syvizo.modules.analytics.tracers.CoiniumTracer;
import co.syvizo.modules.coins.dialog.V561_TapJoyErrorDialog;
import co.syvizo.modules.coins.intents.InviteFriendShareIntent;
import co.syvizo.modules.coins.util.CoinPreferenceWrapper;
import co.syvizo.m.application.util.InviteCodeUtils;
import co.syvizo.modules.coins.views.CoinBalanceControlView;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.application.util.ViewGetterUtils;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJOffersListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

public class A97_SelectWayOfEarningActivity extends UybActivity
{
    private String inviteCode;

    private static final LLog LOG = LLogImpl.getLogger(A97_SelectWayOfEarningActivity.class);

    /**
     * Wall-clock time in milliseconds when the latest offer-wall request began. Both the legacy
     * listener and onContentReady read it to report how long the user waited, and every retry
     * resets it.
     */
    private long requestOfferWallStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before the setUp calls below, because they look up views in this layout.
        this.setContentView(R.layout.a97_select_way_of_earning);

        this.setUpActionBar();

        this.setUpInviteFriendsArea();
        this.setUpEarnCoinsArea();
    }

    private void setUpInviteFriendsArea()
    {
        // The code is held in a final local so that both listeners below capture it; the label,
        // the clipboard and the share intent all use this same value.
        final String inviteCode = new InviteCodeUtils().generateInviteCode();

        TextView code = ViewGetterUtils.findView(this, R.id.a97_invite_code_tv, TextView.class);
        // The string resource wraps the code in a label, so the view shows more than the bare
        // code, while the clipboard gets the raw value.
        code.setText(getString(R.string.s999_select_way_of_earning_invite_friends_my_code, inviteCode));

        // A long press copies the code and also counts as sharing, so it can trigger the one-time
        // reward just as the share button does.
        code.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                copyCodeToClipboard(inviteCode);
                uniqueGiveUserCoinsForSharing();
                return true;
            }
        });

        Button inviteFriendB = ViewGetterUtils.findView(this, R.id.a97_share_invite_b, Button.class);

        inviteFriendB.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new CoiniumEvent().sendInviteEmailClick();
                CoiniumTracer.traceUserSharesInviteCode(A97_SelectWayOfEarningActivity.class);
                Intent shareIntent = InviteFriendShareIntent.createIntentWithInviteCode(inviteCode, getResources());
                startActivity(shareIntent);
                // The reward is granted as soon as the share sheet is launched, whether or not the
                // user actually sends anything.
                uniqueGiveUserCoinsForSharing();
            }
        });
    }

    /**
     * Grants 2 invite coins on the first share or copy only. The guard tests whether the
     * preference exists at all, not its value, and sets it before crediting. The invite-friends
     * dialog uses the same key, so a reward from either screen blocks the other.
     */
    private void uniqueGiveUserCoinsForSharing()
    {
        if(ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.COINIUM_CoinInviteShared) == false)
        {
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.COINIUM_CoinInviteShared, true);
            CoinPreferenceWrapper.incrementInviteCoins(2);
        }
    }

    private void copyCodeToClipboard(String inviteCode)
    {
        new CoiniumEvent().copyCodeToClipboard();
        CoiniumTracer.traceUserCopiedInviteCode(this.getClass());

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("", inviteCode);
        clipboardManager.setPrimaryClip(data);

        ToastCreator.showShortToast(this, R.string.s980_coinium_invite_friends_dialog_copy_code);
    }

    private void setUpActionBar()
    {
        Toolbar bar = (Toolbar) findViewById(R.id.a97_actionBar);
        // Tapping anywhere on the toolbar, not just on the up arrow, navigates back.
        bar.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setSupportActionBar(bar);
        ActionBar actionBar = getSupportActionBar();

        actionBar.setTitle(R.string.s996_select_way_of_earning_title);
        // Shows the up arrow; its clicks arrive in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void setUpEarnCoinsArea()
    {
        final Button showOffersB = ViewGetterUtils.findView(this, R.id.a97_start_tapjoy_b, Button.class);
        showOffersB.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new CoiniumEvent().earnCoinsClick();
                CoiniumTracer.traceUserClickedViewOffers();

                startTapJoyOfferWall();
            }
        });
    }

    /**
     * Starts an offer-wall request. The start time is stamped first so that every completion path
     * measures from this call, and a retry, which calls back in here, restarts the timer.
     */
    private void startTapJoyOfferWall()
    {
        this.requestOfferWallStartTime = System.currentTimeMillis();

        // Below API 21 the older Tapjoy.showOffers call opens the wall itself and reports through
        // TJOffersListener. Newer devices request a placement, and onContentReady shows it.
        if(Build.VERSION.SDK_INT < 21)
        {
            LOG.d("This device is running API level " + Build.VERSION.SDK_INT +". -> Use deprecated TapJoy API.");
            Tapjoy.showOffers(new TJOffersListener()
            {
                @Override
                public void onOffersResponse()
                {
                    // Success only records the wait; opening the wall is left to showOffers.
                    CoiniumTracer.traceUserWaitedForOfferWallToOpen
                            (A97_SelectWayOfEarningActivity.class, System.currentTimeMillis() - requestOfferWallStartTime);
                }

                @Override
                public void onOffersResponseFailure(String error)
                {
                    LOG.i("onOffersResponseFailure " + error);
                    CoiniumTracer.traceOpeningOfferWallFailed(A97_SelectWayOfEarningActivity.class);

                    // Building the dialog is posted to the UI thread, so it works whichever thread
                    // delivers the failure callback.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            new V561_TapJoyErrorDialog(A97_SelectWayOfEarningActivity.this, new V561_TapJoyErrorDialog.TryAgainCallback()
                            {
                                @Override
                                public void tryAgain()
                                {
                                    // Retry re-runs initTapJoy before requesting again. The new
                                    // request can fail too and show another dialog, so retries
                                    // repeat for as long as the user chooses.
                                    initTapJoy();
                                    startTapJoyOfferWall();
                                }
                            }).show();
                        }
                    });
                }
            });
        }
        else
        {
            LOG.d("This device is running API level " + Build.VERSION.SDK_INT +". -> Use TJPlacement based TapJoy API.");
            // Results arrive through the listener from getTJPlacementListener: a failure shows the
            // retry dialog and onContentReady shows the wall.
            final TJPlacement newPlacement = new TJPlacement(A97_SelectWayOfEarningActivity.this, "OfferWall", getTJPlacementListener());
            newPlacement.requestContent();
        }
    }

    /**
     * Builds a new listener on each call. Only failure and content-ready do more than log.
     */
    public TJPlacementListener getTJPlacementListener ()
    {
        return new TJPlacementListener()
        {
            @Override
            public void onRequestSuccess(TJPlacement tjPlacement)
            {
                LOG.i("onRequestSuccess " + tjPlacement);

                // A successful request with no content available is only logged: no wall opens and
                // no error dialog appears.
                if( !tjPlacement.isContentAvailable() )
                {
                    LOG.w("Content not available");
                }
            }

            @Override
            public void onRequestFailure(TJPlacement tjPlacement, TJError tjError)
            {
                LOG.e("onRequestFailure " + tjPlacement + " | " + tjError.message + " | " + tjError.code);
                CoiniumTracer.traceOpeningOfferWallFailed(A97_SelectWayOfEarningActivity.class);

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        new V561_TapJoyErrorDialog(A97_SelectWayOfEarningActivity.this, new V561_TapJoyErrorDialog.TryAgainCallback()
                        {
                            @Override
                            public void tryAgain()
                            {
                                initTapJoy();
                                startTapJoyOfferWall();
                            }
                        }).show();
                    }
                });
            }

            @Override
            public void onContentReady(TJPlacement tjPlacement)
            {
                // Example: for a request that started 2499 ms earlier, the log says "2s" because
                // the division is integer, while the tracer receives the full 2499 ms.
                long waitTime = System.currentTimeMillis() - requestOfferWallStartTime;
                LOG.i("onContentReady, the offerWall will be shown " + tjPlacement + " - user had to wait " + (waitTime/1000) + "s.");
                CoiniumTracer.traceUserWaitedForOfferWallToOpen(A97_SelectWayOfEarningActivity.class,  waitTime);
                // Shows the wall as soon as it is ready, with no further user action.
                tjPlacement.showContent();
            }

            @Override
            public void onContentShow(TJPlacement tjPlacement)
            {
                LOG.i("onContentShow " + tjPlacement);
            }

            @Override
            public void onContentDismiss(TJPlacement tjPlacement)
            {
                LOG.i("onContentDismiss " + tjPlacement);
            }

            @Override
            public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s)
            {
                LOG.i("onPurchaseRequest " + tjPlacement);
            }

            @Override
            public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i)
            {
                LOG.i("onRewardRequest " + tjPlacement);
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isHandled = false;

        // Only the up arrow is handled here; every other item goes to the superclass, whose result
        // decides whether the event was consumed.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                isHandled = true;
                break;

            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }

        return isHandled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        getMenuInflater().inflate(R.menu.a97_menu, menu);

        MenuItem coinBalance = menu.findItem(R.id.coins_balance_view);
        // The cast requires the menu resource to give this item a CoinBalanceControlView action
        // view.
        CoinBalanceControlView actionbarCoinBalanceControlView = (CoinBalanceControlView) coinBalance.getActionView();

        actionbarCoinBalanceControlView.setControlTextSize(
                getResources().getDimensionPixelSize(R.dimen.font_coins_actionbar_size));

        // Only the right side is padded, which keeps the balance off the end edge of the toolbar.
        actionbarCoinBalanceControlView.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.v4_default_margin), 0);

        // Returning true makes the menu, and with it the balance view, visible.
        return true;
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier()
    {
        return ProductViewIdentifier.EarnCoins;
    }
}
