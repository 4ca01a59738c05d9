/*
 * Database and JSON model for one product activation. It is stored in the activations table with a
 * product id and an expiry time. The column-name constants are reused by queries such as the
 * validity check in ActivationDao.
 */
package co.syvizo.m.payment.data;

import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.util.TimeValueUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "activations")
public class Activation extends SequentialModelParent {

    public static final String PRODUCT_ID = "productId";
    public static final String VALID_UNTIL = "validUntil";

    @JsonProperty
    @DatabaseField(columnName = PRODUCT_ID)
    public String productId;

    /**
     * ActivationDao compares this with System.currentTimeMillis(), so it holds epoch milliseconds.
     * That check treats 0 as having no expiry.
     */
    @JsonProperty
    @DatabaseField(columnName = VALID_UNTIL)
    public long validUntil;

    @Override
    public String toString() {
        return "Activation{" +
                " productId: " + productId +
                ", validUntil: " + TimeValueUtils.createShortDateString(validUntil) +
                "}";
    }

}
