/*
 * Colours a container view and its TextView and ImageView children according to selection state,
 * an optional progress value and a view type. colorizeView picks a background colour and an
 * icon/text colour. It applies the icon/text colour as a text colour or as a cached MULTIPLY
 * colour filter, then sets the background with its alpha replaced. The singleton holds the filter
 * cache shared by all calls.
 */
package co.syvizo.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;

import java.util.WeakHashMap;

public final class ColorizeHelper {

    public static final int DEFAULT_ALPHA_VALUE = 31; // 12%

    private static ColorizeHelper instance;
    /**
     * Filters are keyed by the colour int written as a decimal string, so each colour maps to one
     * PorterDuffColorFilter that is reused across image views.
     */
    private WeakHashMap<String, PorterDuffColorFilter> porterDuffCache;

    private ColorizeHelper() {
        this.porterDuffCache = new WeakHashMap<String, PorterDuffColorFilter>();
    }

    public static ColorizeHelper getInstance() {
        if(instance == null) {
            instance = new ColorizeHelper();
        }
        return instance;
    }

    private PorterDuffColorFilter findOrCreatePortCacheElement(int colorIndex) {
        String key = String.valueOf(colorIndex);
        if (porterDuffCache.containsKey(key) == false) {
            // MULTIPLY scales the image's own colours by the given colour, which tints the image
            // rather than filling it.
            PorterDuffColorFilter value = new PorterDuffColorFilter(colorIndex, PorterDuff.Mode.MULTIPLY);
            porterDuffCache.put(key, value);
        }
        return porterDuffCache.get(key);
    }

    public void colorizeView(View v, VIEW_TYPE viewType, View... elements) {
        // Progress -1 skips the progress branch, so a selected view gets its view-type colours.
        colorizeView(v, -1, DEFAULT_ALPHA_VALUE, viewType, elements);
    }

    public void colorizeView(View v, int progress, int backgroundAlphaValue, VIEW_TYPE viewType, View... elements) {

        int selectedColorBackground;
        int selectedColorIconText;

        selectedColorBackground = v.getContext().getResources().getColor(R.color.white_alpha_80);
        selectedColorIconText = v.getContext().getResources().getColor(R.color.brown_0);

        boolean shouldSetBackground = true;

        // The progress check comes first: a selected view with progress of 0 or more uses the
        // progress colour for both background and icons. Progress above 100 makes
        // getColorForProgress throw.
        if (v.isSelected() && progress >= 0) {
            selectedColorBackground = ColorHelperForProgress.getColorForProgress(progress);
            selectedColorIconText = selectedColorBackground;
        } else if (v.isSelected()){
            selectedColorBackground = getSelectedBgColor(v.getContext(), viewType);
            selectedColorIconText = getSelectedTextColor(v.getContext(), viewType);
        } else if (!v.isSelected() && viewType.equals(VIEW_TYPE.VIEW_LEADERBOARD)){
            shouldSetBackground = false;
        }

        for (View element : elements) {
            // Elements that are neither a TextView nor an ImageView are left unchanged.
            if (element instanceof TextView) {
                ((TextView) element).setTextColor(selectedColorIconText);
            }
            else if (element instanceof ImageView) {
                ((ImageView) element).setColorFilter(findOrCreatePortCacheElement(selectedColorIconText));
            }
        }

        if(shouldSetBackground) {
            // Only the RGB of the chosen colour is kept. The alpha comes from
            // backgroundAlphaValue, from 0 (fully transparent) to 255 (opaque).
            selectedColorBackground = Color.argb(backgroundAlphaValue, Color.red(selectedColorBackground), Color.green(selectedColorBackground), Color.blue(selectedColorBackground));
            v.setBackgroundColor(selectedColorBackground);
        }
    }

    private int getSelectedTextColor(Context context, VIEW_TYPE viewType) {
        int color;
        switch (viewType) {
            case VIEW_LEADERBOARD: {
                color = context.getResources().getColor(R.color.light_blue);
                break;
            }
            case SECTION_VIEW_ONBOARDING_NODE: {
                color = context.getResources().getColor(R.color.light_gray_cyan_2);
                break;
            }
            default: {
                color = context.getResources().getColor(R.color.brown_0);
                break;
            }
        }
        return color;
    }

    private int getSelectedBgColor(Context context, VIEW_TYPE viewType) {
        int color;
        switch (viewType) {
            case VIEW_LEADERBOARD: {
                color = context.getResources().getColor(R.color.white);
                break;
            }
            case SECTION_VIEW_ONBOARDING_NODE: {
                color = context.getResources().getColor(R.color.light_gray_cyan_2_alpha_3f);
                break;
            }
            default: {
                color = context.getResources().getColor(R.color.white_alpha_80);
                break;
            }
        }
        return color;
    }

    /**
     * DEFAULT and SECTION_VIEW_WORD_LIST_ITEM reach the default branch in both colour lookups, so
     * when selected they get a white_alpha_80 background and brown_0 text.
     */
    public enum VIEW_TYPE {
        DEFAULT,
        SECTION_VIEW_WORD_LIST_ITEM,
        SECTION_VIEW_ONBOARDING_NODE,
        VIEW_LEADERBOARD
    }
}
