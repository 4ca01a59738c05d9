/*
 * Declares only the Facebook id column; any other columns of a row come from
 * SequentialModelParent.
 */
package co.syvizo.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import co.syvizo.m.application.database.model.SequentialModelParent;

/**
 * ORMLite table of Facebook invitations sent, one row a recipient.
 */
@DatabaseTable(tableName = Invitation.TABLE_NAME)
public class Invitation extends SequentialModelParent {

    public static final String TABLE_NAME = "invitations";

    @DatabaseField
    private String facebookId;

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }
}
