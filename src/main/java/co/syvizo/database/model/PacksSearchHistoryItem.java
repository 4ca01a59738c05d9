/*
 * A saved pack-search entry: the text that was searched and a creation timestamp as a long, stored
 * in packs_search_history_items. Both values can be set in the constructor or with setters, and
 * the no-argument constructor is there for the ORM.
 */
package co.syvizo.database.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "packs_search_history_items")
public class PacksSearchHistoryItem extends SequentialModelParent {

    public static final String TEXT = "text";
    public static final String CREATION_DATE = "creation_date";

    @JsonProperty("text")
    @DatabaseField(columnName = PacksSearchHistoryItem.TEXT)
    private String text;


    /**
     * The Java field, the column and the JSON key all use the snake_case name creation_date, while
     * the accessors are named getCreationDate and setCreationDate.
     */
    @JsonProperty("creation_date")
    @DatabaseField(columnName = PacksSearchHistoryItem.CREATION_DATE)
    private long creation_date;

    public PacksSearchHistoryItem(){
        // ORM
    }

    public PacksSearchHistoryItem(String text, long creation_date) {
        this.text = text;
        this.creation_date = creation_date;
    }

    public String getText() {
        return text;
    }

    public long getCreationDate() {
        return creation_date;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCreationDate(long creation_date) {
        this.creation_date = creation_date;
    }

    /**
     * The long date is printed inside quotes, and the parent's toString is added after the closing
     * brace.
     */
    @Override
    public String toString() {
        return "PacksSearchHistoryItem{" +
                "text='" + text + '\'' +
                ", creation_date='" + creation_date + '\'' +
                "} " + super.toString();
    }
}
