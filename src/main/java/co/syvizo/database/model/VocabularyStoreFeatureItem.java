/*
 * Plain value holder, not mapped to any table, describing one store feature by name with two
 * independent flags, isFree and isPremium. The values can be set only through the three-argument
 * constructor and are read through getters.
 */
package co.syvizo.database.model;

public class VocabularyStoreFeatureItem {

    // --------------------------------------------------
    // Fields
    // --------------------------------------------------

    private String featureName;
    private boolean isFree;
    private boolean isPremium;

    // --------------------------------------------------
    // Constructor
    // --------------------------------------------------

    public VocabularyStoreFeatureItem() {
    }

    /**
     * The no-argument constructor leaves the name null and both flags false; here both flags may
     * be true at once.
     */
    public VocabularyStoreFeatureItem(String featureName, boolean isFree, boolean isPremium) {

        this.featureName = featureName;
        this.isFree = isFree;
        this.isPremium = isPremium;
    }

    // --------------------------------------------------
    // Getter
    // --------------------------------------------------

    public String getFeatureName() {
        return featureName;
    }
    public boolean isFree() {
        return isFree;
    }
    public boolean isPremium() {
        return isPremium;
    }

}
