/*
 * Loads shoutbar items from a raw CSV resource and keeps them in a one-entry LruCache under a
 * fixed key. getShoutbarItemsFromRessource makes sure a list exists, parses the CSV only while
 * that list is empty, and returns the cached list. Each usable row gives an identifier, names of
 * title and content string resources, and a type name. These resolve to localized strings and to a
 * cached image chosen by type.
 */
package co.syvizo.view.shoutbar;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.util.SparseArray;

import au.com.bytecode.opencsv.CSVReader;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.controller.LockScreenController;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.util.BitmapCache;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.StartActionCallback;
import co.syvizo.util.StartActionHelper;
import co.syvizo.view.shoutbar.items.IShoutbarItemView;
import co.syvizo.view.shoutbar.items.ShoutbarItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class ShoutbarRessourceReader {

    private static final int RESSOURCE_ID = R.raw.shoutbar_notifications;
    private static final LLog LOG = LLogImpl.getLogger(ShoutbarRessourceReader.class);

    /**
     * We only read one CSV file -> use as cache key.
     */
    private static final int CACHE_KEY = 1;

    /**
     * Capacity 1 holds the single list. refreshCache puts a new empty list back if the entry is
     * absent.
     */
    private LruCache<Integer, List<ShoutbarItem>> itemsCache;

    private LockScreenController lockScreenController;
    private Context context;

    public ShoutbarRessourceReader(Context context, LockScreenController lockScreenController) {
        this.context = context;
        this.lockScreenController = lockScreenController;
        itemsCache = new LruCache<Integer, List<ShoutbarItem>>(1);

    }

    private void refreshCache() {
        if(itemsCache.get(CACHE_KEY) == null) {
            LOG.i("Create new itemsCache.");
            itemsCache.put(CACHE_KEY, new ArrayList<ShoutbarItem>());
        }
    }

    public List<ShoutbarItem> getShoutbarItemsFromRessource() {
        refreshCache();

        // If parsing yields no items, the list stays empty and each later call reads the resource
        // again.
        if(itemsCache.get(CACHE_KEY).isEmpty()) {
            readCSV(RESSOURCE_ID);
        }

        return itemsCache.get(CACHE_KEY);
    }

    /**
     * Parsed items are appended straight into the cached list.
     */
    private SparseArray<IShoutbarItemView> readCSV(final int resource) {
        final SparseArray<IShoutbarItemView> notifications = new SparseArray<IShoutbarItemView>();

        InputStream in = UYBApplication.get().getResources().openRawResource(resource);

        final CSVReader reader = new CSVReader(new BufferedReader(new InputStreamReader(in)));
        final List<String[]> notificationList = readNotificationFile(reader);

        for (String[] entry : notificationList) {
            // Rows whose first field begins with "*" are comment lines.
            if (entry[0].startsWith("*")) {
                LOG.i("ShoutbarController, ressource read: comment line, ignore.");
                continue;
            }
            // Rows with fewer than five fields are dropped, though createItem reads only the first
            // four.
            if (entry.length >= 5) {
                ShoutbarItem item = createItem(entry);

                if (item != null) {
                    itemsCache.get(CACHE_KEY).add(item);
                } else {
                    LOG.w("SHOUTBAR ITEM IS NULL! IGNORING IT!");
                }
            }
        }
        return notifications;
    }

    /**
     * The reader is closed in finally whether or not readAll succeeds. Any IOException is passed
     * to ExceptionHandler, and result then stays null.
     */
    private List<String[]> readNotificationFile(CSVReader reader) {

        List<String[]> result = null;

        try {
            result = reader.readAll();
        } catch (IOException e) {
            ExceptionHandler.logAndSendException(e);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
        return result;
    }

    private ShoutbarItem createItem(String[] entry) {
        ShoutbarItem item;

        // A non-numeric identifier becomes 0 rather than failing the row.
        final int identifier = parseInt(entry[0]);
        final String notification = entry[1];
        final String notificationContent = entry[2];
        // Enum valueOf throws IllegalArgumentException for an unknown name instead of returning
        // null, so a bad type field stops parsing with that exception.
        final SHOUTBAR_ITEM_TYPE type = SHOUTBAR_ITEM_TYPE.valueOf(entry[3]);

        // An empty title or content name makes this row return null, which the caller logs and
        // skips.
        if (notification.length() > 0
                && notificationContent.length() > 0
                && type != null) {

            final StartActionCallback startActionListener =
                    StartActionHelper.getStartActionShoutbar(lockScreenController, type);

            final BitmapDrawable image = getNotificationImageRessource(type);

            // getIdentifier yields 0 for a name with no matching string resource, and getString(0)
            // then throws Resources.NotFoundException.
            final String note = context.getString(getResId(notification));
            final String noteContent = context.getString(getResId(notificationContent));

            item = new ShoutbarItem();
            item.setIdentifier(identifier);
            item.setNotificationTitle(note);
            item.setNotificationContent(noteContent);
            item.setImage(image);
            item.setType(type);
            item.setStartActionListener(startActionListener);
        } else {
            item = null;
        }
        return item;
    }

    /**
     * Looks the string resource up by its name in the app's own package.
     */
    private int getResId(String variableName) {
        return context.getResources().getIdentifier(variableName, "string", context.getPackageName());
    }

    /**
     * Every branch uses its own cache key for its drawable id. Types not listed
     * get the default drawable.
     */
    public static BitmapDrawable getNotificationImageRessource(SHOUTBAR_ITEM_TYPE type) {
        BitmapCache bc = BitmapCache.getInstance();

        BitmapDrawable drawable;
        // Both UPDATE_APP and the default case use the same drawable, but under different cache
        // keys.
        switch (type) {
            case SHOUTBAR_SHARE_APP:
                drawable = bc.findOrCreateBitmapByKeyWithReference(
                        "Shoutbar.title_image.share",
                        R.drawable.vocab_shortbar_fb_btn);
                break;
            case SHOUTBAR_UPDATE_APP:
                drawable = bc.findOrCreateBitmapByKeyWithReference(
                        "Shoutbar.title_image.update",
                        R.drawable.vocab_shortbar_uyb_btn);
                break;
            case SHOUTBAR_NEW_AWARD:
                drawable = bc.findOrCreateBitmapByKeyWithReference(
                        "Shoutbar.title_image.award",
                        R.drawable.vocab_shortbar_award_btn);
                break;
            default:
                drawable = bc.findOrCreateBitmapByKeyWithReference(
                        "Shoutbar.title_image",
                        R.drawable.vocab_shortbar_uyb_btn);
                break;
        }

        return drawable;
    }

    /**
     * Falls back to 0 for unparsable text: "12" gives 12, "abc" or "" gives 0.
     */
    private int parseInt(String string) {
        int i = 0;
        try {
            i = Integer.parseInt(string);
        } catch (NumberFormatException ignore) {}
        return i;
    }
}
