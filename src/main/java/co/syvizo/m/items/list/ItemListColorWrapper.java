/*
 * Chooses the text styles and colors for one item list row from the element's progress state.
 * There are three schemes: learned, already seen, and neither.
 */
package co.syvizo.m.items.list;

import android.content.res.Resources;

import co.syvizo.R;
import co.syvizo.m.getpacks.data.ItemListElement;

public class ItemListColorWrapper {

    /**
     * Style resource ids for the upper and lower text, not colors.
     */
    public final int topFontResId;
    public final int bottomFontResId;
    /**
     * Resolved color values, unlike the style ids above.
     */
    public final int iconColor;
    public final int dividerColor;
    public final int backgroundColor;

    public ItemListColorWrapper(Resources resources, ItemListElement element){

        // Learned is checked first, so an element that is both learned and already seen gets the
        // learned scheme.
        if (element.isLearned()){
            this.topFontResId = R.style.label_light;
            this.bottomFontResId = R.style.label_light;
            this.iconColor = resources.getColor(R.color.white_v4);
            this.dividerColor = resources.getColor(R.color.white_v4);
            this.backgroundColor = resources.getColor(R.color.teal_v4);
        } else if (element.isAlreadySeen()){
            this.topFontResId = R.style.label_light;
            this.bottomFontResId = R.style.label_light;
            this.iconColor = resources.getColor(R.color.white_v4);
            this.dividerColor = resources.getColor(R.color.white_v4);
            this.backgroundColor = resources.getColor(R.color.teal_light_v4);
        }
        else{
            // Default scheme for unseen elements: grey styles and colors, with a different style
            // for the upper and lower text.
            this.topFontResId = R.style.label_grey;
            this.bottomFontResId = R.style.label;
            this.iconColor = resources.getColor(R.color.grey_light_v4);
            this.dividerColor = resources.getColor(R.color.grey_light_v4);
            this.backgroundColor = resources.getColor(R.color.grey_body_v4);
        }
    }
}
