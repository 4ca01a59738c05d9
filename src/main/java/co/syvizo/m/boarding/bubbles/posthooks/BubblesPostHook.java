/*
 * Post-execute hook that, when run, starts the activity for the step after the step 08 loading
 * screen. It can also be packed into and read back from an Intent through the Jackson helper.
 */
package co.syvizo.m.boarding.bubbles.posthooks;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.units.PostExecuteMilu;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BubblesPostHook implements PostExecuteMilu.PostHook, IntentPackable
{

    /**
     * Logger shared by all instances; run uses it after starting the next activity.
     */
    private static final LLog LOG = LLogImpl.getLogger(BubblesPostHook.class);

    /**
     * This is the only property Jackson serializes. Nothing in this class reads or writes it, so
     * it keeps its default of 0.
     */
    @JsonProperty
    private int jacksonHelper;

    /**
     * Private, so code outside this class gets instances only from create() or tryExtractFrom.
     */
    private BubblesPostHook()
    {

    }

    // ################ Creator ###########################
    public static BubblesPostHook tryExtractFrom(Intent intent)
    {
        // Extraction is wrapped in an anonymous TolerantFactory whose own tryExtractFrom delegates
        // to the Jackson helper with this class as the target type.
        return new TolerantFactory<BubblesPostHook>() {
            @Override
            public BubblesPostHook tryExtractFrom(Intent intent) {
                return JacksonIntentPackableHelper.tryExtractFrom(intent, BubblesPostHook.class);
            }
        }.tryExtractFrom(intent);
    }

    public static BubblesPostHook create()
    {
        return new BubblesPostHook();
    }

    // Implements PostHook ##############################
    @Override
    public void run(Context context)
    {
        // Asks step 08 for the intent of its following step rather than step 08's own intent, and
        // starts it with the hook's context.
        Intent nextActivity = BubblesStep.STEP_08_BUBBLES_LOADING_SCREEN.tryGetIntentForSubsequentStep(context);
        context.startActivity(nextActivity);

        LOG.i("BubblesPostHook executed. BubblesLoadingScreen should be started by now.");
    }

    // Implements IntentPackable #########################
    @Override
    public Intent putInto(Intent intent)
    {
        // Returns whatever Intent the Jackson helper returns after writing this object into the
        // given one.
        return JacksonIntentPackableHelper.putInto(intent, this);
    }

    @Override
    public String toString()
    {
        // Prints only the simple class name.
        return this.getClass().getSimpleName();
    }
}
