/*
 * Pairs a fixed section with a learning speed value that callers may overwrite later; nothing here
 * computes or checks that value.
 */
package co.syvizo.m.alg;

import co.syvizo.m.getpacks.data.core.Section;

public class SectionLearningSpeed {

    private final Section section;
    private double necessaryLearningSpeed;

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
