/*
 * Troubleshooting step that lets the user connect and disconnect the text-to-speech system and
 * watch its state. The connect and disconnect buttons only raise TtsSetupSystemRequest or
 * TtsShutdownForcedRequest; the state events that come back drive a progress bar, a tinted status
 * icon and a status text. On resume the activity calls setTroubleshoot, registers for events and
 * raises a forced shutdown request; onPause unregisters and clears the troubleshoot setting. The
 * continue button moves on to TtsTroubleDetailsActivity.
 */
package co.syvizo.m.tts.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.tts.TtsSystemWrapper;
import co.syvizo.m.tts.requests.TtsSetupSystemRequest;
import co.syvizo.m.tts.requests.TtsShutdownForcedRequest;
import co.syvizo.m.tts.states.TtsSystemStateEvent;

public class TtsTroubleConnectActivity extends UybAppCompatActivity implements TtsSystemStateEvent.ReceiverUi {

    private static final LLog LOG = LLogImpl.getLogger(TtsTroubleConnectActivity.class, true);
    private ProgressBar connectStateProgressBar;
    private TextView connectStateText;
    private ImageView connectStateImage;

    private Button disconnectButton;
    private Button connectButton;
    private TextView continueButton;
    private TextView feedbackButton;

    public TtsTroubleConnectActivity() {
        super(TtsTroubleConnectActivity.class.getSimpleName(), ActivityIdentifier.TtsTrouble_Connect);
    }

    /**
     * Tints the loaded drawable with SRC_ATOP, which keeps the icon's shape from its alpha and
     * paints its visible pixels in the given color; used for the teal success and red failure
     * icons.
     */
    private Drawable loadDrawable(int drawableId, int colorId) {
        Resources resources = getResources();
        Drawable drawable = resources.getDrawable(drawableId);
        drawable.setColorFilter(resources.getColor(colorId), PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TtsTroubleConnectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_trouble_connect);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_tts_trouble_connect_actionBar, R.string.activity_tts_trouble_connect_actionBarTitle);

        this.disconnectButton = ViewGetterUtils.findView(this, R.id.activity_tts_trouble_connect_disconnectBtn, Button.class);
        this.connectButton = ViewGetterUtils.findView(this, R.id.activity_tts_trouble_connect_connectBtn, Button.class);
        this.continueButton = ViewGetterUtils.findView(this, R.id.activity_tts_trouble_connect_continueButton, TextView.class);
        this.feedbackButton = ViewGetterUtils.findView(this, R.id.activity_tts_trouble_connect_feedbackButton, TextView.class);

        this.connectStateProgressBar = ViewGetterUtils.findView(this, R.id.activity_tts_trouble_connect_connectProgress, ProgressBar.class);
        this.connectStateImage = ViewGetterUtils.findView(this, R.id.activity_tts_trouble_connect_connectStateImage, ImageView.class);
        this.connectStateText = ViewGetterUtils.findView(this, R.id.activity_tts_trouble_start_connectStateText, TextView.class);
        // Shows the unknown-status text until the first state event replaces it.
        this.connectStateText.setText(getString(R.string.tts_system_status_unknown));

        this.connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.v("onClick - connectButton");
                // The click only raises a request; the screen changes only when a
                // TtsSystemStateEvent comes back through onEventMainThread.
                TtsSetupSystemRequest.raise();
            }
        });

        this.disconnectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LOG.v("onClick - disconnectButton");
                TtsShutdownForcedRequest.raise();
            }
        });

        this.continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LOG.v("onClick - continueButton");
                TtsTroubleDetailsActivity.start(v.getContext());
            }
        });

        this.feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.v("onClick - feedbackButton");
            }
        });
    }

    /**
     * Each event picks one of three visuals: a transition state shows the progress bar and hides
     * the icon; otherwise the icon is shown as a teal checkmark for a success state or a red cross
     * for any other. In every case the status text is replaced with the event's text.
     */
    @Override
    public void onEventMainThread(TtsSystemStateEvent ttsSystemStateEvent) {
        LOG.i("TtsSystemStateEvent == " + ttsSystemStateEvent);
        // SHOW PROGRESS BAR IF THE SYSTEM IS IN TRANSITION STATE
        if (ttsSystemStateEvent.getSystemStatus().isTransitionState()) {
            this.connectStateProgressBar.setVisibility(View.VISIBLE);
            // Hiding the icon while the bar is visible keeps only one state indicator on screen at
            // a time.
            this.connectStateImage.setVisibility(View.GONE);
        }

        // HIDE PROGRESS BAR AND DRAW CORRECT IMAGE
        else {
            this.connectStateProgressBar.setVisibility(View.GONE);
            this.connectStateImage.setVisibility(View.VISIBLE);

            if (ttsSystemStateEvent.getSystemStatus().isSuccessState()) {
                this.connectStateImage.setImageDrawable(loadDrawable(R.drawable.checkmark_done_b_24dp, R.color.teal_v4));
            }
            else {
                this.connectStateImage.setImageDrawable(loadDrawable(R.drawable.cross_24dp, R.color.red_dev));
            }
        }

        // APPEND TEXT
        String systemStatusText = ttsSystemStateEvent.getSystemStatusText(this);
        this.connectStateText.setText(systemStatusText);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering before clearing troubleshoot stops state events reaching this screen once
        // it leaves the foreground.
        UybEventBus.unregister(this);
        TtsSystemWrapper.getInstance(this);
        TtsSystemWrapper.clearTroubleshoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        TtsSystemWrapper.getInstance(this);
        TtsSystemWrapper.setTroubleshoot();
        UybEventBus.register(this);

        // Raised only after registration, so the state events the shutdown produces are delivered
        // to this activity's handler.
        TtsShutdownForcedRequest.raise();
    }

}
