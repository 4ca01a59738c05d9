/*
 * Checked exception whose message takes the LockScreenType name from getSimpleName, so the text
 * follows any rename of that class.
 */
package co.syvizo.exceptions;

import co.syvizo.view.lockscreen.LockScreenType;

public class NoLockScreenMainTypeAvailableException extends Exception {
	
	public NoLockScreenMainTypeAvailableException() {
		super("Could not find any " + LockScreenType.class.getSimpleName() + " values to pick from!");
	}

}
