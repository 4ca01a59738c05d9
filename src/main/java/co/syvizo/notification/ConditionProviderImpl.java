/*
 * Answers expression calls from preferences, purchase records, math settings and stored rounds,
 * and caches each answer for the life of the instance. Single values are held in nullable fields,
 * and a null field means not yet loaded. Parameterised answers are held in lazily created maps
 * keyed by getKey. now() is read once and reused, so lifetime and time-window counts from one
 * instance all measure against the same instant. Later changes to the underlying data are not seen
 * by an existing instance.
 */
package co.syvizo.notification;

import android.content.Context;

import co.syvizo.Constants;
import co.syvizo.controller.PurchaseController;
import co.syvizo.controller.PuzzleMathSettingsController;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.database.model.PurchasedItem;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.database.model.SUBSCRIPTION_TYPE;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.modules.puzzle.math.MathLevelCalculator;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.puzzle.PuzzleTypeHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Provides and caches access to all mvel variables 
 */
public class ConditionProviderImpl implements ConditionProvider {
	
	/**
	 * 86,400,000 ms. The int product fits below 2^31 before it widens to long.
	 */
	public final long DAY    = 24 * 60 * 60 * 1000;
	public final long HOUR   =      60 * 60 * 1000;
	public final long MINUTE =           60 * 1000;

	/**
	 * Both controllers are created once in the constructor and shared by every lookup that needs
	 * purchases or math settings.
	 */
	private PurchaseController purchaseController;
	private PuzzleMathSettingsController mathSettingsController;
	
	// cache objects
	private Long appLifetime;
	/**
	 * Each cache field stays null until its method first runs. A map entry whose loaded value is
	 * null is fetched again on the next call, because get cannot tell it apart from a missing key.
	 */
	private Boolean checkedStats;
	private HashMap<String, Integer> flow;
	private Boolean hasPremium;
	private Boolean hasSubscription;
	private Integer invitations;
	private Integer invitationsAccepted;
	private Boolean isRegistered;
	private Integer lastFlow;
	private HashMap<String, Long> lastLevelDown;
	private HashMap<String, Long> lastLevelUp;
	private HashMap<String, Integer> level;
	private HashMap<String, Integer> levelUps;
	private Integer lockScreenImpressions;
	private Long now;
	private Boolean ownsAllPuzzles;
	private HashMap<String, Boolean> ownsType;
	private HashMap<String, Integer> puzzles;
	private HashMap<String, Integer> skipps;
	private HashMap<String, Integer> solved;
	
	// ********* init

	/**
	 * Constructor.
	 * 
	 * @param context {@code Context} in which objects are used.
	 */
	public ConditionProviderImpl(Context context) {
		this.purchaseController = new PurchaseController(context);
		this.mathSettingsController = new PuzzleMathSettingsController();
	}
	
	// ********* functions

	@Override
	public Long appLifetime() {
		if(this.appLifetime == null) {
			// A missing FIRST_START defaults to now(), so the lifetime is 0 rather than the whole
			// epoch. If first start was 3 days before now(), the result is 259,200,000 ms.
			this.appLifetime = now() - UYBPreference.getPreferenceLong(APP_PREFERENCE.FIRST_START, now());
		}
		return this.appLifetime;
	}

	@Override
	public Boolean checkedStats() {
		if(this.checkedStats == null) {
			this.checkedStats = UYBPreference.getPreferenceBoolean(APP_PREFERENCE.CHECKED_STATS, false);
		}
		return this.checkedStats;
	}

	@Override
	public long days(long value) {
		// Truncates toward zero: 90,000,000 ms gives 1 day.
		return value / DAY;
	}

	@Override
	public Integer flow(PUZZLE_MODE mode, PUZZLE_TYPE type) {
		if(this.flow == null) {
			this.flow = new HashMap<String, Integer>();
		}
		// A null mode or type maps to the text "null". For example, a null mode with type T gives
		// the key "nullT".
		String key = getKey(mode, type);
		Integer result = this.flow.get(key);
		if(result == null) {
			// The raw type is converted with PuzzleTypeHelper before the settings lookup. The
			// cache key still uses the unconverted type.
			result = this.mathSettingsController.findOrCreateSettings(mode, PuzzleTypeHelper.getPuzzleTypeFromRawPuzzle(type)).getFlowAmount();
			this.flow.put(key, result);
		}
		return result;
	}

	@Override
	public Long freePremiumTimePerInvitee() {
		return Constants.INVITATION_FREE_PREMIUM_TIME;
	}

