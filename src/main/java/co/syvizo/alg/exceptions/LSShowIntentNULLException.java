package co.syvizo.alg.exceptions;

/**
 *
 * <p/>
 * <b>Means:</b><br>
 *
 *  {@link co.syvizo.alg.phases.lockscreenshow.manager.LockscreenShowManager}
 *  couldn't handle the delivered intent or had problems generating a round to show
 *
 * <p/>
 * <b>Caused by:</b><br>
 *
 *  - {@link co.syvizo.alg.PuzzleRound#appendData(android.content.Intent)} did
 *  not find a valid save_version of an intent
 * <p/>
 * - {@link co.syvizo.alg.phases.lockscreenshow.manager.LSShowRoundGenerator#generateRound()}
 *  wasn't able to generate a valid round for the given intent (or couldn't find one)
 *
 */
public class LSShowIntentNULLException extends Exception {}
