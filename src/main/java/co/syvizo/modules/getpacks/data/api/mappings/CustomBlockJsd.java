/*
 * JSON definition that ties CustomBlock to the database JSON layer and names the key of its title
 * field.
 */
package co.syvizo.modules.getpacks.data.api.mappings;

import co.syvizo.database.json.JsonDefinition;
import co.syvizo.modules.getpacks.data.api.json.CustomBlock;

public class CustomBlockJsd extends JsonDefinition {

    public static final String TITLE = "title";

    @Override
    public Class getAnnotatedClass() {
        return CustomBlock.class;
    }
}
