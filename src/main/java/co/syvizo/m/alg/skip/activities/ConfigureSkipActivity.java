/*
 * Lets the user choose how skips are signalled for one puzzle mode, showing a vertical list with
 * one selectable item per SkipMode value. onCreate reads the PuzzleMode from the launching Intent
 * and loads the skip mode stored for it. It then builds the list with that mode's item checked.
 * Every check stores the chosen mode for that puzzle mode and at once plays a sample of it as a
 * sound or vibration. The static start method builds the launching Intent.
 */
package co.syvizo.m.alg.skip.activities;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.skip.SkipMode;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.environment.VibrationUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.ui.radio.EnumSelectorGroupView;
import co.syvizo.m.ui.radio.EnumSelectorView;

public class ConfigureSkipActivity extends UybAppCompatActivity implements EnumSelectorView.OnCheckedListener
{
    private static final LLog LOG = LLogImpl.getLogger(ConfigureSkipActivity.class, true);

    private EnumSelectorGroupView modeList;
    private SkipMode currentSkipMode;
    private PuzzleMode puzzleMode;

    public ConfigureSkipActivity() {
        super(ConfigureSkipActivity.class.getSimpleName(), ActivityIdentifier.ConfigureSkip);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_skip);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_configure_skip_actionBar, R.string.activity_configure_skip_actionBarTitle);

        this.modeList = ViewGetterUtils.findView(this, R.id.activity_configure_skip_linearLayout, EnumSelectorGroupView.class);
        // The listener is attached before the PuzzleMode check, so it is in place even when the
        // activity closes straight away.
        this.modeList.setOnCheckedListener(this);

        final PuzzleMode puzzleModeNullable = PuzzleMode.tryExtractFrom(this.getIntent());
        // With no PuzzleMode in the Intent, the error is reported and the activity finishes before
        // the list is built. puzzleMode and currentSkipMode then stay null.
        if(puzzleModeNullable == null)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("missing args"));
            finish();
            return;
        }

        this.puzzleMode = puzzleModeNullable;
        // This must run before initList, which compares each value against currentSkipMode to
        // decide which item starts checked.
        this.currentSkipMode = SkipMode.getSkipMode(puzzleModeNullable);
        initList();
    }


    private void initList()
    {
        for (SkipMode skipMode : SkipMode.values())
        {
            // Each item is keyed by the mode's id, and onCheck maps the id it receives back to a
            // SkipMode through getSkipMode(modeId).
            modeList.createVerticalItem(skipMode.getModeId(), skipMode.getStringId(), skipMode.equals(currentSkipMode));
        }
    }

    @Override
    public void onCheck(EnumSelectorView view, int modeId, boolean checked)
    {
        LOG.d("Behaviour clicked: " + modeId + " with value " + checked);
        // The checked flag is only logged; the received mode is stored on every callback whatever
        // its value.
        currentSkipMode = SkipMode.getSkipMode(modeId);
        //noinspection ConstantConditions
        SkipMode.setSkipMode(currentSkipMode, puzzleMode);
        doBehaviourExample();
    }

    private void doBehaviourExample() {
        // Modes without a case here get no sample.
        switch (this.currentSkipMode) {
            case PLAY_SOUNDS:
                playSkipSound(this.getApplicationContext());
                break;

            case VIBRATE:
                VibrationUtils.skipVibration(this.getApplicationContext(), true);
                break;

            case VIBRATE_VERY_LONG:
                VibrationUtils.skipLongVibration(this.getApplicationContext(), true);
                break;
        }
    }

    /**
     * Plays the default notification sound
     */
    private void playSkipSound(Context context)
    {
        // Any RuntimeException from looking up or playing the ringtone is reported instead of
        // ending the activity. This includes r being null when play() is called.
        try
        {
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, sound);
            r.play();
        }
        catch (RuntimeException e)
        {
            ExceptionHandler.logAndSendException(e);
        }
    }

    public static void start(Context context, @Nullable PuzzleMode puzzleMode) {
        Intent intent = new Intent(context, ConfigureSkipActivity.class);

        // A null puzzleMode is reported but the activity is still started. Its onCreate then finds
        // no PuzzleMode and finishes.
        if(puzzleMode != null)
        {
            puzzleMode.putInto(intent);
        }
        else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("puzzleMode == null"));
        }

        context.startActivity(intent);
    }
}
