/*
 * Stores one hint event in "hint_log" as two ints, the HintInteraction and HintIdentifier values.
 * They are converted on the way in with getValue and decoded again with fromInt each time a getter
 * is called.
 */
package co.syvizo.database.model;

import co.syvizo.modules.home.hints.HintIdentifier;
import co.syvizo.modules.home.hints.data.HintInteraction;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "hint_log")
public class HintLog extends SequentialModelParent
{
    @JsonProperty("hintInteraction") @DatabaseField(columnName = "hintInteraction")
    private int hintInteraction;
    public final static String HINT_INTERACTION = "hintInteraction";

    @JsonProperty("hintIdentifier") @DatabaseField(columnName = "hintIdentifier")
    private int hintIdentifier;
    public final static String HINT_IDENTIFIER = "hintIdentifier";

    public HintLog() 
    {
    	/*
    	 * Default constructor, provided for deserializer
    	 */
    }
    
    /**
     * Both arguments must be non-null, since getValue is called on them directly; the no-arg
     * constructor instead leaves both columns at 0.
     */
    public HintLog(HintInteraction interaction, HintIdentifier identifier) 
    {
        hintInteraction = interaction.getValue();
        hintIdentifier = identifier.getValue();
    }

    public HintInteraction getInteraction() 
    {
        return HintInteraction.fromInt(hintInteraction);
    }

    public HintIdentifier getIdentifier() 
    {
        return HintIdentifier.fromInt(hintIdentifier);
    }    

}
