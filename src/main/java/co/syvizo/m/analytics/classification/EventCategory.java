/*
 * Analytics event categories with fixed integer ids, used to turn stored integers back into enum
 * constants. tryGetFromInt resolves a category from its id. getAction builds a reverse-lookup
 * table from that category's action enum on every call and decodes an action id with it. getLabel
 * decodes label ids through EventLabel, independent of the category. Categories without an action
 * enum report an exception and yield null.
 */
package co.syvizo.m.analytics.classification;

import co.syvizo.m.analytics.tracers.misc.IAnalyticsReverseLookupIntToEnum;
import co.syvizo.m.analytics.tracers.misc.actions.AccountsAction;
import co.syvizo.m.analytics.tracers.misc.actions.ApplicationAction;
import co.syvizo.m.analytics.tracers.misc.actions.AsyncAction;
import co.syvizo.m.analytics.tracers.misc.actions.BoardingAction;
import co.syvizo.m.analytics.tracers.misc.actions.BridgingAction;
import co.syvizo.m.analytics.tracers.misc.actions.CheckpointAction;
import co.syvizo.m.analytics.tracers.misc.actions.DeviceAction;
import co.syvizo.m.analytics.tracers.misc.actions.DonationAction;
import co.syvizo.m.analytics.tracers.misc.actions.GetPacksAction;
import co.syvizo.m.analytics.tracers.misc.actions.LoadAction;
import co.syvizo.m.analytics.tracers.misc.actions.LocationLearningAction;
import co.syvizo.m.analytics.tracers.misc.actions.LssAction;
import co.syvizo.m.analytics.tracers.misc.actions.MetaAction;
import co.syvizo.m.analytics.tracers.misc.actions.PaymentAction;
import co.syvizo.m.analytics.tracers.misc.actions.PuzzleAction;
import co.syvizo.m.analytics.tracers.misc.actions.QualityAction;
import co.syvizo.m.analytics.tracers.misc.actions.QuizAction;
import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;
import co.syvizo.m.analytics.tracers.misc.actions.ShoutbarAction;
import co.syvizo.m.analytics.tracers.misc.actions.StatisticsAction;
import co.syvizo.m.analytics.tracers.misc.actions.StudyModeAction;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.events.analytics.DeepLinkAction;
import co.syvizo.m.sync.events.SyncEventAction;
import co.syvizo.m.tts.enums.TtsAction;
import co.syvizo.m.viral.invite.events.InviteAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ids are scattered, not in declaration order, and all shown values are distinct, so the first
 * match in a lookup is the only match.
 */
public enum EventCategory implements IntEnum {

    NOT_SET(0),
    ASYNC(            1),

    APPLICATION(    211),
    ACCOUNTS(        10),
    BOARDING(        25),
    BOTTOM_BAR(     210),
    BRIDGING(       204),
    CHECKPOINT(     209),
    DEEP_LINKS(     205),
    DEVICE(          92),
    DONATION(       213),
    ENVIRONMENT(     96),
    GET_PACKS(       20),
    INVITE(         214),
    CHECKPOINT_SHARE_INVITE( 215),
    LSS(             51),
    LOAD(            60),
    META(           110),
    MEDIA(          202),
    MISC(           207),
    PUZZLE(          50),
    PLACE(           61),
    PAYMENT(        220),
    FREE_TRAIL_EXPIRED( 225),

    QUIZ(218),
    QUICKLAUNCH(    208),
    QUALITY(        200),
    REVIEW(         206),
    SYNC(            95),
    SHOUTBAR(        45),
    STATISTICS(     120),
    STUDY_MODE(     212),
    TUTORIAL(        48),
    TTS(             97),

    // Categories of the older versions' modules.
    BILLING(         12),
    ADVERTISEMENT(   40),
    MIGRATION(       94),
    COINIUM(        203);

    private static final LLog LOG = LLogImpl.getLogger(EventCategory.class);

    // ####################################################################
    // Section: Creation / Member
    // ####################################################################

    private final int intValue;

    private EventCategory(int value)
    {
        this.intValue = value;
    }

    /**
     * @return The {@link EventCategory} or null if not found
     */
    public static EventCategory tryGetFromInt(int value) {
        // Example: 50 returns PUZZLE; 999 logs an error and returns null, so callers must check
        // for null.
        for (EventCategory search : EventCategory.values()) {
            if (search.getEnumId() == value) {
                return search;
            }
        }

        LOG.e("Unmapped index: " + value);
        return null;
    }

    @Override
    public int getEnumId() {
        return intValue;
    }

    // ####################################################################
    // Section: enum reverse mapping
    // ####################################################################

