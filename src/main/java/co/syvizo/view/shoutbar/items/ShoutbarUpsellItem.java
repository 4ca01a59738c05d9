/*
 * Single shared upsell item for the shoutbar, plus static scheduling of when it may appear next.
 * The private constructor reads an A/B test variation into a static flag. That flag picks the hour
 * range for a random delay, and the resulting show time is stored as an absolute millisecond
 * preference that isTimeToShowNextItemExpired compares with the current time.
 * createNewShoutbarUpsellItem must run before initUpsell, which fills the shared instance and sets
 * the static created flag.
 */
package co.syvizo.view.shoutbar.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.analytics.Analytics;
import co.syvizo.analytics.tests.ShoutbarUpsellingABTest;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.util.BitmapCache;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.StartActionCallback;
import co.syvizo.view.shoutbar.SHOUTBAR_ITEM_TYPE;

import java.util.Random;

public class ShoutbarUpsellItem extends ShoutbarItem {
    private static final int UPSELL_NOTE_IDENTIFIER = 999;
    private static final int LAYOUT_TITLE_RES_ID = R.layout.item_shoutbar_upsell_title;
    private static final int LAYOUT_EXTRA_RES_ID = R.layout.item_shoutbar_upsell_extra;
    /**
     * Hour bounds of the random delay: variant A waits 4 to 8 hours, variant B 20 to 28.
     */
    private static final long MIN_HOUR_A = 4;
    private static final long MAX_HOUR_A = 8;
    private static final long MIN_HOUR_B = 20;
    private static final long MAX_HOUR_B = 28;
    private static final long MILLI_HOUR = 3600000L;

    /**
     * Static and false until the first instance is built, so getMinHour and getMaxHour use the B
     * range before then.
     */
    private static boolean shoutbarUpsellingTestvariationIsA;

    private static Random random = new Random();
    private static boolean created = false;

    //******************** Singleton ****************************
    private static ShoutbarUpsellItem upsellItem = null;

    //*********************** Interface method implementation ****************************
    @Override
    public ViewGroup getExtraView(Context context) {
        // Unlike ShoutbarItem, returns the extra layout as inflated, with no text or image filled
        // in.
        ViewGroup shoutbarLayout = (ViewGroup)LayoutInflater.from(context).inflate(LAYOUT_EXTRA_RES_ID, null);
        return shoutbarLayout;
    }

    //*********************** Conctructor *****************************
    private ShoutbarUpsellItem(){
        ShoutbarUpsellingABTest test = new ShoutbarUpsellingABTest();
        // Writes the static flag through an instance reference. It runs once, because the factory
        // builds the instance only while upsellItem is null.
        this.shoutbarUpsellingTestvariationIsA = test.getVariation();
    }

    //*********************** Public methods *****************************
    public static ShoutbarUpsellItem createNewShoutbarUpsellItem(){
        // Creates the one instance lazily; later calls reuse it but still record and submit the
        // seen event each time.
        if (ShoutbarUpsellItem.upsellItem == null){
            ShoutbarUpsellItem.upsellItem = new ShoutbarUpsellItem();
        }
        // This is not an On-click event, it is just when it is seen
        Analytics.getInstance().recordEvent("upsellingItemSeen",
                "UpsellingShoutbar",
                String.valueOf(shoutbarUpsellingTestvariationIsA));
        Analytics.getInstance().submitEverything();
        return ShoutbarUpsellItem.upsellItem;
    }

    public static boolean isCreated(){
        return ShoutbarUpsellItem.created;
    }



    public static long getMinHour(){
        return  (ShoutbarUpsellItem.shoutbarUpsellingTestvariationIsA ? ShoutbarUpsellItem.MIN_HOUR_A : ShoutbarUpsellItem.MIN_HOUR_B);
    }
    public static long getMaxHour(){
        long max_hour =  (ShoutbarUpsellItem.shoutbarUpsellingTestvariationIsA ? ShoutbarUpsellItem.MAX_HOUR_A : ShoutbarUpsellItem.MAX_HOUR_B);
        return max_hour;
    }

    //*********************** Interface implementation *****************************
    // Uses the upsell title layout instead of the note title layout of ShoutbarItem
    public View inflateView(Context context)
    {
        return LayoutInflater.from(context).inflate(ShoutbarUpsellItem.LAYOUT_TITLE_RES_ID ,null);
    }

    public static void setNextRandomShowTime(){
        long now = System.currentTimeMillis();
        long rndTime = ShoutbarUpsellItem.createRandomTime();
        ShoutbarUpsellItem.logTime(rndTime);
        PreferenceDao.setPreferenceLong(APP_PREFERENCE.SHOUTBAR_UPSELL_NEXT_SHOW_TIME, now + rndTime);
    }

    private static long createRandomTime(){
        long minHour = MILLI_HOUR * getMinHour(); // in milliseconds...
        long maxHour = MILLI_HOUR * getMaxHour();
        // The result lies in [minHour, maxHour) milliseconds because nextDouble is in [0, 1).
        // Example for variant A: the range is 14,400,000 ms, so a draw of 0.5 gives 7,200,000 +
        // 14,400,000 = 21,600,000 ms, which is 6 hours.
        return (long)(random.nextDouble() * (maxHour - minHour)) + minHour;
    }

    private static void logTime(long rndTime) {
        LLog log = LLogImpl.getLogger(ShoutbarUpsellItem.class);
        // Converts to hours with two decimals; the example above logs 6.00 h.
        String logString = String.format("NEW SHOUTBAR UPSELL ITEM IN: %1$.2f h", (float) rndTime / MILLI_HOUR);
        log.d(logString);
    }

    public void initUpsell(Context context, StartActionCallback<String> startCallback) {
        // Configures upsellItem rather than this. The constructor is private and only the factory
        // calls it, so both refer to the same instance. Identifier 999 is non-negative, so
        // isInvalidItem is false.
        upsellItem.setIdentifier(UPSELL_NOTE_IDENTIFIER);
        upsellItem.setImage(BitmapCache.getInstance().findOrCreateBitmapByKeyWithReference("Shoutbar.title_image.upsell", R.drawable.vocab_stats_light_graphic));
        upsellItem.setNotificationTitle(context.getString(R.string.shoutbar_upsell_title));
        upsellItem.setType(SHOUTBAR_ITEM_TYPE.SHOUTBAR_UPSELL);
        upsellItem.setStartActionListener(startCallback);

        ShoutbarUpsellItem.created = true;
    }

    public static boolean isTimeToShowNextItemExpired(){
        long now = System.currentTimeMillis();
        // An unset preference reads as 0, so with no stored schedule the check returns true.
        long nextUpsellItemTime = PreferenceDao.getPreferenceLong(APP_PREFERENCE.SHOUTBAR_UPSELL_NEXT_SHOW_TIME, 0L);
        boolean ret =  (now >= nextUpsellItemTime);
        return ret;
    }
}
