package co.syvizo.m.learnometer.goal.database;

/**
 * Implemented by Goal_Section. LearningGoal compares the result against the current learning
 * speed.
 */
public interface LearningSpeedCalculable {

    /**
     * Calculates the necessary Speed for a goal or section
     */
    public double calculateNecessaryLearningSpeed();
}
