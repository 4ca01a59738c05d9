/*
 * Tracks which puzzle features are enabled and repeats every enable and disable call on the
 * containers registered with it. register first copies the current features into the new container
 * and then links it, so later changes reach it as well. The Set overloads turn their input into
 * arrays and reuse the varargs methods. initFrom replaces the contents without notifying any
 * linked container.
 */
package co.syvizo.m.alg.misc;

import co.syvizo.m.alg.enums.PuzzleFeature;
import co.syvizo.m.alg.enums.PuzzleFeatureContainer;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PuzzleFeatureSet implements PuzzleFeatureContainer {


    /**
     * The set of enabled features.
     */
    private Set<PuzzleFeature> enabledFeatures;

    /**
     * Containers kept in step with this set. Because it is a HashSet, registering an equal
     * container twice links it only once.
     */
    private Set<PuzzleFeatureContainer> linkedContainers;

    private PuzzleFeatureSet() {
        this.enabledFeatures = new HashSet<PuzzleFeature>();
        this.linkedContainers = new HashSet<PuzzleFeatureContainer>();
    }

    public static PuzzleFeatureSet all() {
        PuzzleFeatureSet retval = new PuzzleFeatureSet();
        for (PuzzleFeature feature : PuzzleFeature.values()) {
            retval.enable(feature);
        }
        return retval;
    }

    public static PuzzleFeatureSet empty() {
        return new PuzzleFeatureSet();
    }

    /**
     * dst must be at least as long as the set, or an ArrayIndexOutOfBoundsException follows. Both
     * callers size it with set.size().
     */
    private static<T> void fillInto(Set<T> set, T[] dst) {
        int i = 0;
        for (T t : set) {
            dst[i] = t;
            i++;
        }
    }

    @Override
    public void disable(PuzzleFeature... features) {

        // A null array is reported and ignored, which leaves this set and every linked container
        // unchanged.
        if(null == features) {
            ExceptionHandler.logAndSendException(new Exception("call to enable(PuzzleFeature... NULL) not supported"));
            return;
        }

        for (PuzzleFeature feature : features) {
            this.enabledFeatures.remove(feature);
        }

        // Forwards the whole array, including features that were not enabled here.
        for (PuzzleFeatureContainer container : this.linkedContainers) {
            container.disable(features);
        }
    }

    @Override
    public void disable(Set<PuzzleFeature> features) {
        // A null set throws NullPointerException at size() before any feature is changed.
        PuzzleFeature[] array = new PuzzleFeature[features.size()];
        fillInto(features, array);
        disable(array);
    }

    /**
     * Enables some features.
     */
    @Override
    public void enable(PuzzleFeature... features) {

        if(null == features) {
            ExceptionHandler.logAndSendException(new Exception("call to enable(PuzzleFeature... NULL) not supported"));
            return;
        }

        // The set absorbs duplicates, so enable(A, A) stores A once.
        Collections.addAll(this.enabledFeatures, features);
        for (PuzzleFeatureContainer container : this.linkedContainers) {
            container.enable(features);
        }
    }

    @Override
    public void enable(Set<PuzzleFeature> features) {
        PuzzleFeature[] array = new PuzzleFeature[features.size()];
        fillInto(features, array);
        enable(array);
    }

    /**
     * Copies only enabledFeatures. linkedContainers is neither changed nor told about the new
     * contents.
     */
    public void initFrom(PuzzleFeatureSet featureSet) {
        enabledFeatures.clear();
        enabledFeatures.addAll(featureSet.enabledFeatures);
    }

    /** Returns {@code true} if the feature is enabled.
     * @param feature the feature to test
     * @return {@code true} if the features is enabled
     */

    public boolean isEnabled(PuzzleFeature feature) {
        return this.enabledFeatures.contains(feature);
    }

    public void register(PuzzleFeatureContainer managedContainer) {
        // Syncs before linking, so a container registered while {A, B} are enabled receives
        // enable({A, B}) at once.
        managedContainer.enable(this.enabledFeatures);
        this.linkedContainers.add(managedContainer);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(getClass().getSimpleName()).append(" | ");
        for(PuzzleFeature feature : enabledFeatures) {
            builder.append("F: ").append(feature).append(" ");
        }

        // An empty set prints "PuzzleFeatureSet | EMPTY".
        if(enabledFeatures.size() == 0) {
            builder.append("EMPTY");
        }

        return builder.toString();
    }
}
