package co.syvizo.puzzle;

public final class PuzzleHelper {
	private PuzzleHelper() {
		// Nothing to do here
	}

	/**
	 * Adapt the difficulty level to a new target time.
	 * 
	 * Lower target times scale the level down linearly; longer target times leave it unchanged:
	 * ease = new time / old time * level
	 * 
	 * @return the adapted level
	 */
	public static int adaptLevel(int level, int oldTarget, int newTarget) {
		int easedLevel = level;
		// A zero target leaves the level unchanged and avoids dividing by zero. Example: level 10
		// with target 6000 changed to 3000 gives 5.
		if (oldTarget != 0 && newTarget != 0) {
			if (newTarget <= oldTarget) {
				float ratio = (float) newTarget / (float) oldTarget;
				easedLevel = Math.round(level * ratio);
			}
		}
		return easedLevel;
	}

}
