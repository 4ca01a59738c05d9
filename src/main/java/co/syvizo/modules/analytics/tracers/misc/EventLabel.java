package co.syvizo.modules.analytics.tracers.misc;

/**
 * Predefined labels to categorize events. They might have different meanings based on the
 * analytics category and should be used for general default cases.
 */
public enum EventLabel implements IAnalyticsEnumToInt {

	/** Default value (required for generic fields)<br>
	 * Do not log anything with this value */
	NOT_SET(0),

	/** Process execution started */
	EXECUTE(10),

	/** Successfully finished or completed execution */
	SUCCESS(11),

	/** Nothing to select */
	NONE(12),

	/** Ended fine */
	OK(13),

	/** Done */
	DONE(14),

	CREATE(15),

	/** Update with recent data */
	UPDATE(16),

	/** Something that should be logged but is not an error */
	INFO(17),

	/** The action failed because there is no data connection */
	NO_INTERNET(20),

	/** General user interaction */
	INTERACTION(25),

	/** General fail case */
	FAIL(30),

	/** Nothing is available */
	NOTHING_AVAILABLE(31),

	START(40),

	/** Fail and we start it again */
	START_RETRY(41),

	/** Fail and we retry the operation */
	FAIL_RETRY(42),

	/** Finally the retry operation was successful */
	SUCCESS_RETRY(43),

	/** Item is currently loading */
	LOADING(44),

	FINISH(45),

	/** Next button or something like 'not interested' */
	SKIP(46),

	/** Next/yes/select button pressed */
	SELECT(47),

    /** Decision */
    DECISION(50),

    /** Decision - yes option selected */
    DECISION_YES(51),

    /** Decision - no option selected */
    DECISION_NO(52),

	/** Wasting time */
	WASTEFUL(90),

	/** Flow warning */
	FLOW_WARN(91),

	/** Operation that might be needed will be sometimes later after this request */
	NOT_TIME_YET(92),
	
	/** Operation checked before executing but is not required */
	NOT_REQUIRED(93),

	/** Slow performance */
	SLOW(94),

	/** Errors that are not crashing exceptions */
	ERROR(95),

	/** Debug output */
	DEBUG(96),

	/** Something has to be initialized */
	INIT(97),

    /** Exception thrown */
    EXCEPTION(98),

	VIEW(120),

	/** Upload */
	UPLOAD(130),

	/** Entering */
	ENTER(140),
	
	/** Leaving */
	LEAVE(141),

	/** Enable background service or similar */
	ENABLE(150),

	/** Disabled states */
	DISABLE(151),

	/** Allowed or accepted */
	ACCEPT(160),

	/** User denied a service */
	REJECTED(161),

    /** General purpose received */
    RECEIVED(162),

    /** General purpose closing event: eg. Notification, GUI dialogue, ... */
    CLOSED(163),

	/** General purpose found */
	FOUND(164),

	/** Canceled */
	CANCELED(165),

	/** Timeout */
	EXPIRED(166),

	/** Happened in background */
	BACKGROUND(167),

	/** Sent */
	SENT(168),

	SHOW(169),

	LOST(170),

	CHANGE(171),

	/** Part of a multi step operation failed */
	FAIL_PARTIAL(172);



	/*****************************
	 * Field
	 *****************************/
	private int key;

	/*****************************
	 * Constructor
	 *****************************/
	EventLabel(int key){
		this.key = key;
	}

	/*****************************
	 * Getter
	 *****************************/
	@Override
	public int getValue() {
		// The int, not the ordinal, identifies a label. Constants may be reordered, but values
		// must stay unique for fromInt to find the right one.
		return key;
	}
	
	/*****************************
	 * Methods
	 *****************************/
	public static EventLabel fromInt(int intValue){
		// This is a linear scan. Unknown values fall back to NOT_SET, so this method never returns
		// null.
		for (EventLabel eventLabel : EventLabel.values()){
			if(eventLabel.getValue() == intValue){
				return eventLabel;
			}
		}

		return NOT_SET;
	}

}
