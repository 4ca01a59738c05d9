/*
 * A search-history entry holding the entered text and a creation timestamp, stored in the
 * packs_search_history_items table through ORMLite and serialized by Jackson. It extends
 * SequentialModelParent, and toString appends that parent's output.
 */
package co.syvizo.m.getpacks.data.core;

import co.syvizo.m.application.database.model.SequentialModelParent;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "packs_search_history_items")
public class PacksSearchHistoryItem extends SequentialModelParent {


    /**
     * TEXT is used as both the JSON key and the column name, so renaming it changes the stored
     * column and the serialized form together.
     */
    public static final String TEXT = "text";
    @JsonProperty(TEXT)
    @DatabaseField(columnName = TEXT)
    private String text;

    /**
     * CREATION_DATE is shared by JSON and the database column in the same way as TEXT.
     */
    public static final String CREATION_DATE = "creation_date";
    @JsonProperty(CREATION_DATE)
    @DatabaseField(columnName = CREATION_DATE)
    private long creation_date;

    /* *************************************************
     * Construction
     ***************************************************/
    public PacksSearchHistoryItem() {

    }

    /**
     * Only this constructor sets both fields; the no-argument one leaves text null and
     * creation_date 0.
     */
    public PacksSearchHistoryItem(String text, long creation_date) {
        this.text = text;
        this.creation_date = creation_date;
    }

    /* *************************************************
     * Getter
     ***************************************************/

    public long getCreationDate() {
        return creation_date;
    }

    public String getText() {
        return text;
    }


    /* *************************************************
     * Setter
     ***************************************************/

    public void setCreationDate(long creation_date) {
        this.creation_date = creation_date;
    }

    public void setText(String text) {
        this.text = text;
    }


    /* *************************************************
     * Override
     ***************************************************/
    @Override
    public String toString() {
        // For text "abc" and creation_date 5 this builds PacksSearchHistoryItem{text='abc',
        // creation_date='5'} followed by the parent's toString.
        final StringBuilder sb = new StringBuilder("PacksSearchHistoryItem{");
        sb.append("text='").append(text).append('\'');
        sb.append(", creation_date='").append(creation_date).append('\'');
        sb.append("} ").append(super.toString());
        return sb.toString();
    }
}
