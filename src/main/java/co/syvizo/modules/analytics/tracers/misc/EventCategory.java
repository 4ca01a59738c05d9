/*
 * Defines the analytics event categories, each tied to a fixed integer code, and translates
 * between stored integers and enum constants. fromInt turns a category code back into a constant,
 * tryGetCategoryFromAction goes from an action enum class to its category, and tryGetReverseLookup
 * goes the other way, from a category to a lookup over its action enum built by
 * getTranslatorFromEnum. getAction and getLabel use these to decode action and label ids, and both
 * treat 0 as not set. The two category-to-action mappings list the same twenty pairs and must be
 * kept in step.
 */
package co.syvizo.modules.analytics.tracers.misc;

import co.syvizo.modules.analytics.tracers.misc.actions.AccountsAction;
import co.syvizo.modules.analytics.tracers.misc.actions.AdvertisementAction;
import co.syvizo.modules.analytics.tracers.misc.actions.BillingAction;
import co.syvizo.modules.analytics.tracers.misc.actions.BoardingAction;
import co.syvizo.modules.analytics.tracers.misc.actions.DeviceAction;
import co.syvizo.modules.analytics.tracers.misc.actions.ExceptionsAction;
import co.syvizo.modules.analytics.tracers.misc.actions.LanguageAction;
import co.syvizo.modules.analytics.tracers.misc.actions.LocationLearningAction;
import co.syvizo.modules.analytics.tracers.misc.actions.LockscreenAction;
import co.syvizo.modules.analytics.tracers.misc.actions.LssAction;
import co.syvizo.modules.analytics.tracers.misc.actions.MarketplaceAction;
import co.syvizo.modules.analytics.tracers.misc.actions.MetaAction;
import co.syvizo.modules.analytics.tracers.misc.actions.MigrationAction;
import co.syvizo.modules.analytics.tracers.misc.actions.MyPacksAction;
import co.syvizo.modules.analytics.tracers.misc.actions.PreAppAction;
import co.syvizo.modules.analytics.tracers.misc.actions.PuzzleAction;
import co.syvizo.modules.analytics.tracers.misc.actions.QualityAction;
import co.syvizo.modules.analytics.tracers.misc.actions.ShoutbarAction;
import co.syvizo.modules.analytics.tracers.misc.actions.StatisticsAction;
import co.syvizo.modules.analytics.tracers.misc.actions.SyncAction;
import co.syvizo.modules.log.LLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each constant's int is the code that identifies it, so codes must stay unique and unchanged:
 * fromInt returns the first constant in declaration order whose code matches.
 */
public enum EventCategory implements IAnalyticsEnumToInt {

	/** Default value (required for generic fields)<br>
	 * Do not log anything with this value */
	NOT_SET(0),

	/** Account login tracking */
	ACCOUNTS(10),

	/** Billing */
	BILLING(12),

	/** Marketplace for packs */
	GET_PACKS(20),

	/** First use experience */
	BOARDING(25),

	/** Overview of things to learn */
	MY_PACKS(30),

	/** Show ads to the user */
	ADVERTISEMENT(40),

	/** Informational texts displayed to the user */
	SHOUTBAR(45),

	/** Help tutorial app */
	TUTORIAL(48),

	/** Lockscreen experience */
	LOCKSCREEN(50),

	/** Lockscreen screen experience */
	LSS(51),

	/** Learning experience before installing the app */
	PRE_APP(60),

	/** Location based learning experience */
	LOCATION_LEARNING(61),

	/** App & Device usage */
	DEVICE(92),

	/** Migration of existing data */
	MIGRATION(94),

	/** Synchronize tasks */
	SYNC(95),

	/** Environment of the device */
	ENVIRONMENT(96),

	/** Text To Speech */
	TEXTOSPEECH(97),

	/** App language and language packs */
	LANGUAGES(98),

	/** Puzzle types */
	PUZZLE(99),

	/** Meta events */
	META(110),

	/** Statistics screen */
	STATISTICS(120),

	/** Quality tracking of background tasks */
	QUALITY(200),

