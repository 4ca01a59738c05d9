package co.syvizo.database.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Represents a PackRecommendation (by PackId)
 * which the user has rejected
 */
@DatabaseTable(tableName = "rejected_packs_recommendations")
public class RejectedPackRecommendation extends NonSequentialModelParent {

    public RejectedPackRecommendation() {
        super(); // Ormlite
    }

    public RejectedPackRecommendation(PackRecommendation packRecommendation) {
        // Takes over the recommendation's id instead of generating a new one.
        super(packRecommendation.getId());
    }
}
