/*
 * Lets practice screens resume or quit a round and reach their hosting activity.
 */
package co.syvizo.activity;

public interface PracticeActivityController {
	
	void resumeRound();

	void quitRound();

	AbstractActivity getActivity();
}
