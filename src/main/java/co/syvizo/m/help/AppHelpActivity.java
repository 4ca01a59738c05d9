/*
 * Shows one help entry taken from the launch intent: a title, optional content text and an
 * optional button that opens a video link. onCreate extracts the entry and, when none is present,
 * reports this and finishes. Otherwise it binds the three views and hands over to setData, which
 * fills them and then records one view of the entry at HelpLocation.Details.
 */
package co.syvizo.m.help;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.help.events.HelpButtonClickedEvent;

public class AppHelpActivity extends UybAppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(AppHelpActivity.class, true);

    private TextView titleView;
    private TextView contentText;
    private Button videoButton;

    public AppHelpActivity() {
        super(AppHelpActivity.class.getSimpleName(), ActivityIdentifier.AppHelp);
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, AppHelpActivity.class);
        // NO_HISTORY keeps the screen out of the back stack once the user leaves it, and NEW_TASK
        // allows starting it from a non-Activity context. No extras are added here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_help);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_app_help_actionBar, R.string.activity_app_help_title);

        HelpEntrySimple entryToShow = HelpEntrySimple.tryExtractFrom(getIntent());
        // With no entry there is nothing to show, so the failure is reported and the activity
        // closes; return keeps the view lookups and setData from running.
        if (null == entryToShow) {
            ExceptionHandler.logAndSendException(new IllegalStateException("No entry to display"));
            finish();
            return;
        }

        // Lookups must follow setContentView, since the views exist only once the layout is
        // inflated.
        titleView = ViewGetterUtils.findView(this, R.id.activity_app_help_titleText, TextView.class);
        contentText = ViewGetterUtils.findView(this, R.id.activity_app_help_contentText, TextView.class);
        videoButton = ViewGetterUtils.findView(this, R.id.activity_app_help_videoButton, Button.class);
        this.setData(entryToShow);
    }

    private void setData(HelpEntrySimple entryToShow) {
        LOG.v("setData");

        titleView.setText(entryToShow.getStringResId(AppHelpTextType.TITLE));
        LOG.i("titleView.setText to " + titleView.getText());

        if (entryToShow.hasString(AppHelpTextType.CONTENT)) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(entryToShow.getStringResId(AppHelpTextType.CONTENT));
            LOG.i("contentText.setText to " + contentText.getText());
        } else {
            // GONE also frees the space the content would take in the layout.
            contentText.setVisibility(View.GONE);
        }

        if (entryToShow.hasVideo()) {

            videoButton.setVisibility(View.VISIBLE);
            // Without its own text, the button keeps the text set in the layout.
            if (entryToShow.hasString(AppHelpTextType.VIDEO_BUTTON_TEXT)) {
                videoButton.setText(entryToShow.getStringResId(AppHelpTextType.VIDEO_BUTTON_TEXT));
                LOG.i("videoButton.setText to " + videoButton.getText());
            }

            // The VIDEO string resource holds the link. It is resolved once and captured by the
            // click listener.
            final String videoUrl = this.getString(entryToShow.getStringResId(AppHelpTextType.VIDEO));
            videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new HelpButtonClickedEvent(entryToShow.getIdentifier());
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)));
                }
            });

        } else {
            videoButton.setVisibility(View.GONE);
        }


        // Counted once per setData call, after the views are filled. Details is the location that
        // HelpEntryIdent.tryGetNotSeenInApp checks for unseen entries.
        entryToShow.markSeen(HelpLocation.Details);
    }
}
