/*
 * Lets an onboarding screen report the ProductViewIdentifier it currently shows.
 */
package co.syvizo.m.boarding.loading.fragments;

import co.syvizo.m.analytics.classification.ProductViewIdentifier;

public interface OnBoardingCViewTrackable {
    public ProductViewIdentifier getCurrentViewIdentifier();
}
