/*
 * Lists named virtual views for analytics. Each constant carries a mutable postfix and can create
 * a VirtualViewEvent for itself.
 */
package co.syvizo.m.analytics;

public enum VirtualViewIdentifier {
    // @noformat

    // Main
    FirstTimeAppOpen,

    // Registration
    Registration_AnonymousUserRegistration,
    Registration_NonAnonRegistration,
    Registration_FacebookLogin,
    Registration_GoogleLogin,
    Registration_EmailLogin,
    Registration_EmailRegistration,

    // Onboarding
    Onboarding_BoardingStarted,
    Onboarding_BoardingFinished,

    // Rounds Stuff
    Rounds,
    RoundsAll,

    // Bridging
    Bridging_ShoutbarShown,
    Bridging_ShoutbarActivated,
    Bridging_PuzzleShown,
    Bridging_PuzzleActivated,

    // Package Installations
    SuccessfulInstallation_Pack,
    PackInstallation_SearchInputTypingStarted,
    PackInstallation_SearchResultsDisplayed,
    PackInstallation_ViewPackDetails,
    PackInstallation_PackInstallStarted,
    PackInstallation_PackInstalledSuccessfully,

    // Payment
    Payment_ViewPaymentScreen,
    Payment_ClicksPaymentButton,
    Payment_SuccessfulPayment,
    Payment_UnsuccessfulPayment,

;

    /**
     * Enum constants are singletons, so a postfix set here stays on the constant for every later
     * caller until it is changed again.
     */
    private String postfix = "";

    public void setPostfix(String postfix) {
        this.postfix = postfix;
    }

    public VirtualViewEvent getEvent() {
        return new VirtualViewEvent(this);
    }

    /**
     * A null or empty postfix gives the bare name; otherwise an underscore joins the two, so
     * Rounds with postfix 5 becomes Rounds_5.
     */
    public String getNameAndPostfix() {
        if(postfix == null || postfix.isEmpty()) {
            return name();
        } else {
            return name() + "_" + postfix;
        }
    }

    /**
     * Unlike getNameAndPostfix, this appends the postfix with no separator, giving Rounds5; a null
     * postfix would append the text null.
     */
    @Override
    public String toString() {
        return super.toString() + postfix;
    }
}