	/**
	 * Computes the hash key from the enum parameters
	 * @param mode PUZZLE_MODE
	 * @param type PUZZLE_TYPE
	 */
	private String getKey(PUZZLE_MODE mode, PUZZLE_TYPE type) {
		// Enum names are concatenated without a separator, so each mode and type pair gives one
		// fixed string.
		return  (mode == null ? "null" : mode.name()) +
				(type == null ? "null" : type.name());
	}
	
	/**
	 * Computes the hash key from the enum parameters
	 * @param mode PUZZLE_MODE
	 * @param type PUZZLE_TYPE
	 * @param timeSpan Long
	 */
	private String getKey(PUZZLE_MODE mode, PUZZLE_TYPE type, Long timeSpan) {
		// A null timeSpan appends "null". A span of 86400000 appends its digits, so different
		// windows for the same pair get separate entries.
		return  (mode == null ? "null" : mode.name()) +
				(type == null ? "null" : type.name()) +
				timeSpan;
	}

	@Override
	public Boolean hasPremium() {
		if(this.hasPremium == null) {
			// Starts false, so an empty subscription list caches false. The cached FALSE is
			// non-null, so later calls do not query again.
			this.hasPremium = false;
			List<PurchasedItem> items = this.purchaseController.findSubscriptions();
			for(PurchasedItem item : items) {
				// Only a REFERAL subscription counts as premium here. Any match ends the scan.
				if(item.getType() == SUBSCRIPTION_TYPE.REFERAL) {
					this.hasPremium = true;
					break;
				}
			}
		}
		return this.hasPremium;
	}

	@Override
	public Boolean hasSubscription() {
		if(this.hasSubscription == null) {
			this.hasSubscription = false;
			List<PurchasedItem> items = this.purchaseController.findSubscriptions();
			for(PurchasedItem item : items) {
				// Only PURCHASED subscriptions count. This method queries findSubscriptions on its
				// own, separately from hasPremium.
				if(item.getType() == SUBSCRIPTION_TYPE.PURCHASED) {
					this.hasSubscription = true;
					break;
				}
			}
		}
		return this.hasSubscription;
	}

	@Override
	public long hours(long value) {
		return value / HOUR;
	}

	@Override
	public Integer invitations() {
		if(this.invitations == null) {
			// No code in this class assigns another value, so this returns 0.
			this.invitations = 0;
		}
		return this.invitations;
	}

	@Override
	public Integer invitationsAccepted() {
		if(this.invitationsAccepted == null) {
			this.invitationsAccepted = 0;
		}
		return this.invitationsAccepted;
	}

	@Override
	public Boolean isRegistered() {
		if (this.isRegistered == null) {
			User user = UserDao.tryLoadUser();
			this.isRegistered = user.isRegistered();
		}
		return this.isRegistered;
	}

	@Override
	public Integer lastFlow() {
		if(this.lastFlow == null) {
			PuzzleMathRound round = PuzzleMathRoundDao.findLastRound();
			// With no stored round, the result falls back to 0 and that 0 is cached.
			this.lastFlow = (round != null) ? round.getFlow() : 0;
		}
		return this.lastFlow;
	}

	@Override
	public Long lastLevelDown(PUZZLE_MODE mode, PUZZLE_TYPE type) {
		if(this.lastLevelDown == null) {
			this.lastLevelDown = new HashMap<String, Long>();
		}
		String key = getKey(mode, type);
		Long result = this.lastLevelDown.get(key);
		if(result == null) {
			// The returned time is cached per mode and type. A null result is looked up again on
			// the next call.
			result = MathLevelCalculator.findLastLevelDown(mode, type);
			this.lastLevelDown.put(key, result);
		}
		return result;
	}
	
	@Override
	public Long lastLevelUp(PUZZLE_MODE mode, PUZZLE_TYPE type) {
		if(this.lastLevelUp == null) {
			this.lastLevelUp = new HashMap<String, Long>();
		}
		String key = getKey(mode, type);
		Long result = this.lastLevelUp.get(key);
		if(result == null) {
			result = MathLevelCalculator.findLastLevelUp(mode, type);
			this.lastLevelUp.put(key, result);
		}
		return result;
	}
	
	@Override
	public Integer level(PUZZLE_MODE mode, PUZZLE_TYPE type) {
		if(this.level == null) {
			this.level = new HashMap<String, Integer>();
		}
		String key = getKey(mode, type);
		Integer result = this.level.get(key);
		if(result == null) {
			result = this.mathSettingsController.findOrCreateSettings(mode, PuzzleTypeHelper.getPuzzleTypeFromRawPuzzle(type)).getLevel();
			this.level.put(key, result);
		}
		return result;
	}
	