	/** Logging of exceptions happening at runtime */
	EXCEPTIONS(201),

	/** Media playback */
	MEDIA(202),

	/** Coinium events */
	COINIUM(203),

	/** Third party app bridging */
	BRIDGING(204);



	/*****************************
	 *	STATIC
	*****************************/
	private static final LLog LOG = LLog.getLogger(EventCategory.class);
	
	/*****************************
	 * Field
	 *****************************/
	private final int intValue;
	
	/*****************************
	 * Constructor
	 *****************************/
	EventCategory(int intValue){
		this.intValue = intValue;
	}
	
	/*****************************
	 * Getter
	 *****************************/
	@Override
	public int getValue() {
		return intValue;
	}

	/*****************************
	 * Methods
	 *****************************/
	public static EventCategory fromInt(int intValue){
		// Linear scan over all constants in declaration order; for example 95 returns SYNC after
		// the earlier constants fail to match. An unknown code such as 13 is logged as an error
		// and yields null, unlike EventLabel.fromInt, which falls back to NOT_SET.
		for (EventCategory eventCategory : EventCategory.values()){
			if(eventCategory.getValue() == intValue){
				return eventCategory;
			}
		}

		LOG.e("Unmapped index: " + intValue);
		return null;
	}

	/**
	 * Compares with Class.equals, so only the exact action class matches, and a subclass or a null
	 * argument falls through to null. Categories with no action class here, such as TUTORIAL,
	 * MEDIA, ENVIRONMENT or TEXTOSPEECH, are never returned; a new action enum needs a line here
	 * and a matching case in tryGetReverseLookup.
	 */
	public static EventCategory tryGetCategoryFromAction(Class actionClazz) {

		if (AccountsAction.class.equals(actionClazz)) return ACCOUNTS;
		if (AdvertisementAction.class.equals(actionClazz)) return ADVERTISEMENT;
		if (BillingAction.class.equals(actionClazz)) return BILLING;
		if (BoardingAction.class.equals(actionClazz)) return BOARDING;
		if (DeviceAction.class.equals(actionClazz)) return DEVICE;
		if (ExceptionsAction.class.equals(actionClazz)) return EXCEPTIONS;
		if (LanguageAction.class.equals(actionClazz)) return LANGUAGES;
		if (LocationLearningAction.class.equals(actionClazz)) return LOCATION_LEARNING;
		if (LockscreenAction.class.equals(actionClazz)) return LOCKSCREEN;
		if (LssAction.class.equals(actionClazz)) return LSS;
		if (MarketplaceAction.class.equals(actionClazz)) return GET_PACKS;
		if (MetaAction.class.equals(actionClazz)) return META;
		if (MigrationAction.class.equals(actionClazz)) return MIGRATION;
		if (MyPacksAction.class.equals(actionClazz)) return MY_PACKS;
		if (PreAppAction.class.equals(actionClazz)) return PRE_APP;
		if (PuzzleAction.class.equals(actionClazz)) return PUZZLE;
		if (QualityAction.class.equals(actionClazz)) return QUALITY;
		if (ShoutbarAction.class.equals(actionClazz)) return SHOUTBAR;
		if (StatisticsAction.class.equals(actionClazz)) return STATISTICS;
		if (SyncAction.class.equals(actionClazz)) return SYNC;


		return null;
	}

