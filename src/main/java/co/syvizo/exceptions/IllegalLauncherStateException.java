/*
 * Checked exception whose message reports the unexpected integer launcher state.
 */
package co.syvizo.exceptions;

public class IllegalLauncherStateException extends Exception {
	
	public IllegalLauncherStateException(int state) {
		super("Launcher state is " + state + "; this should never be the case!");
	}

}