	@Override
	public Integer levelUps(PUZZLE_MODE mode, PUZZLE_TYPE type) {
		if(this.levelUps == null) {
			this.levelUps = new HashMap<String, Integer>();
		}
		String key = getKey(mode, type);
		Integer result = this.levelUps.get(key);
		if(result == null) {
			// The count comes from stored rounds, not from the settings used by level().
			result = PuzzleMathRoundDao.countLevelUps(mode, type);
			this.levelUps.put(key, result);
		}
		return result;
	}
	
	@Override
	public Integer lockScreenImpressions() {
		if(this.lockScreenImpressions == null) {
			// A missing preference counts as 0 impressions.
			this.lockScreenImpressions = UYBPreference.getPreferenceInteger(APP_PREFERENCE.LOCK_SCREEN_IMPRESSIONS, 0);
		}
		return this.lockScreenImpressions;
	}
	

	@Override
	public long minutes(long value) {
		return value / MINUTE;
	}

	@Override
	public Long now() {
		if(this.now == null) {
			// Captured on first use and then kept. Every later now() call, and each time window
			// derived from it, uses this same value.
			this.now = System.currentTimeMillis();
		}
		return this.now;
	}
	
	@Override
	public Boolean ownsAllPuzzles() {
		if(this.ownsAllPuzzles == null) {
			List<PUZZLE_TYPE> activePuzzles = purchaseController.getActivePuzzleTypes();
			// Starts from every PUZZLE_TYPE constant and removes the active ones. The result is
			// true only when nothing is left, so each enum value must be active.
			Set<PUZZLE_TYPE> types = new HashSet<PUZZLE_TYPE>(Arrays.asList(PUZZLE_TYPE.values()));
			types.removeAll(activePuzzles);
			this.ownsAllPuzzles = types.isEmpty();
		}
		return this.ownsAllPuzzles;
	}

	@Override
	public Boolean ownsType(PUZZLE_TYPE type) {
		if(this.ownsType == null) {
			this.ownsType = new HashMap<String, Boolean>();
		}
		// A null type becomes a null map key, which HashMap accepts. This lets the "owns any"
		// answer be cached beside the per-type answers.
		String name = (type == null) ? null : type.name();
		Boolean result = this.ownsType.get(name);
		if(result == null) {
			List<PUZZLE_TYPE> activePuzzles = purchaseController.getActivePuzzleTypes();
			if(name == null) {
				// This removes ADDITION from the list returned by the controller, then tests
				// whether any other type remains. List.remove drops only the first occurrence.
				activePuzzles.remove(PUZZLE_TYPE.ADDITION); // ADDITION does not count here
				result = (activePuzzles.size() > 0);
			}
			else {
				result = activePuzzles.contains(type);
			}
			this.ownsType.put(name, result);
		}
		return result;
	}

	@Override
	public Integer puzzles(PUZZLE_MODE mode, PUZZLE_TYPE type, Long timeSpan) {
		if(this.puzzles == null) {
			this.puzzles = new HashMap<String, Integer>();
		}
		String key = getKey(mode, type, timeSpan);
		Integer result = this.puzzles.get(key);
		if(result == null) {
			// Converts the span into an absolute cutoff. With now() = 1,000,000,000 and a span of
			// 86,400,000, the cutoff is 913,600,000.
			Long time = (timeSpan == null)? null : now() - timeSpan;
			result = PuzzleMathRoundDao.countPuzzles(mode, type, time);
			this.puzzles.put(key, result);
		}
		return result;
	}

	@Override
	public long seconds(long value) {
		// Milliseconds to whole seconds, truncated: 1,999 gives 1.
		return value / 1000;
	}
	
	@Override
	public Integer skipps(PUZZLE_MODE mode, PUZZLE_TYPE type, Long timeSpan) {
		if(this.skipps == null) {
			this.skipps = new HashMap<String, Integer>();
		}
		String key = getKey(mode, type, timeSpan);
		Integer result = this.skipps.get(key);
		if(result == null) {
			Long time = (timeSpan == null)? null : now() - timeSpan;
			// The cutoff works as in puzzles(). The count is cached under the same three-part key
			// form, but in its own map.
			result = PuzzleMathRoundDao.countSkips(mode, type, time);
			this.skipps.put(key, result);
		}
		return result;
	}

	@Override
	public Integer solved(PUZZLE_MODE mode, PUZZLE_TYPE type, Long timeSpan) {
		if(this.solved == null) {
			this.solved = new HashMap<String, Integer>();
		}
		String key = getKey(mode, type, timeSpan);
		Integer result = this.solved.get(key);
		if(result == null) {
			Long time = (timeSpan == null)? null : now() - timeSpan;
			// Counts only rounds solved correctly since the cutoff, cached per mode, type and
			// span.
			result = PuzzleMathRoundDao.countSolvedCorrectly(mode, type, time);
			this.solved.put(key, result);
		}
		return result;
	}
	
}
