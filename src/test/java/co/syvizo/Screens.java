/*
 * Test helpers that advance the Robolectric main looper while polling a condition, and walk a view
 * tree to collect shown texts or find a view by its text.
 */
package co.syvizo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Looking at screens whose content arrives from the app's background threads. */
public final class Screens {

    private Screens() {
    }

    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // At most 500 rounds, each running 20 ms of looper time and sleeping 20 ms of real time,
        // so it gives up after at least 10 s.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // frames (layouts) run as the clock moves
            if (condition.call()) {
                return;
            }
            // The real sleep lets background threads post their results before the next check.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting: " + what);
    }

    /** The texts shown in a view and its children. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also requires every ancestor to be visible.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        // The loop condition doubles as the type check, so a view that is not a ViewGroup runs no
        // iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    public static View withText(View view, String text) {
        // Depth first, returning the first match in child order, or null; unlike texts, it also
        // matches hidden views.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
