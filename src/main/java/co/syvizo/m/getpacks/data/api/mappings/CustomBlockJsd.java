/*
 * Declares the JSON key for a custom block's title and reports CustomBlock as the class this
 * definition describes.
 */
package co.syvizo.m.getpacks.data.api.mappings;

import co.syvizo.m.application.database.json.JsonDefinition;
import co.syvizo.m.getpacks.data.api.json.CustomBlock;

public class CustomBlockJsd extends JsonDefinition
{
    /**
     *  @typedef {object} CustomBlock
     * @property {string} title
     */

    public static final String TITLE = "title";

    @Override
    public Class getAnnotatedClass()
    {
        return CustomBlock.class;
    }
}
