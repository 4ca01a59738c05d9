/*
 * Enumerates the home-screen hint kinds, each with a persisted int id, and picks which hint to
 * show. createHintData builds a new HintData for a constant on every call, and that object
 * supplies the priority, the blocked state and the view. The static strategies getLeastSeen,
 * getRotate, getRotateForced, getRandom and getByPriority scan values() and combine seen counts
 * from HintLogDao, isBlocked and the hide timestamp kept per constant in an ExtendedBucket.
 * Interactions go to HintLogDao through logInteraction, and noThanksClick chains logging, hiding
 * and an update request.
 */
package co.syvizo.m.home.data;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.ExtendedBucket;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.home.HintUpdateRequest;
import co.syvizo.m.home.hints.HintViewEvent;
import co.syvizo.m.home.hints.data.HintData;
import co.syvizo.m.home.hints.data.HintData_CheckpointHint;
import co.syvizo.m.home.hints.data.HintData_Creator;
import co.syvizo.m.home.hints.data.HintData_Deactivated;
import co.syvizo.m.home.hints.data.HintData_Develop;
import co.syvizo.m.home.hints.data.HintData_Enum;
import co.syvizo.m.home.hints.data.HintData_Facebook;
import co.syvizo.m.home.hints.data.HintData_Forum;
import co.syvizo.m.home.hints.data.HintData_GetPack;
import co.syvizo.m.home.hints.data.HintData_Lockscreen;
import co.syvizo.m.home.hints.data.HintData_Math;
import co.syvizo.m.home.hints.data.HintData_MathProgress;
import co.syvizo.m.home.hints.data.HintData_NoHint;
import co.syvizo.m.home.hints.data.HintData_Nothing;
import co.syvizo.m.home.hints.data.HintData_Out;
import co.syvizo.m.home.hints.data.HintData_Premium;
import co.syvizo.m.home.hints.data.HintData_RateApp;
import co.syvizo.m.home.hints.data.HintData_RatePack;
import co.syvizo.m.home.hints.data.HintData_Review;
import co.syvizo.m.home.hints.data.HintData_SectionFinish;
import co.syvizo.m.home.hints.data.HintData_SectionProgress;
import co.syvizo.m.home.hints.data.HintData_Stick;
import co.syvizo.m.home.hints.data.HintData_StudyMode;
import co.syvizo.m.home.hints.data.HintData_Tts;
import co.syvizo.m.home.hints.data.HintData_Update;
import co.syvizo.m.home.hints.data.HintData_VocabProgress;
import co.syvizo.m.home.hints.data.HintData_Welcome;

import java.util.HashSet;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.NotImplementedException;

public enum HintIdentifier implements IntEnum {
    /**
     * The ids are not in declaration order, since VocabProgress is 31. Declaration order still
     * matters because every selection loop keeps the earliest-declared constant on a tie.
     */
    MathStudy(1),
    Facebook(3),

    Lockscreen(4),
    Update(6),
    Review(7),
    MathProgress(8),
    VocabProgress(31),
    Out(9),
    SectionFinish(10),
    SectionProgress(11),
    Nothing(12),
    Welcome(13),
    Deactivated(14),
    Practice(15),
    Stick(16),

    Rate(19),
    StudyMode(20),
    Creator(21),
    RatePack(22),
    CheckpointHint(23),

    GetPack(24),
    Learned(25),
    NotLearned(26),
    Enum(27),

    Develop(28),
    Premium(29),
    Tts(30),


    NoHint(999);


    private static final LLog LOG = LLogImpl.getLogger(HintIdentifier.class, true);

    /**
     * This is the persisted id returned by getEnumId, and fromInt matches on it.
     */
    private int value;
    /**
     * Labelled per-constant storage: the HIDE entry holds the hide-until timestamp and the SEEN
     * entry is read by getLastSeen.
     */
    private final ExtendedBucket extendedBucket;

    HintIdentifier(int value) {
        this.value = value;
        this.extendedBucket = new ExtendedBucket(EnumIdent.HintIdentifier, this);
    }

    /**
     * hideFor
     * @param offset - Time in ms
     */
    public void hideFor(long offset) {
        // Stores an absolute time that replaces any earlier value. Example: an offset of
        // 86,400,000 at time T hides the hint until T+86,400,000.
        extendedBucket.set(EventLabel.HIDE, System.currentTimeMillis() + offset);
    }

    public boolean isHidden() {
        // The comparison is strict, so the hint counts as visible again at the exact stored
        // millisecond.
        return extendedBucket.getLong(EventLabel.HIDE) > System.currentTimeMillis();
    }

    public long getLastSeen() {
        // Reads the SEEN entry of the bucket; markSeen and logInteraction write their seen records
        // to HintLogDao, not here.
        return extendedBucket.getLong(EventLabel.SEEN);
    }

