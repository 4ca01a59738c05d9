/*
 * Shows the donation screen. On creation it inflates the layout, paints a yellow background behind
 * the whole highlighted text, wires three buttons to the three Donation values and wires the close
 * icon. Pressing a donation button logs an analytics event and opens that donation's PayPal URL
 * through an ACTION_VIEW intent. The close icon and the back key both finish the activity.
 */
package co.syvizo.m.donate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.analytics.events.DonationEvent;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.donate.data.Donation;

public class DonateActivity extends UybActivity {

    private static final LLog LOG = LLogImpl.getLogger(DonateActivity.class, true);

    /**
     * Plain explicit intent with no extras; callers start it to open this screen.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, DonateActivity.class);
        return intent;
    }

    public DonateActivity() {
        super(ActivityIdentifier.Donate);
    }

    //@formatter:off

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);

        // highlightText reads the text the layout put into the view, so it must run after
        // setContentView.
        this.highlightText();
        this.initDonationButtons();
        this.initCloseBtn();
    }

    //@formatter:on

    private void initDonationButtons() {
        initButton(R.id.activity_donate_donation_btn_1, Donation.DONATION_1);
        initButton(R.id.activity_donate_donation_btn_2, Donation.DONATION_2);
        initButton(R.id.activity_donate_donation_btn_3, Donation.DONATION_3);
    }

    private void initButton(@IdRes int resId, final Donation donation) {
        Button btn = ViewGetterUtils.findView(this, resId, Button.class);
        // The label is the formatted string resource with the donation's euro amount as its
        // argument, e.g. 10 for DONATION_2.
        btn.setText(getString(R.string.activity_donate_btn_text, donation.amountInEuro));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // donation is final so the anonymous listener can capture it; each button keeps
                // its own Donation.
                LOG.v(String.valueOf(donation) + " pressed.");
                DonationEvent.get().onDonationButtonClicked(donation);

                // The URL is handed to whatever app handles ACTION_VIEW for it, usually a browser.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(donation.paypalUrl));
                v.getContext().startActivity(browserIntent);
            }
        });
    }

    private void initCloseBtn() {
        ImageView closeBtn = ViewGetterUtils.findView(this, R.id.activity_donate_close_btn, ImageView.class);
        closeBtn.setColorFilter(getResources().getColor(R.color.grey_dark_v4));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DonateActivity.this.finish();
            }
        });
    }

    private void highlightText() {
        TextView highlightedTextView = ViewGetterUtils.findView(this, R.id.activity_donate_highlighted_text, TextView.class);
        String text = highlightedTextView.getText().toString();
        final SpannableStringBuilder sb = new SpannableStringBuilder(text);
        final BackgroundColorSpan highlightSpan = new BackgroundColorSpan(getResources().getColor(R.color.pur_yellow_v4));
        // The span covers 0..length, and SPAN_EXCLUSIVE_INCLUSIVE extends it to text later
        // inserted at the end.
        sb.setSpan(highlightSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        highlightedTextView.setText(sb);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
