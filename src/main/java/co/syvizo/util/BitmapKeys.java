/*
 * Holds the string keys that views use for BitmapCache entries, plus a static registry that maps a
 * class name to the list of keys it has registered. getReferenceList creates a class's list on
 * first access, addKeyToReferenceHolder appends keys without duplicates, and removeReferenceList
 * empties and drops a class's list. The lists have the List<String> form that
 * BitmapCache.clearBitmapCacheWithReferenceList takes.
 */
package co.syvizo.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BitmapKeys {

    //vocabulary
    public static final String CATEGORY_ICON = "Vocabulary.category_icon";
    public static final String SECTION_ICON = "Vocabulary.section_icon";
    public static final String LANGUAGE_FLAG = "Vocabulary.language_flag";
    public static final String GARDIANT_PROGRESS = "Vocabulary.gardiant";

    //ShortcutView
    public static final String SHORTCUT_VIEW_BITMAP_BORDER = "ShortcutView.bitmapBorder";

    //UnlockView
    public static final String UNLOCK_VIEW_BITMAP_BORDER = "UnlockView.bitmapBorder";
    public static final String UNLOCK_VIEW_CURSOR_BITMAP = "UnlockView.bitmapCursor";
    public static final String UNLOCK_VIEW_UNLOCK_IMG_BITMAP = "UnlockView.bitmapUnlockImage";

    //TimerClockImage
    public static final String TIMER_CLOCK_IMAGE_FINAL_CLOCK = "TimerClockImage.finalClock";
    public static final String TIMER_CLOCK_IMAGE_CLOCK_FOREGROUND = "TimerClockImage.clockForeground";
    public static final String TIMER_CLOCK_IMAGE_CLOCK_BACKGROUND = "TimerClockImage.clockBackground";

    //ShoutBar
    public static final String SHOUTBAR_IMAGE = "Shoutbar.title_image";

    // GlowView
    public static final String GLOW_VIEW_DRAWABLE_TO_BITMAP = "GlowView.drawableToBitmap";

    // ShareListener
    public static final String SHARE_LISTENER_CREATE_BITMAP_FROM_VIEW = "ShareListener.createBitmapFromView";


    private static Map<String, List<String>> classBitmapKeyReferenceHolder = new HashMap<>();

    private BitmapKeys() {
    }

    public static void addKeyToReferenceHolder(String className, String keyReference) {
        List<String> referenceList = getReferenceList(className);
        // Linear search, so a key added twice for one class appears only once.
        if (referenceList.contains(keyReference) == false) {
            referenceList.add(keyReference);
        }
    }

    public static List<String> getReferenceList(String className) {
        List<String> listOfReferences = classBitmapKeyReferenceHolder.get(className);
        // Reading a class that has no list registers an empty one, so this method always returns a
        // non-null list that is stored in the map. Changes callers make to the returned list
        // change the registry.
        if (listOfReferences == null) {
            listOfReferences = new ArrayList<String>();
            classBitmapKeyReferenceHolder.put(className, listOfReferences);
        }
        return listOfReferences;
    }

    public static boolean removeReferenceList(String className) {
        boolean result = false;
        if (classBitmapKeyReferenceHolder.containsKey(className)) {
            // The list is cleared before removal, so any caller still holding it from
            // getReferenceList sees it empty. The method returns true only when the class had a
            // list.
            classBitmapKeyReferenceHolder.get(className).clear();
            classBitmapKeyReferenceHolder.remove(className);
            result = true;
        }
        return result;
    }
}
