/*
 * A table row that marks a pack recommendation as rejected by storing only that recommendation's
 * id.
 */
package co.syvizo.m.getpacks.data.core;

import co.syvizo.m.application.database.model.NonSequentialModelParent;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "rejected_packs_recommendations")
public class RejectedPackRecommendation extends NonSequentialModelParent  {

    public RejectedPackRecommendation() {
    }

    /**
     * Passes the recommendation's id to the parent, so rows for the same recommendation share an
     * id.
     */
    public RejectedPackRecommendation(PackRecommendation packRecommendation) {
        super(packRecommendation.getId());
    }
}
