/*
 * Pairs a Section with a learning-speed value. The section is fixed at construction, while the
 * speed can be replaced later through the setter.
 */
package co.syvizo.m.getpacks.data.section;

/**
 * Holds a course and the required learning speed.
 */
public class SectionLearningSpeed {

    private final Section section;
    private double necessaryLearningSpeed;

    /**
     * No checks are made here: a null section or a negative speed is stored as given.
     */
    public SectionLearningSpeed(Section section, double necessaryLearningSpeed) {
        this.section = section;
        this.necessaryLearningSpeed = necessaryLearningSpeed;
    }

    public Section getSection() {
        return section;
    }

    public double getNecessaryLearningSpeed() {
        return necessaryLearningSpeed;
    }

    public void setNecessaryLearningSpeed(double necessaryLearningSpeed) {
        this.necessaryLearningSpeed = necessaryLearningSpeed;
    }
}
