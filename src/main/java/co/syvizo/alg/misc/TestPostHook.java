/*
 * A post hook that starts an activity from a stored class when it runs. It can be packed into an
 * Intent through the Jackson helper and rebuilt from one. The private no-argument constructor
 * gives Jackson a way to instantiate it before filling the annotated field.
 */
package co.syvizo.alg.misc;

import android.content.Context;
import android.content.Intent;

import co.syvizo.a.intents.IntentPackable;
import co.syvizo.alg.units.PostExecuteMilu;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Post hook that starts an activity when a PostExecuteMilu is executed.
 */
public class TestPostHook implements PostExecuteMilu.PostHook, IntentPackable {

    public static TestPostHook tryExtractFrom(Intent intent) {
        // Extraction is routed through an anonymous TolerantFactory whose override delegates to
        // the Jackson helper for this class.
        return new TolerantFactory<TestPostHook>() {
            @Override
            public TestPostHook tryExtractFrom(Intent intent) {
                return JacksonIntentPackableHelper.tryExtractFrom(intent, TestPostHook.class);
            }
        }.tryExtractFrom(intent);
    }

    public static TestPostHook create(Class startOnExecute) {
        return new TestPostHook(startOnExecute);
    }

    @JsonProperty
    private Class activityToStart;

    private TestPostHook() { }

    public TestPostHook(Class startOnExecute) {
        this.activityToStart = startOnExecute;
    }

    @Override
    public Intent putInto(Intent intent) {
        return JacksonIntentPackableHelper.putInto(intent, this);
    }

    @Override
    public void run(Context context) {
        // An explicit intent targets the stored activity class directly.
        Intent startIntent = new Intent(context, activityToStart);
        context.startActivity(startIntent);
    }

    @Override
    public String toString() {
        // Returns only the simple class name, not the activity it will start.
        return getClass().getSimpleName();
    }
}
