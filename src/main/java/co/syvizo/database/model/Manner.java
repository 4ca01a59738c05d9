package co.syvizo.database.model;

import co.syvizo.modules.log.LLog;

/**
 * Enum Manner represents the learning manner
 */
public enum Manner {

	/**
	 * Available {@link Manner}s
	 */
	VOCABULARY("VOCABULARY", 1), MATH("MATH", 2), FLASHCARD("FLASHCARD", 3), KEYBOARD("KEYBOARD", 4); 
	
	private static final LLog LOG = LLog.getLogger(Manner.class);
	/** internal manner string */
	private final String manner;
	/** internal manner identifier */
	private final int identifier;
	
	/**
	 * Default constructor
	 * 
	 * @param manner intern manner string
	 * @param intArg int representative
	 */
	private Manner(String manner, int intArg){
		this.manner = manner;
		this.identifier = intArg;
	}
	
	/***
	 * Convert from String into an properly Manner enum instance
	 * @param manner String representation of certain manner
	 * @return certain Manner enum
	 */
	public static Manner getFromString(String manner) {
		// Case-insensitive match: "math" gives MATH. A null or unknown string throws
		// IllegalArgumentException, since equalsIgnoreCase(null) is false.
		for(Manner m : Manner.values()) {
			if(m.manner.equalsIgnoreCase(manner)) {
				return m;
			}
		}
        throw new IllegalArgumentException("Could not find manner: " + manner);
	}
	
	/**
	 * Convert from given manner int into its Manner representation
	 * @param mannerIdentifier An Manner identifier
	 * @return Manner instance
	 */
	public static Manner getFromInt(int mannerIdentifier) {
		// Only 1 to 4 are valid. Any other value throws, including 0 from an unset int.
		for(Manner m : Manner.values()) {
			if(m.identifier == mannerIdentifier) {
				return m;
			}
		}
		
		throw new IllegalArgumentException("Could not find manner for identifier: " + mannerIdentifier);
	}
	
	/** @return this manner's identifier */
	public int getInt() {
		// Lookups return the first match, so identifiers must stay unique across constants.
		return identifier;
	}
	
	public String getName() {
		return this.manner;
	}
}
