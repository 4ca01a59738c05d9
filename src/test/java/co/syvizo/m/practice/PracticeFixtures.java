package co.syvizo.m.practice;

import android.speech.tts.TextToSpeech;

import co.syvizo.TestUYBApplication;
import co.syvizo.m.addons.impl.loading_screen.misc.LoadingScreenFlags;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.async.UybOfflineSpiceService;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.home.quizlet.creator.QuizletPackCreator;
import co.syvizo.m.home.quizlet.new_api.model.QuizletSet;
import co.syvizo.m.home.quizlet.new_api.model.QuizletTerm;
import co.syvizo.m.tts.TtsSystemWrapper;
import co.syvizo.m.tts.enums.TtsSystemState;
import co.syvizo.m.tts.states.TtsSystemStateEvent;

import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Data and timing for the practice, checkpoint and speech tests: a word pack made the way the app
 * imports a set (with the knowledge, selection and scope rows its start fills), and waits for the
 * app's background work.
 */
public final class PracticeFixtures {

    private PracticeFixtures() {
    }

    /** Questions are the definitions (English), answers the words (German), as the set import stores them (with the knowledge, selection and scope rows). */
    public static Pack installPack(int id, String title, String... wordsAndDefinitions) {
        Gson gson = new Gson();
        QuizletSet set = gson.fromJson("{\"id\":" + id + ",\"title\":\"" + title + "\",\"description\":\"d\",\"wordLang\":\"de\",\"defLang\":\"en\"}", QuizletSet.class);
        QuizletTerm[] terms = new QuizletTerm[wordsAndDefinitions.length / 2];
        for (int i = 0; i < terms.length; i++) {
            terms[i] = gson.fromJson("{\"word\":\"" + wordsAndDefinitions[2 * i] + "\",\"definition\":\""
                    + wordsAndDefinitions[2 * i + 1] + "\"}", QuizletTerm.class);
        }
        set.setTerm(Arrays.asList(terms));
        new QuizletPackCreator(set, "Practice").store();
        return PackDao.tryGetInstalledPackById(id);
    }

    /** AsyncTasks run on the calling thread; their results still arrive through the main looper. */
    public static void runAsyncTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Idles the main looper until the condition holds (event bus background threads included). */
    /**
     * Robolectric's engine never connects by itself: once the app's TtsCore is built (its engine
     * held and its Starting state on the bus), this reports that engine's connection as a device would.
     */
    public static ShadowTextToSpeech connectEngine() throws Exception {
        waitUntil("the engine", () -> coreEngine() != null
                && UybEventBus.getDefault().tryGetStickyEvent(TtsSystemStateEvent.class) != null
                && UybEventBus.getDefault().tryGetStickyEvent(TtsSystemStateEvent.class).getSystemStatus() == TtsSystemState.Starting);
        ShadowTextToSpeech engine = shadowOf(coreEngine());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    private static TextToSpeech coreEngine() {
        Object core = ReflectionHelpers.getField(TtsSystemWrapper.getInstance(RuntimeEnvironment.getApplication()), "ttsCore");
        return core == null ? null : (TextToSpeech) ReflectionHelpers.getField(core, "ttsEngine");
    }

    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting: " + what);
    }

    /**
     * Waits until the requests that the app's start hands to the offline spice service have run (the loading
     * screen's app and launcher tables filled), as they have when a user comes to a later screen; a test that
     * starts LoadingScreenUpdateService before would race them for the same rows.
     */
    public static void waitForTheStartsRequests() throws Exception {
        Collection<?> queued = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(UybSpiceManager.class, "offlineSpiceManager"), "requestQueue");
        ThreadPoolExecutor workers = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(
                TestUYBApplication.services.get(UybOfflineSpiceService.class.getName()), "requestProcessor"), "requestRunner"), "executorService");
        Callable<Boolean> idle = () -> LoadingScreenFlags.FillRequest.isDone() && queued.isEmpty() && workers.getActiveCount() == 0 && workers.getQueue().isEmpty();
        waitUntil("the start's requests run", idle);
        // again: a request taken from the manager's queue reaches the workers a moment later
        Thread.sleep(20);
        waitUntil("the start's requests run", idle);
    }
}
