package co.syvizo.m.analytics.tracers;

import android.support.annotation.NonNull;

import co.syvizo.m.analytics.classification.ProductViewIdentifier;

/**
 * Class that provides tracking information for a product view.
 */
public class ProductViewTrackingInfo {

    private final ProductViewIdentifier identifier;

    /**
     * Only forceCustomTracking reaches this. The null identifier is what makes shouldGetTracked
     * return false.
     */
    private ProductViewTrackingInfo() {
        // Used only by #forceCustomTracking
        this.identifier = null;
    }

    public ProductViewTrackingInfo(@NonNull ProductViewIdentifier identifier) {
        this.identifier = identifier;
    }

    /**
     * This will prevent default tracking by instances containing this object.
     * @return An instance that will prevent default tracking.
     */
    public static ProductViewTrackingInfo forceCustomTracking() {
        return new ProductViewTrackingInfo();
    }

    /**
     * This is false whenever the identifier is null, as with the instance from
     * forceCustomTracking.
     */
    public boolean shouldGetTracked() {
        return identifier != null;
    }

    /**
     * This may return null. Check shouldGetTracked before using the result.
     */
    public ProductViewIdentifier getIdentifier() {
        return identifier;
    }

}