    public IAnalyticsReverseLookupIntToEnum tryGetReverseLookup() {

        // A new lookup is built on every call rather than cached, so each getAction call rescans
        // the action enum. ENVIRONMENT and TEXTOSPEECH have no case at all and, like the
        // categories listed below, reach the final return null.
        switch (this) {
            case ACCOUNTS: return getTranslatorFromEnum(AccountsAction.values());
            case ADVERTISEMENT: return getTranslatorFromEnum(AdvertisementAction.values());
            case BILLING: return getTranslatorFromEnum(BillingAction.values());
            case BOARDING: return getTranslatorFromEnum(BoardingAction.values());
            case DEVICE: return getTranslatorFromEnum(DeviceAction.values());
            case EXCEPTIONS: return getTranslatorFromEnum(ExceptionsAction.values());
            case LANGUAGES: return getTranslatorFromEnum(LanguageAction.values());
            case LOCATION_LEARNING: return getTranslatorFromEnum(LocationLearningAction.values());
			case LOCKSCREEN: return getTranslatorFromEnum(LockscreenAction.values());
            case LSS: return getTranslatorFromEnum(LssAction.values());
            case GET_PACKS: return getTranslatorFromEnum(MarketplaceAction.values());
            case META: return getTranslatorFromEnum(MetaAction.values());
            case MIGRATION: return getTranslatorFromEnum(MigrationAction.values());
            case MY_PACKS: return getTranslatorFromEnum(MyPacksAction.values());
            case PRE_APP: return getTranslatorFromEnum(PreAppAction.values());
            case PUZZLE: return getTranslatorFromEnum(PuzzleAction.values());
            case QUALITY: return getTranslatorFromEnum(QualityAction.values());
            case SHOUTBAR: return getTranslatorFromEnum(ShoutbarAction.values());
            case SYNC: return getTranslatorFromEnum(SyncAction.values());
            case STATISTICS: return getTranslatorFromEnum(StatisticsAction.values());


            // Categories without an action lookup
            case NOT_SET: break;
			case BRIDGING: break;
			case TUTORIAL: break;
			case MEDIA: break;
			case COINIUM: break;
		}

        return null;
    }

	/**
	 * Only constants that implement IAnalyticsEnumToInt are kept; any others are skipped without
	 * notice.
	 */
	private static IAnalyticsReverseLookupIntToEnum getTranslatorFromEnum(Enum[] values) {

		final HashMap<Integer, Enum> decoding = new HashMap<Integer, Enum>();

		final ArrayList<IAnalyticsEnumToInt> all = new ArrayList<>();

		for (Enum value : values) {

			if (value instanceof IAnalyticsEnumToInt) {
				// Keyed by getValue, so if two constants share a code the later one replaces the
				// earlier one here.
				decoding.put(((IAnalyticsEnumToInt) value).getValue(), value);
				// Keeps every matching constant in declaration order, duplicates included, so this
				// list can be longer than the map's values.
				all.add(((IAnalyticsEnumToInt) value));
			}
		}


		return new IAnalyticsReverseLookupIntToEnum() {

			@Override
			public Enum getEnum(int intRepresentation) {
				// HashMap.get yields null for a code that no constant has.
				return decoding.get(intRepresentation);
			}

			@Override
			public List<Enum> getEnumList() {
				// Returns a new list on each call, in HashMap iteration order rather than
				// declaration order.
				return new ArrayList<>(decoding.values());
			}

			@Override
			public List<IAnalyticsEnumToInt> getInterfaceList() {
				// Returns the same list instance on every call, so changes a caller makes to it
				// show up in later calls on this lookup.
				return all;
			}

		};

	}

    /**
     * Decodes an action id within this category's action enum: 0 returns null at once, otherwise
     * the lookup is built and queried. For example ACCOUNTS.getAction(n) returns the
     * AccountsAction whose code is n, or null if none has it; a category with no lookup logs an
     * error and returns null.
     */
    public Enum getAction(int actionEnumId) {
        if (actionEnumId == AbstractMapBase.NOT_SET_ENUM) {
            return null;
        } else {
            IAnalyticsReverseLookupIntToEnum translator = tryGetReverseLookup();
            if (translator != null) {
                return translator.getEnum(actionEnumId);
            } else {
                LOG.e("Missed case for: " + actionEnumId + " in " + this.name());
                return null;
            }
        }
    }

    /**
     * 0 returns null, while any other id goes to EventLabel.fromInt, which returns NOT_SET rather
     * than null for an unknown id, so callers get null only for 0. The category itself plays no
     * part in decoding labels.
     */
    public Enum getLabel(int labelEnumId) {
        if (labelEnumId == AbstractMapBase.NOT_SET_ENUM) {
            return null;
        } else {
			return EventLabel.fromInt(labelEnumId);
        }
    }


}
