/*
 * Declares the values and helper functions that condition and display expressions can call.
 * Notification.createDescription compiles each variable string with MVEL and runs it with a
 * ConditionProvider as the context object, so an expression such as days(appLifetime()) calls
 * these methods by name.
 */
package co.syvizo.notification;

import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_TYPE;

/**
 * Interface providing all variables and functions for mvel evaluation.
 */
public interface ConditionProvider {
	
	// ********* functions
	
	public Long appLifetime();

	public Boolean checkedStats();
	
	/**
	 * In ConditionProviderImpl, days, hours, minutes and seconds turn a millisecond count into
	 * whole units by integer division.
	 */
	public long days(long value);
	
	public Integer flow(PUZZLE_MODE mode, PUZZLE_TYPE type);
	
	public Long freePremiumTimePerInvitee();

	public Boolean hasPremium();
	
	public Boolean hasSubscription();

	public long hours(long value);
	
	public Integer invitations();

	public Integer invitationsAccepted();
	
	public Boolean isRegistered();
	
	public Integer lastFlow();

	public Long lastLevelDown(PUZZLE_MODE mode, PUZZLE_TYPE type);

	public Long lastLevelUp(PUZZLE_MODE mode, PUZZLE_TYPE type);

	public Integer level(PUZZLE_MODE mode, PUZZLE_TYPE type);

	public Integer levelUps(PUZZLE_MODE mode, PUZZLE_TYPE type);
	
	public Integer lockScreenImpressions();

	public long minutes(long value);
	
	public Long now();

	public Boolean ownsAllPuzzles();

	public Boolean ownsType(PUZZLE_TYPE type);

	/**
	 * In ConditionProviderImpl, timeAgo is a span in milliseconds counted back from now(); null
	 * passes a null cutoff to the count query.
	 */
	public Integer puzzles(PUZZLE_MODE mode, PUZZLE_TYPE type, Long timeAgo);
	
	public long seconds(long value);

	public Integer skipps(PUZZLE_MODE mode, PUZZLE_TYPE type, Long timeAgo);
	
	public Integer solved(PUZZLE_MODE mode, PUZZLE_TYPE type, Long timeAgo);
	
}
