/*
 * Dialog that shows the user's invite code. A long press copies the code and the send button
 * shares it. Both paths call uniqueGiveUserCoinsForSharing, which grants 2 invite coins once and
 * reports that share to billing analytics. Its guard is a preference that the earn-coins screen
 * also uses.
 */
package co.syvizo.modules.coins.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.analytics.events.CoiniumEvent;
import co.syvizo.modules.analytics.tracers.CoiniumTracer;
import co.syvizo.modules.billing.data.CoiniumInviteFriendInfo;
import co.syvizo.modules.billing.misc.BillingAnalyticsTracker;
import co.syvizo.modules.coins.intents.InviteFriendShareIntent;
import co.syvizo.modules.coins.util.CoinPreferenceWrapper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.a.dialogs.V614_DialogBase;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.application.util.ViewGetterUtils;

public class V545_CoiniumInviteFriendsDialog extends V614_DialogBase implements DialogInterface.OnClickListener
{
    private static final LLog LOG = LLogImpl.getLogger(V545_CoiniumInviteFriendsDialog.class);

    /**
     * Kept for the share intent; the long-press listener uses the constructor parameter instead.
     */
    private final String inviteCode;

    public V545_CoiniumInviteFriendsDialog(Context context, final String inviteCode)
    {
        super(context, R.layout.v545_dialog_coinium_invite);

        this.inviteCode = inviteCode;

        this.setTitle(R.string.s918_invite_friend_dialog_title);
        this.setTitleIcon(R.drawable.i304_invitefriends_72dp);

        setTitleBackgroundColor(getContext().getResources().getColor(R.color.teal_v4));
        setTitleTextStyle(R.style.title_light);

        TextView inviteCodeTV = ViewGetterUtils.findView(this, R.id.cid_invite_code_tv, TextView.class);
        inviteCodeTV.setText(inviteCode);
        // A long press counts as sharing and can trigger the one-time reward.
        inviteCodeTV.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                copyCodeToClipboard(inviteCode);
                uniqueGiveUserCoinsForSharing();
                return true;
            }
        });

        this.setRightButton(R.string.s921_invite_friend_send_email, this);
    }

    private void copyCodeToClipboard(String inviteCode)
    {
        new CoiniumEvent().copyCodeToClipboard();
        CoiniumTracer.traceUserCopiedInviteCode(this.getClass());

        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is empty; only the plain-text code matters when pasting.
        ClipData data = ClipData.newPlainText("", inviteCode);
        clipboardManager.setPrimaryClip(data);

        ToastCreator.showShortToast(getContext(), R.string.s980_coinium_invite_friends_dialog_copy_code);
    }

    private void shareInviteCode()
    {
        new CoiniumEvent().sendInviteEmailClick();
        CoiniumTracer.traceUserSharesInviteCode(V545_CoiniumInviteFriendsDialog.class);
        Intent shareIntent = InviteFriendShareIntent.createIntentWithInviteCode(inviteCode, getContext().getResources());

        // Started from the dialog's context; onClick dismisses the dialog afterwards.
        getContext().startActivity(shareIntent);
    }

    private void uniqueGiveUserCoinsForSharing()
    {
        // The guard tests whether the preference exists, not its value, and marks it before
        // crediting. After that, shares from this dialog or from the earn-coins screen give
        // nothing.
        if (ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.COINIUM_CoinInviteShared) == false)
        {
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.COINIUM_CoinInviteShared, true);
            CoinPreferenceWrapper.incrementInviteCoins(2);

            // Track invite code shared
            BillingAnalyticsTracker billingAnalyticsTracker = new BillingAnalyticsTracker(new CoiniumInviteFriendInfo());
            // Tracking runs only together with the first reward.
            billingAnalyticsTracker.executeTracking();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case DialogInterface.BUTTON_POSITIVE:
                // Order is share sheet, reward check, then dismiss; the reward is granted whether
                // or not anything is actually sent.
                this.shareInviteCode();
                uniqueGiveUserCoinsForSharing();
                this.dismiss();
                break;
            default:
                // Any other button just closes the dialog.
                this.dismiss();
                break;
        }
    }
}
