/*
 * Registry of bucket namespaces. Each constant pairs an integer id with the IntEnum class whose
 * items may serve as sub-keys under it. EnumBucket multiplies that id by 1000 to form the high
 * part of its stored key, and rejects any sub-key whose class is not getEnumClass(). Ids therefore
 * act as persisted addresses: changing one moves every bucket stored under it, and two constants
 * sharing an id would share keys.
 */
package co.syvizo.m.application.buckets;

import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.PredefinedExecuteCommands;

public enum EnumIdent implements IntEnum {

    /**
     * Ids follow no declaration order and leave gaps. Only their uniqueness and stability matter,
     * because they end up inside stored keys: the largest id, 55, gives keys up to 55999, well
     * within int.
     */
    ShoutbarType(3, co.syvizo.m.shoutbar.ShoutbarType.class),
    FavoriteTime(5, co.syvizo.m.success.FavoriteTime.class),
    PuzzleFlags(7, co.syvizo.m.alg.enums.PuzzleFlags.class),

    LoadingScreenFlags(8, co.syvizo.m.addons.impl.loading_screen.misc.LoadingScreenFlags.class),
    HelpLocation(9, co.syvizo.m.help.HelpLocation.class),
    HelpEntryIdent(4, co.syvizo.m.help.HelpEntryIdent.class),

    BucketTestEnum(10, co.syvizo.m.application.buckets.sample.BucketTestEnum.class),
    UybSpiceResult(11, co.syvizo.m.getpacks.api.UybSpiceResult.class),
    EvalType(12, co.syvizo.m.application.eval.EvalType.class),
    EvalParent(13, co.syvizo.m.application.eval.EvalParent.class),
    ExpireDouble(14, co.syvizo.m.alg.enums.ExpireDouble.class),
    HintEnumMap(17, co.syvizo.m.home.data.HintEnumMap.class),
    HintIdentifier(21, co.syvizo.m.home.data.HintIdentifier.class),
    TtsInitBehavior(23, co.syvizo.m.tts.enums.TtsInitBehavior.class),
    /**
     * The constant name differs from the registered class; the stored key depends only on the id
     * 25 and the class check.
     */
    ProductViewIdentifier(25, ActivityIdentifier.class),
    LanguageIdent(27, co.syvizo.m.application.database.dao.LanguageIdent.class),
    TtsCompatibility(28, co.syvizo.m.tts.todo.TtsCompatibility.class),
    PuzzleInteractionItem(29, co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM.class),
    PuzzleInteractionType(30, co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_TYPE.class),
    HintInteraction(31, co.syvizo.m.home.data.HintInteraction.class),
    SingleExecuteCommands(32, PredefinedExecuteCommands.class),

    TtsUtteranceState(33, co.syvizo.m.tts.enums.TtsUtteranceState.class),
    KnownLocale(34, co.syvizo.m.tts.misc.KnownLocale.class),
    TtsShutdownReason(40, co.syvizo.m.tts.enums.TtsShutdownReason.class),
    GetPacksFlags(42, co.syvizo.m.getpacks.enums.GetPacksFlags.class),
    AsyncResultCounter(43, co.syvizo.m.application.async.AsyncResultCounter.class),
    ShareThrottle(44, co.syvizo.m.checkpoints.ShareThrottle.class),
    AnswerThrottle(45, co.syvizo.m.analytics.impl.answers.AnswerThrottle.class),
    AppMonitorGlobal(46, co.syvizo.m.application.monitor.app.AppMonitorGlobal.class),
    BubblesFlags(47, co.syvizo.m.boarding.bubbles.utils.BubblesFlags.class),
    BulletinType(48, co.syvizo.m.bulletin.BulletinType.class),
    DeepLinkWorkLog(49, co.syvizo.m.deeplinking.DeepLinkWorkLog.class),
    ExceptionThrottle(50, co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionThrottle.class),
    IncreaseIntervalType(51, co.syvizo.m.application.interval.IncreaseIntervalType.class),
    IncreaseIntervalValue(52, co.syvizo.m.application.interval.IncreaseIntervalValue.class),
    /**
     * Here too the name differs from the class; sub-keys must be TtsReadoutFlag items.
     */
    TtsFlag(53, co.syvizo.m.tts.enums.TtsReadoutFlag.class),
    TtsPenalties(54, co.syvizo.m.tts.enums.TtsPenalties.class),
    TtsWorklog(55, co.syvizo.m.tts.enums.TtsWorklog.class);



    private static final LLog LOG = LLogImpl.getLogger(EnumIdent.class, true);

    private final int enumId;
    /**
     * Matched by identity against subKey.getClass() in EnumBucket's constructor.
     */
    private final Class<? extends IntEnum> enumClass;

    EnumIdent(int id, Class<? extends IntEnum> clazz) {
        this.enumId = id;
        this.enumClass = clazz;
    }

    public Class<? extends IntEnum> getEnumClass() {
        return enumClass;
    }

    @Override
    public int getEnumId() {
        return enumId;
    }
}