    // --- Helper --- //
    public static HintIdentifier fromInt(int actionEnumId) {
        // The scan matches on getEnumId rather than on the ordinal. An unknown id is logged and
        // returns null, so callers must handle null.
        for (HintIdentifier current: values()) {
            if (current.getEnumId() == actionEnumId) return current;
        }

        LOG.e("Unmapped index: " + actionEnumId);
        return null;
    }

    // --- DATA simplification --- //
    private long getTimestampLast(HintInteraction action) {
        long value = HintLogDao.getLastTimestampOf(action, this);
        if (value > 0) {
            LOG.v("Last " + action + " " + this + " at " + TimeValueUtils.getForTimestamp_ShortDateTimeString(value));
        } else {
            LOG.v("Last " + action + " " + this + " at " + "NEVER");
            // Every non-positive result becomes -1. In logInteraction, -1 + 10000 is always below
            // the current time, so a hint that was never seen gets a Seen record.
            value = -1;
        }

        return value;
    }

    // --- MAIN interaction --- //

    /**
     * Factory method which creates the hint view.
     * @param container - The parent used to inflate the hint view.
     *
     */
    public View tryCreateHintView(ViewGroup container) {
        // A null container is reported and returns null before any data is built or any event is
        // fired.
        if (container == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return null;
        }

        HintData interpretationData = this.createHintData();
        LOG.i(this.name() + ".tryCreateHintView()");

        if (interpretationData != null) {
            try {

                // The show event fires before inflation, so it is sent even when createHintView
                // returns null or throws.
                HintViewEvent.create().showHint(interpretationData);
                View hintView = interpretationData.createHintView(container.getContext(), container);
                if (hintView != null) {
                    LOG.i("hintView == " + hintView.getClass().getSimpleName());
                    return hintView;
                } else {
                    LOG.w("hintView == null | data == " + interpretationData.getClass().getSimpleName());
                    ExceptionHandler.logAndSendException(new WarnException());
                    return null;
                }

            } catch (Exception e) {
                LOG.e("Exception during hint creation for " + this.name());
                LOG.e("Data: " + interpretationData);
                // Any exception from the event or the inflation is reported and falls through to
                // return null, so this method does not throw from the try block.
                ExceptionHandler.logAndSendException(e);
            }
        } else {
            LOG.w("createHintData() returned null");
        }

        return null;
    }

    /**
     * Returns the Priority from the resulting interpretation.
     * Not interpreted in here, but from the retrieved interpretation data.
     * @return The Priority.
     */
    public int getPriority() {
        // Builds fresh HintData on every call. A null result gives -1, which, like 0, can never
        // win in getByPriority because that method needs a value strictly above 0.
        HintData interpretationData = this.createHintData();
        int result;

        if (interpretationData == null) {
            LOG.w(this.name() + ".getPriority() == -1");
            result = -1;
        } else {
            result = interpretationData.getPriority();
            LOG.v(this.name() + ".getPriority() == " + String.valueOf(result));
        }

        return result;
    }

    public HintData createHintData() {

        // Some constants map to data classes with other names: Practice uses HintData_StudyMode,
        // StudyMode uses HintData_Forum and Rate uses HintData_RateApp.
        switch (this) {
            case MathStudy:
                return new HintData_Math();

            case Facebook:
                return new HintData_Facebook();

            case Update:
                return new HintData_Update();

            case Out:
                return new HintData_Out();

            case MathProgress:
                return new HintData_MathProgress();

            case VocabProgress:
                return new HintData_VocabProgress();

            case SectionFinish:
                return new HintData_SectionFinish();

            case SectionProgress:
                return new HintData_SectionProgress();

            case Welcome:
                return new HintData_Welcome();

            case Nothing:
                return new HintData_Nothing();

            case GetPack:
                return new HintData_GetPack();

            case Practice:
                return new HintData_StudyMode();

            case Lockscreen:
                return new HintData_Lockscreen();

            case Deactivated:
                return new HintData_Deactivated();

            case Enum:
                return new HintData_Enum();

            case Review:
                return new HintData_Review();

            case Stick:
                return new HintData_Stick();

            case Creator:
                return new HintData_Creator();

            case StudyMode:
                return new HintData_Forum();

            case Rate:
                return new HintData_RateApp();

            case RatePack:
                return new HintData_RatePack();

            case CheckpointHint:
                return new HintData_CheckpointHint();

            case Learned:
                // Learned and NotLearned both go through HintToTagAdapter and differ only in the
                // LearnedState they pass, Anything or Nothing.
                return HintToTagAdapter.getNodeRefData(LearnedState.Anything);

            case NotLearned:
                return HintToTagAdapter.getNodeRefData(LearnedState.Nothing);

            case Premium:
                return new HintData_Premium();

            case Develop:
                return new HintData_Develop();

            case Tts:
                return new HintData_Tts();

            case NoHint:
                return new HintData_NoHint();

            default:
                // Reached only by a constant that has no case above. It is reported, and the
                // method returns NoHint data instead of null.
                ExceptionHandler.logAndSendException(new IllegalStateException("Missing case: " + this));
                return new HintData_NoHint();
        }

    }