    /**
     * @return The associated {@link IAnalyticsReverseLookupIntToEnum}
     */
    private IAnalyticsReverseLookupIntToEnum tryGetReverseLookup() {
        // Each call builds a fresh table. NOT_SET, BOTTOM_BAR, ENVIRONMENT, MEDIA, MISC,
        // QUICKLAUNCH, TUTORIAL, BILLING, ADVERTISEMENT, MIGRATION and COINIUM have no case and
        // take the default branch.
        switch (this) {
            case PUZZLE:
                return getTranslatorFromEnum(PuzzleAction.values());
            case LSS:
                return getTranslatorFromEnum(LssAction.values());
            case BRIDGING:
                return getTranslatorFromEnum(BridgingAction.values());
            case ACCOUNTS:
                return getTranslatorFromEnum(AccountsAction.values());
            case APPLICATION:
                return getTranslatorFromEnum(ApplicationAction.values());

            case BOARDING:
                return getTranslatorFromEnum(BoardingAction.values());
            case DEVICE:
                return getTranslatorFromEnum(DeviceAction.values());

            case QUIZ:
                return getTranslatorFromEnum(QuizAction.values());

            case QUALITY:
                return getTranslatorFromEnum(QualityAction.values());
            case SYNC:
                return getTranslatorFromEnum(SyncEventAction.values());

            case SHOUTBAR:
                return getTranslatorFromEnum(ShoutbarAction.values());
            case STATISTICS:
                return getTranslatorFromEnum(StatisticsAction.values());
            case CHECKPOINT:
                return getTranslatorFromEnum(CheckpointAction.values());
            case GET_PACKS:
                return getTranslatorFromEnum(GetPacksAction.values());
            case REVIEW:
                return getTranslatorFromEnum(ReviewScreenAction.values());
            case DEEP_LINKS:
                return getTranslatorFromEnum(DeepLinkAction.values());

            case ASYNC:
                return getTranslatorFromEnum(AsyncAction.values());

            case LOAD:
                return getTranslatorFromEnum(LoadAction.values());

            case META:
                return getTranslatorFromEnum(MetaAction.values());

            case STUDY_MODE:
                return getTranslatorFromEnum(StudyModeAction.values());

            case PAYMENT:
                return getTranslatorFromEnum(PaymentAction.values());

            // Decodes with the same table as PAYMENT, so the same action id gives the same
            // constant in both categories.
            case FREE_TRAIL_EXPIRED:
                return getTranslatorFromEnum(PaymentAction.values());

            case TTS:
                return getTranslatorFromEnum(TtsAction.values());

            // Both invite categories share InviteAction, so their action ids decode identically.
            case INVITE:
            case CHECKPOINT_SHARE_INVITE:
                return getTranslatorFromEnum(InviteAction.values());

            case DONATION:
                return getTranslatorFromEnum(DonationAction.values());

            case PLACE:
                return getTranslatorFromEnum(LocationLearningAction.values());

            /* Cases which have no action mapped to it so far */
            default:
                // Reports the gap and falls through to return null.
                ExceptionHandler.logAndSendException(new IllegalStateException("Missing reverse lookup for " + this));
        }

        return  null;
    }

    /**
     * @return A instance of {@link IAnalyticsReverseLookupIntToEnum}
     */
    private static IAnalyticsReverseLookupIntToEnum getTranslatorFromEnum(Enum[] actions)
    {
        // Actions that do not implement IntEnum are left out of both structures. When two actions
        // share an id, the map keeps the later one while the list keeps both, so getEnumList can
        // be shorter than getInterfaceList. An empty array gives tables where every lookup returns
        // null.
        final Map<Integer, Enum> decoding = new HashMap<Integer, Enum>();
        final List<IntEnum> all = new ArrayList<IntEnum>();
        for (Enum action : actions) {
            if (action instanceof IntEnum) {
                IntEnum intEnum = (IntEnum) action;
                decoding.put(intEnum.getEnumId(), action);
                all.add(intEnum);
            }
        }

        return new IAnalyticsReverseLookupIntToEnum() {
            @Override
            public Enum getEnum(int key) {
                // Null for any id not present in the action enum.
                return decoding.get(key);
            }

            @Override
            public List<Enum> getEnumList() {
                // A new list on each call, in the HashMap's unspecified iteration order rather
                // than declaration order.
                return new ArrayList<Enum>(decoding.values());
            }

            @Override
            public List<IntEnum> getInterfaceList() {
                // The same list instance is returned every time, in action declaration order,
                // including every IntEnum action even when ids repeat.
                return all;
            }
        };
    }

    /**
     * @return The associated {@link Enum}
     */
    public Enum getAction(int actionEnumId) {

        // An id of 0 counts as unset and returns null without building a table. A category without
        // a lookup, such as MEDIA, is reported twice (once in the default branch and once here)
        // and still returns null.
        if (actionEnumId != 0) {
            IAnalyticsReverseLookupIntToEnum reverse = tryGetReverseLookup();
            if (reverse != null) {
                return reverse.getEnum(actionEnumId);
            } else {
                LOG.e("Missed case for: " + actionEnumId + " in " + name());
                ExceptionHandler.logAndSendException(new IllegalStateException("name() == " + name()));
            }
        }

        return null;
    }

    /**
     * @return An Instance of {@link EventLabel};
     */
    public Enum getLabel(int labelEnumId) {

        // Unlike EventLabel.fromInt, 0 gives null here. Any nonzero unknown id comes back as
        // EventLabel.NOT_SET, not null; for example, 46 gives SKIP whatever the category.
        if (labelEnumId == 0) {
            return null;
        } else {

            Enum label = EventLabel.fromInt(labelEnumId);

            return label;
        }

    }
}
