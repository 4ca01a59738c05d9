/*
 * A hook that, when run with a Context, starts the activity class it was built with through an
 * explicit Intent. It can be packed into an Intent and read back through IntentPackableHelper,
 * with the @JsonProperty class field as the carried state.
 */
package co.syvizo.m.alg.misc;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.units.PostHook;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TestPostHook implements PostHook, IntentPackable {

    @JsonProperty
    private Class activityToStart;

    @SuppressWarnings("unused")
    private TestPostHook() {}

    public TestPostHook(Class activityToStart) {
        this.activityToStart = activityToStart;
    }

    @Override
    public void run(Context context) {
        context.startActivity(new Intent(context, activityToStart));
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    public static TestPostHook create(Class activityToStart) {
        return new TestPostHook(activityToStart);
    }

    /**
     * Runs the helper lookup through an anonymous TolerantFactory and returns its result.
     */
    public static TestPostHook tryExtractFrom(Intent intent) {
        return new TolerantFactory<TestPostHook>() {
            @Override
            public TestPostHook tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, TestPostHook.class);
            }
        }.tryExtractFrom(intent);
    }

    @Override
    public String toString() {
        // Only the simple class name; the target activity is not included.
        return getClass().getSimpleName();
    }
}
