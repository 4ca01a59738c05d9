/*
 * Runs after a practice and opens the vocabulary practice-results screen, carrying over the pack,
 * section and practice ids. create reads those values from the practice's intent. The hook can
 * itself be packed into an intent with putInto and restored with tryExtractFrom. run builds the
 * results intent, copies each present id into it and starts it from the given context.
 */
package co.syvizo.alg.misc;

import android.content.Context;
import android.content.Intent;

import co.syvizo.a.intents.IntentPackable;
import co.syvizo.a.intents.ShowPracticeResultsFor;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.PackIdList;
import co.syvizo.alg.SectionIdList;
import co.syvizo.alg.units.PostExecuteMilu;
import co.syvizo.m.practice.data.PracticeIdValue;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PracticePostHook implements PostExecuteMilu.PostHook, IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(PracticePostHook.class);

    @JsonProperty
    private final PackIdList packIdList;

    @JsonProperty
    private final SectionIdList sectionIdList;

    @JsonProperty
    private final PracticeIdValue practiceIdValue;


    // == De-/Serialisation ==

    public static PracticePostHook tryExtractFrom(Intent intent) {
        return new IntentPackable.TolerantFactory<PracticePostHook>() {
            @Override
            public PracticePostHook tryExtractFrom(Intent intent) {
                return JacksonIntentPackableHelper.tryExtractFrom(intent, PracticePostHook.class);
            }
        }.tryExtractFrom(intent);
    }

    public static PracticePostHook create(Intent intent) {
        return new PracticePostHook(intent);
    }

    // Ctors

    /** De-Serialisation Ctor */
    private PracticePostHook() {
        // The final fields must be assigned, so deserialisation starts from all nulls.
        this.packIdList = null;
        this.sectionIdList = null;
        this.practiceIdValue = null;
    }

    private PracticePostHook(Intent intent) {
        // Pack and section lists use the tolerant readers; the practice id uses the strict
        // extractFrom.
        this.packIdList = PackIdList.tryExtractFrom(intent);
        this.sectionIdList = SectionIdList.tryExtractFrom(intent);
        this.practiceIdValue = PracticeIdValue.extractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return JacksonIntentPackableHelper.putInto(intent, this);
    }

    @Override
    public void run(Context context) {
        LOG.d("run posthook");

        Intent i = ShowPracticeResultsFor.vocab(context);

        // Each id is copied only if non-null, since a hook may lack any of them.
        if (null != packIdList) { packIdList.putInto(i); }

        if (null != sectionIdList) { sectionIdList.putInto(i); }

        if (null != practiceIdValue) { practiceIdValue.putInto(i); }

        context.startActivity(i);
    }

    @Override
    public String toString() {
        // Prints only the class name; the ids are not included.
        StringBuilder s = new StringBuilder(this.getClass().getSimpleName());
        return s.toString();
    }
}