    // --- Interaction log --- //
    public void logInteraction(HintInteraction interaction) {
        // Any non-Seen interaction first makes sure a Seen record from the last 10 seconds exists.
        // Example: last seen at T and now T+15,000 gives T+10,000 < now, so a Seen record is
        // stored. At now T+5,000 no extra record is written.
        if (interaction != HintInteraction.Seen) {
            long lastTimeSeen = getTimestampLast(HintInteraction.Seen);
            if ((lastTimeSeen + 10000L) < System.currentTimeMillis()) {
                LOG.v("Last seen too old, was: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(lastTimeSeen));
                LOG.v("Current time is " + TimeValueUtils.getForTimestamp_ShortDateTimeString(System.currentTimeMillis()));
                LOG.v("Will set last seen to now");
                HintLogDao.store(HintInteraction.Seen, this);
            }
        }

        // This runs after the optional Seen store, so the Seen record comes before the interaction
        // in the log.
        HintLogDao.store(interaction, this);
    }

    // --- Buckets --- //

    @Override
    public int getEnumId() {
        return value;
    }


    // --- 0 - SeenCount --- //
    public long getSeenCount() {
        long res = HintLogDao.countSeen(this);
        LOG.v(this.name() + ".getSeenCount() == " + res);
        return res;
    }

    public void markSeen() {
        LOG.d(this.name() + ".markSeen()");
        HintLogDao.store(HintInteraction.Seen, this);
    }

    // --- 1 - Minimum seen --- //
    public static HintIdentifier getLeastSeen() {
        // Welcome and Long.MAX_VALUE are only the starting point: the first counted constant below
        // MAX_VALUE replaces them. Blocked and hidden hints are not filtered here, and a tie keeps
        // the earlier constant.
        HintIdentifier set = HintIdentifier.Welcome;
        long setSeenCount = Long.MAX_VALUE;

        /** Iterate to build it */
        for (HintIdentifier current: values()) {
            if (current == NoHint) continue;

            long currentSeenCount = current.getSeenCount();
            if (currentSeenCount < setSeenCount) {

                set = current;
                setSeenCount = currentSeenCount;
            }
        }

        LOG.i("getLeastSeen");
        return set;
    }

    // --- 2 - Rotate: (Last) Seen --- //
    public static HintIdentifier getRotate() {
        // Uses the same minimum-seen choice but skips blocked and hidden hints. If every constant
        // is skipped, NoHint stays the result. Each isBlocked call builds its own HintData.
        HintIdentifier set = NoHint;
        long setSeenCount = Long.MAX_VALUE;

        /** Iterate to build it */
        for (HintIdentifier current: values()) {
            if (current == NoHint) continue;

            if (current.isBlocked()) {
                LOG.i("getRotate() chosen == " + current.name() + ".isBlocked() == true. Skipping.");
            } else if (current.isHidden()) {
                LOG.i("getRotate() chosen == " + current.name() + ".isChecked() == true. Skipping.");
            } else {
                /** valid */
                long currentSeenCount = current.getSeenCount();
                if (currentSeenCount < setSeenCount) {

                    set = current;
                    setSeenCount = currentSeenCount;
                }
            }


        }

        /** Double check */
        if (set != NoHint) {
            // Recomputes both checks on the winner. A mismatch is only logged and reported, and
            // the chosen hint is still returned.
            if (set.isBlocked()) {
                LOG.w("getRotate() chosen == " + set.name() + ".isBlocked() == true.");
                LOG.w("Should not have been selected");
                ExceptionHandler.logAndSendException(new IllegalStateException());
            }

            if (set.isHidden()) {
                LOG.w("getRotate() chosen == " + set.name() + ".isChecked() == true.");
                LOG.w("Should not have been selected");
                ExceptionHandler.logAndSendException(new IllegalStateException());
            }

            LOG.i("getRotate() == " + set.name());
        }

        return set;
    }

    // --- 3 - Rotate Forced: NoHint out --- //
    public static HintIdentifier getRotateForced() {
         // Chooses by seen count alone and ignores the blocked and hidden state. The checks after
         // the loop only log a warning and never change the result.
         HintIdentifier set = NoHint;
        long setSeenCount = Long.MAX_VALUE;

        /** Iterate to build it */
        for (HintIdentifier current: values()) {
            if (current == NoHint) continue;

            long currentSeenCount = current.getSeenCount();
            if (currentSeenCount < setSeenCount) {

                set = current;
                setSeenCount = currentSeenCount;
            }
        }

        /** Double check */
        if (set.isBlocked()) LOG.w("getRotateForced() chosen == " + set.name() + ".isBlocked() == true. But forced --> Ignoring isBlocked");
        if (set.isHidden()) LOG.w("getRotateForced() chosen == " + set.name() + ".isChecked() == true. But forced --> Ignoring isChecked");

        LOG.i("getRotateForced() == " + set.name());
        return set;
    }



    // --- 3 - Random with weight (not implemented) --- //
    public static HintIdentifier getByWeight() {
        LOG.e("getByWeight not implemented yet");
        ExceptionHandler.logAndSendException(new NotImplementedException("getByWeight"));
        return null;
    }


    // --- 4 - Random solo --- //
    public static HintIdentifier getRandom() {
        // Draws uniformly over all constants, NoHint included. The draw limit is 100, and draws of
        // an already-excluded constant also use up a try. If nothing valid is found, the method
        // returns NoHint instead of null.
        final int maxRandom = values().length;

        HintIdentifier identifier = null;
        HashSet<HintIdentifier> exclude = new HashSet<HintIdentifier>();

        Random random = new Random();
        int maxTries = 100;

        while (identifier == null && maxTries > 0 ) {
            maxTries--;

            int randomHint = random.nextInt(maxRandom);
            HintIdentifier currentIdentifier = HintIdentifier.values()[randomHint];

            /* Already failed before? */
            if (exclude.contains(currentIdentifier)) continue;

            /* Is it valid now? */
            if (currentIdentifier.isHidden() == false && currentIdentifier.isBlocked() == false) {
                identifier = currentIdentifier;
            } else {
                exclude.add(currentIdentifier);
            }

        }

        if (identifier == null) {
            LOG.w("getRandom() could not select any hint");
            identifier = NoHint;
        } else {
            LOG.i("getRandom");
        }

        return identifier;
    }


    // --- 5 - PRIO: get prioritized hint --- //
    public static HintIdentifier getByPriority() {
        LOG.v("getByPriority");
        // Starts with Stick at priority 0, and only a priority strictly above 0 replaces it. If no
        // hint scores above 0, Stick is returned. The NoHint log line appears only when NoHint
        // itself wins, since it is not skipped here.
        HintIdentifier currentTopPrioHint = HintIdentifier.Stick;
        int currentMaxPriority = 0;

        /** Check the priorities of all strategies */
        for (HintIdentifier currentData: HintIdentifier.values()) {

            if (currentData.isBlocked()) {
                LOG.d(currentData + ".isBlocked() == true");
            } else if (currentData.isHidden()) {
                LOG.d(currentData + ".isChecked() == true");
            } else {
                int currentPriority = currentData.getPriority();
                if (currentMaxPriority < currentPriority) {

                    currentTopPrioHint = currentData;
                    currentMaxPriority = currentPriority;
                    LOG.i("currentTopPrioHint = " + currentTopPrioHint.name());
                }
            }
        }

        if (currentTopPrioHint == HintIdentifier.NoHint) {
            LOG.w("getByPriority() - NoHint");
        } else {
            LOG.i("getByPriority() - " + currentTopPrioHint.name());
        }


        return currentTopPrioHint;
    }

    // --- Blocked --- //
    public boolean isBlocked() {
        HintData data = createHintData();
        boolean result;

        // Missing data counts as not blocked, so the hint stays selectable.
        if (data == null) {
            LOG.v(this.name() + ".isBlocked() == true [NO DATA]");
            result = false;
        } else {
            result = data.isBlocked();
            LOG.v(this.name() + ".isBlocked() == " + result);
        }

        return result;
    }

    @Override
    public String toString() {
        // Produces text such as "HintIdentifier.Welcome", which appears in the log lines of
        // getTimestampLast and createHintData.
        return this.getClass().getSimpleName() + "." + this.name();
    }

    /**
     * Helper to process a "no thanks" click.
     */
    public void noThanksClick() {

        // Seen is logged first, then Interacted and NoThanksClicked. After that, the hint is
        // hidden for one day (86,400,000 ms) in the bucket, and the update request is scheduled
        // last, once the hide is stored.
        this.logInteraction(HintInteraction.Seen);
        this.logInteraction(HintInteraction.Interacted);
        this.logInteraction(HintInteraction.NoThanksClicked);
        this.hideFor(TimeUnit.DAYS.toMillis(1));

        HintUpdateRequest.schedule();
    }

    public boolean wasNoThanksEverClicked() {
        // Stays true once any NoThanksClicked record exists, even after the one-day hide has
        // expired.
        final long counts = HintLogDao.getCount(HintInteraction.NoThanksClicked, this);
        return counts > 0;
    }
}
