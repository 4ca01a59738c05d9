/*
 * Post-practice hook that, when run, opens the practice results screen and passes along the pack
 * ids, section ids and practice id of the finished practice. A hook is built either from an
 * incoming Intent through create, which reads the three values from that intent, or by Jackson
 * through the @JsonCreator constructor. putInto packs the whole hook into an intent, and
 * tryExtractFrom restores it, so the hook can travel between screens until run is called. run
 * builds the results intent with ShowPracticeResultsFor.vocab, copies each value that is present
 * onto it and starts the activity.
 */
package co.syvizo.m.alg.misc;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.SectionIdList;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.alg.units.PostHook;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.intents.ShowPracticeResultsFor;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.data.PracticeIdValue;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PracticePostHook implements PostHook, IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(PracticePostHook.class);

    // -------------------------------------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------------------------------------
    private static final String PACK_ID_LIST = "packIdList";
    /**
     * The keys are shared by the field annotations and the creator parameters, so serialized and
     * deserialized property names always match.
     */
    private static final String SECTION_ID_LIST = "sectionIdList";
    private static final String PRACTICE_ID_VALUE = "practiceIdValue";

    // -------------------------------------------------------------------------------------------------------
    // Properties
    // -------------------------------------------------------------------------------------------------------

    @JsonProperty(PACK_ID_LIST)
    private final PackIdList packIdList;

    @JsonProperty(SECTION_ID_LIST)
    private final SectionIdList sectionIdList;

    @JsonProperty(PRACTICE_ID_VALUE)
    private final PracticeIdValue practiceIdValue;

    // -------------------------------------------------------------------------------------------------------
    // Creator
    // -------------------------------------------------------------------------------------------------------

    public static PracticePostHook create(Intent intent) {
        return new PracticePostHook(intent);
    }

    public static PracticePostHook tryExtractFrom(Intent intent) {
        return new IntentPackable.TolerantFactory<PracticePostHook>(){
            @Override
            public PracticePostHook tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, PracticePostHook.class);
            }
        }.tryExtractFrom(intent);
    }

    // -------------------------------------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------------------------------------

    /** Used for creation via intent */
    private PracticePostHook(Intent intent) {
        // Pack and section lists are read with tryExtractFrom, while the practice id uses
        // extractFrom; run still treats all three as possibly null.
        this.packIdList = PackIdList.tryExtractFrom(intent);
        this.sectionIdList = SectionIdList.tryExtractFrom(intent);
        this.practiceIdValue = PracticeIdValue.extractFrom(intent);
    }

    /**
     * The fields are final, so Jackson cannot fill them after construction and must build the hook
     * through this annotated constructor.
     */
    @JsonCreator
    private PracticePostHook(@JsonProperty(PACK_ID_LIST) PackIdList packIdList,
                             @JsonProperty(SECTION_ID_LIST) SectionIdList sectionIdList,
                             @JsonProperty(PRACTICE_ID_VALUE) PracticeIdValue practiceIdValue) {
        this.packIdList = packIdList;
        this.sectionIdList = sectionIdList;
        this.practiceIdValue = practiceIdValue;
    }

    // -------------------------------------------------------------------------------------------------------
    // Functionality
    // -------------------------------------------------------------------------------------------------------

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    @Override
    public void run(Context context) {
        LOG.d("run posthook");
        Intent intent = ShowPracticeResultsFor.vocab(context);

        // Each value is copied only when non-null, so a missing one simply leaves that extra off
        // the results intent instead of failing.
        if(this.packIdList != null) {
            this.packIdList.putInto(intent);
        }

        if(this.sectionIdList != null) {
            this.sectionIdList.putInto(intent);
        }

        if(practiceIdValue != null) {
            this.practiceIdValue.putInto(intent);
        }


        // Start results activity with extras
        context.startActivity(intent);
    }

    @Override
    public String toString() {
        // Only the class name is printed; the carried ids do not appear in logs.
        return this.getClass().getSimpleName();
    }
}
