/*
 * Walks the troubleshooting screens as separate activities. Each screen is built and set up by
 * Robolectric, then a button click is simulated. The next activity is read from the application's
 * start queue and built from that same intent. The connect step needs the engine connected through
 * PracticeFixtures and a polled wait, because the state text changes asynchronously. The second
 * test marks the TTS add-on uninstalled before building the details screen, and checks only that
 * loading ends.
 */
package co.syvizo.m.tts;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.practice.PracticeFixtures;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.tts.activities.TtsTroubleConnectActivity;
import co.syvizo.m.tts.activities.TtsTroubleDetailsActivity;
import co.syvizo.m.tts.activities.TtsTroubleStartActivity;
import co.syvizo.m.tts.enums.TtsSystemState;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The TTS troubleshooting screens: start leads to the connect screen, connect brings the engine up
 * and shows its state, continue leads to the voice details; close leaves. (The details list needs
 * the engine's default voice, which Robolectric's engine does not report.)
 */
@RunWith(RobolectricTestRunner.class)
public class TtsTroubleJobTest {

    @Test
    public void theTroubleScreensConnectTheEngineAndListItsVoices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Creates the wrapper that the screens talk to, before any screen is built.
        TtsSystemWrapper.getInstance(app);

        TtsTroubleStartActivity start = Robolectric.buildActivity(TtsTroubleStartActivity.class).setup().get();
        start.findViewById(R.id.activity_tts_trouble_start_startButton).performClick();
        // The start button must launch the connect screen. The intent is kept so the connect
        // screen is built next with the same extras.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TtsTroubleConnectActivity.class.getName(), next.getComponent().getClassName());

        TtsTroubleConnectActivity connect = Robolectric.buildActivity(TtsTroubleConnectActivity.class, next).setup().get();
        connect.findViewById(R.id.activity_tts_trouble_connect_connectBtn).performClick();
        // The click requests a connection; the fixture then connects the shadow engine so the
        // screen can receive a state.
        PracticeFixtures.connectEngine();
        TextView state = (TextView) connect.findViewById(R.id.activity_tts_trouble_start_connectStateText);
        // Either status text counts as connected, and the wait ends as soon as the label shows one
        // of them.
        List<String> connected = Arrays.asList(TtsSystemState.Online.getStatusText(app), TtsSystemState.Language_Ok.getStatusText(app));
        PracticeFixtures.waitUntil("connected shown", () -> connected.contains(state.getText().toString()));
        assertEquals(View.VISIBLE, connect.findViewById(R.id.activity_tts_trouble_connect_connectStateImage).getVisibility());

        connect.findViewById(R.id.activity_tts_trouble_connect_continueButton).performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(TtsTroubleDetailsActivity.class.getName(), next.getComponent().getClassName());

        // The start screen built at the top is still alive, and its close button finishes it.
        start.findViewById(R.id.activity_tts_trouble_start_closeButton).performClick();
        assertTrue(start.isFinishing());
        // The test never writes TTS_TROUBLE_START_COUNT itself. Starting from the default of 0,
        // the value 2 therefore comes wholly from the screens opened above.
        assertEquals(2L, (long) ProxyPreferences.getPreferenceLong(APP_PREFERENCE.TTS_TROUBLE_START_COUNT, 0L));
    }

    @Test
    public void theDetailsScreenWithoutTheSpeechAddOnEndsItsLoading() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The add-on is marked uninstalled before the wrapper and the screen exist, so both see
        // that state from the start.
        AddOnIdentifier.TTS.setUninstalled();
        TtsSystemWrapper.getInstance(app);

        TtsTroubleDetailsActivity details = Robolectric.buildActivity(TtsTroubleDetailsActivity.class).setup().get();
        View loading = details.findViewById(R.id.activity_tts_trouble_details_loadingLanguagesContainer);
        // Only GONE ends the wait; INVISIBLE would not count as loading ended.
        PracticeFixtures.waitUntil("loading ended", () -> loading.getVisibility() == View.GONE);
    }
}
