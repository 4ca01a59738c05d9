/*
 * Holds the set of enabled puzzle features and mirrors each enable or disable to linked
 * containers, keeping them in step with this one. empty and all start with no features or every
 * PuzzleFeature. register pushes the current features into a container and links it. After that,
 * each enable or disable updates the local set and forwards the same features to every linked
 * container. initFrom copies another set's features without touching links.
 */
package co.syvizo.alg.misc;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.util.ListUtils;
import co.syvizo.alg.enums.PuzzleFeature;
import co.syvizo.alg.enums.PuzzleFeatureContainer;

import java.util.Collections;
import java.util.HashSet;

public class PuzzleFeatureSet implements PuzzleFeatureContainer  {

    private HashSet<PuzzleFeature> enabledFeatures = new HashSet<PuzzleFeature>();
    /**
     * A HashSet, so registering the same container twice links it only once.
     */
    private HashSet<PuzzleFeatureContainer> linkedContainers = new HashSet<PuzzleFeatureContainer>();

    private PuzzleFeatureSet() { }

    public static PuzzleFeatureSet empty() {
        return new PuzzleFeatureSet();
    }

    public static PuzzleFeatureSet all() {
        PuzzleFeatureSet allEnabled = new PuzzleFeatureSet();
        for (PuzzleFeature feature : PuzzleFeature.values()) {
            allEnabled.enable(feature);
        }
        return allEnabled;
    }

    public void register(PuzzleFeatureContainer otherContainer) {
        // Only enables are pushed. Features the other container already has but this set lacks
        // stay enabled there.
        otherContainer.enable(this.enabledFeatures);
        this.linkedContainers.add(otherContainer);
    }

    @Override
    public void enable(HashSet<PuzzleFeature> puzzleFeature) {
        // The set is copied into an array and passed to the varargs overload, so linked containers
        // are notified too.
        PuzzleFeature[] array = new PuzzleFeature[puzzleFeature.size()];
        ListUtils.fillInto(puzzleFeature, array);
        this.enable(array);
    }

    @Override
    public void disable(HashSet<PuzzleFeature> puzzleFeature) {
        PuzzleFeature[] array = new PuzzleFeature[puzzleFeature.size()];
        ListUtils.fillInto(puzzleFeature, array);
        this.disable(array);
    }

    @Override
    public void enable(PuzzleFeature... puzzleFeature) {
        // A null array is reported through ExceptionHandler instead of throwing, and nothing
        // changes.
        if (null == puzzleFeature) {
            ExceptionHandler.logAndSendException(
                    new Exception("call to enable(PuzzleFeature... NULL) not supported"));
        } else {
            Collections.addAll(this.enabledFeatures, puzzleFeature);
            for (PuzzleFeatureContainer container : this.linkedContainers) {
                container.enable(puzzleFeature);
            }
        }
    }

    @Override
    public void disable(PuzzleFeature... puzzleFeature) {
        if (null == puzzleFeature) {
            ExceptionHandler.logAndSendException(
                    new Exception("call to enable(PuzzleFeature... NULL) not supported"));
        } else {
            for (PuzzleFeature feature : puzzleFeature) {
                enabledFeatures.remove(feature);
            }

            for (PuzzleFeatureContainer container : this.linkedContainers) {
                container.disable(puzzleFeature);
            }
        }
    }

    public boolean supports(PuzzleFeature feature) {
        return enabledFeatures.contains(feature);
    }

    public void initFrom(PuzzleFeatureSet other) {
        // Replaces the features but notifies no linked container, so linked ones can fall out of
        // step.
        this.enabledFeatures.clear();
        this.enabledFeatures.addAll(other.enabledFeatures);
    }

    public boolean isEnabled(PuzzleFeature feature) {
        return enabledFeatures.contains(feature);
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(this.getClass().getSimpleName());
        s.append(" | ");
        for (PuzzleFeature feature : enabledFeatures) {
            s.append("F: " + feature);
        }

        // An empty set prints "PuzzleFeatureSet | EMPTY"; otherwise each feature is appended as
        // "F: " plus its name, with no separator.
        if (enabledFeatures.size() == 0) {
            s.append("EMPTY");
        }

        return s.toString();
    }
}
