package co.syvizo.modules.boarding.fragments;

import co.syvizo.modules.analytics.ProductViewIdentifier;

/**
 * If a Fragment is used to track OnBoarding views,
 * and it implements C Views, this info will be provided getter
 */
public interface OnBoardingCViewTrackable {

    /**
     * Returns the identifier of the C view currently shown.
     */
    public ProductViewIdentifier getCurrentViewIdentifier();
}
