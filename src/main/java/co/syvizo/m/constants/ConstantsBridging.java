package co.syvizo.m.constants;

/**
 * Times are in ms: 6 × 3,600,000 = 21,600,000 for the pause, and 24 × 3,600,000 = 86,400,000 for
 * the rejection window.
 */
public class ConstantsBridging {

	/** 6h in ms */
	public static final long BRIDGE_PAUSE = 21600000L;

	/** 24 hours in ms */
	public static final long PACK_REJECTION_TIMEFRAME_MS = 86400000L;

	/** When we have an lower amount than 11 items in hint pool we want to reload*/
	public static final int LOWER_THRESHOLD_UNSEEN_HINT = 11;

	/** When we have an lower amount than 5 items in shout-bar pool we want to reload*/
	public static final int LOWER_THRESHOLD_UNSEEN_SHOUTBAR = 5;

}
