/*
 * Lists the kinds of content the bulletin area can show. Each kind has a fixed numeric id and an
 * EnumBucket that stores how often it was seen and when. get picks one type for an activity
 * through a fixed priority chain, and getShoutbarItem builds the matching item. markSeen records a
 * display. getLeastShown is a separate choice that returns the unblocked, non-excluded type with
 * the lowest seen count.
 */
package co.syvizo.m.bulletin;

import android.app.Activity;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.application.buckets.EnumBucket;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;
import co.syvizo.m.bulletin.shoutbar.items.ShoutbarItem;
import co.syvizo.m.bulletin.shoutbar.items.ShoutbarItemBase;
import co.syvizo.m.bulletin.shoutbar.items.ShoutbarItemBridgeNoServer;
import co.syvizo.m.bulletin.shoutbar.items.ShoutbarItemBridgeWithServer;
import co.syvizo.m.bulletin.shoutbar.items.ShoutbarItemDevelop;
import co.syvizo.m.bulletin.shoutbar.items.ShoutbarItemDonate;
import co.syvizo.m.bulletin.shoutbar.items.ShoutbarItemEmpty;
import co.syvizo.m.bulletin.shoutbar.items.ShoutbarItemGetPack;
import co.syvizo.m.bulletin.shoutbar.items.ShoutbarItemHelpHolder;
import co.syvizo.m.bulletin.shoutbar.items.ShoutbarItemHelpInfo;
import co.syvizo.m.bulletin.shoutbar.items.ShoutbarItemLogin;
import co.syvizo.m.bulletin.shoutbar.items.ShoutbarItemSpeedometer;
import co.syvizo.m.bulletin.shoutbar.items.ShoutbarItemTtsError;
import co.syvizo.m.bulletin.shoutbar.items.ShoutbarItemTtsInfo;
import co.syvizo.m.application.log.loggers.DevelopmentUtils;
import co.syvizo.m.constants.ConstantsSpeedOMeter;

import java.util.HashSet;

/**
 * Ids are neither sequential nor in declaration order, e.g. Donation has ordinal 3 but id 110.
 * getEnumId returns the id, so reordering the constants does not change it.
 */
public enum  BulletinType implements IntEnum {
    Empty(40),
    Bridge_NoServer(10),
    Bridge_WithServer(12),
    Donation(110),
    Help_Holder(70),
    Help_Info(80),
    Speedometer(200),
    Login(20),
    GetPack(50),
    Develop(60),
    Tts_Error(90),
    Tts_Info(95);


    private static final LLog LOG = LLogImpl.getLogger(BulletinType.class, true);

    private final int enumId;
    /**
     * One bucket per constant, keyed by EnumIdent.BulletinType and the constant. It serves both
     * the int seen count (incInt/getInt) and the long seen time (set/getLong).
     */
    private final EnumBucket enumBucket;


    private BulletinType(int enumId) {
        this.enumId = enumId;
        this.enumBucket = new EnumBucket(EnumIdent.BulletinType, this);
    }


    @Override
    public int getEnumId() {
        return enumId;
    }

    /**
     * Six types are always blocked. Help_Holder, Help_Info and Speedometer never are. Donation and
     * both Bridge types are blocked when fewer than 30 rounds exist or no pack is installed: with
     * 25 rounds it returns true, and with 40 rounds and one pack it returns false.
     */
    public boolean isBlocked() {
        switch (this) {
            case Empty:
            case Develop:
            case Tts_Error:
            case GetPack:
            case Tts_Info:
            case Login:
                return true;

            case Donation:
            case Bridge_NoServer:
            case Bridge_WithServer:
                // Both DAO queries run on every call for these three types, and getLeastShown
                // calls isBlocked once per constant.
                boolean isLowRound = RoundDao.countAll() < 30;
                boolean hasPacksInstalled = ! PackDao.hasNoPacksInstalled();

                return isLowRound || !hasPacksInstalled;

            default:
                return false;
        }
    }

    /**
     * Starts from Empty with count Integer.MAX_VALUE. Because the test is <=, ties go to the later
     * constant. If Help_Holder and Help_Info are both seen 3 times and Speedometer 5, Help_Holder
     * takes 3, Help_Info replaces it at 3, Speedometer is rejected, and the result is Help_Info.
     * When every type is blocked or excluded, the result is Empty. exclude must not be null, since
     * contains is called on it.
     */
    public static BulletinType getLeastShown(HashSet<BulletinType> exclude) {
        LOG.v("getLeastShown");

        BulletinType currentResult = BulletinType.Empty;
        int currentMaxSeenCount = Integer.MAX_VALUE;

        for(BulletinType typeToCheck : BulletinType.values()) {
            if(typeToCheck.isBlocked()) {
                LOG.v(typeToCheck.name() + ".isBlocked() == true | ignore in getLeastShown()");
                continue;
            }

            if(exclude.contains(typeToCheck)) {
                    LOG.d("Exclude: " + typeToCheck);
                    continue;
            }

            int seenCountEntry = typeToCheck.getSeenCount();
            if (seenCountEntry <= currentMaxSeenCount) {
                LOG.d("Seen less for: " + typeToCheck + " seenCountEntry: " + seenCountEntry);
                currentMaxSeenCount = seenCountEntry;
                currentResult = typeToCheck;
            } else {
                LOG.v("Will not use: " + typeToCheck + " seenCountEntry: " + seenCountEntry + " | higher than " + currentMaxSeenCount);
            }
        }

        LOG.i("getLeastShown == " + currentResult + " with seenCount: " + currentMaxSeenCount);
        return currentResult;
    }


    /**
     * Raises the stored count by one, then stamps the current wall-clock time, so getLastSeenTime
     * reflects this call.
     */
    public void markSeen() {
        LOG.i(name() + ".markSeen()");

        enumBucket.incInt();
        setSeenTime(System.currentTimeMillis());
    }

    /**
     * Public, so any caller can store an arbitrary time without changing the count.
     */
    public void setSeenTime(long currentTimeInMillies) {
        LOG.i(name() + ".setSeenTime()");
        enumBucket.set(Long.valueOf(currentTimeInMillies));
    }

    public int getSeenCount() {
        int res = enumBucket.getInt();
        LOG.i("getSeenCount " + name());
        return res;
    }

    public long getLastSeenTime() {
        long res = enumBucket.getLong();
        LOG.i("getLastSeenTime " + name());
        return res;
    }


    /**
     * Maps each constant to a new item of its own class. Only Empty and Speedometer are built
     * without the activity. randomWaitOnDevelop runs first on every call, and BulletinAdapter
     * calls this method from its background task.
     */
    public ShoutbarItem getShoutbarItem (Activity activity) {

        DevelopmentUtils.randomWaitOnDevelop(2000L, 20000L);

        ShoutbarItemBase result;
        switch (this) {
            case Empty:
                result = new ShoutbarItemEmpty();
                break;

            case Develop:
                result = new ShoutbarItemDevelop(activity);
                break;

            case Tts_Error:
                result = new ShoutbarItemTtsError(activity);
                break;

            case GetPack:
                result = new ShoutbarItemGetPack(activity);
                break;

            case Tts_Info:
                result = new ShoutbarItemTtsInfo(activity);
                break;

            case Login:
                result = new ShoutbarItemLogin(activity);
                break;

            case Donation:
                result = new ShoutbarItemDonate(activity);
                break;

            case Bridge_NoServer:
                result = new ShoutbarItemBridgeNoServer(activity);
                break;

            case Bridge_WithServer:
                result = new ShoutbarItemBridgeWithServer(activity);
                break;

            case Help_Info:
                result = new ShoutbarItemHelpInfo(activity);
                break;

            case Help_Holder:
                result = new ShoutbarItemHelpHolder(activity);
                break;

            case Speedometer:
                result = new ShoutbarItemSpeedometer();
                break;

            // All twelve constants have a case, so this branch runs only if a constant is added
            // without one. It reports the exception and falls back to an empty item.
            default:
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Missed case or weird call: " + name()));
                result = new ShoutbarItemEmpty();
        }

        return result;
    }

    /**
     * Empty wins if the puzzle mode does not support the shoutbar or bubbles are running.
     * Otherwise the first check that holds decides, in this order: bridge, donation, help holder,
     * speedometer, and Empty if none holds. The method does not consult isBlocked or seen counts,
     * and it can only yield six of the twelve types.
     */
    public static BulletinType get (Activity activity, PuzzleMode puzzleMode) {

        BulletinType bulletinType;

        if (puzzleMode.doesNotSupportShoutbar()) {
            LOG.i("puzzleMode.doesNotSupportBulletinArea() == true | returning empty item for " + puzzleMode);
            bulletinType = Empty;
        } else if (BubblesPreferences.isBubblesRunning()) {
            LOG.i("BubblesPreferences.isBubblesRunning(activity) == true | return empty item");
            bulletinType = Empty;
        } else {
            if (ShoutbarItemBridgeNoServer.shouldShow()) {
                LOG.d("ShoutbarItemBridge | NoServer.shouldShow() == true");
                // Bridge_WithServer is checked only after Bridge_NoServer's check passes. If that
                // one fails, WithServer is never chosen, whatever its own check would say.
                if (ShoutbarItemBridgeWithServer.shouldShow()) {
                    LOG.d("ShoutbarItemBridge | WithServer.shouldShow() == true | return Bridge_WithServer");
                    bulletinType = Bridge_WithServer;
                } else {
                    LOG.d("ShoutbarItemBridge | WithServer.shouldShow() == false | return Bridge_NoServer");
                    bulletinType = Bridge_NoServer;
                }
            } else if (ShoutbarItemDonate.shouldShow(activity)) {
                LOG.i("return ShoutbarItemDonate.");
                bulletinType = Donation;
            } else if(ShoutbarItemHelpHolder.shouldShow()) {
                LOG.i("return ShoutbarItemHelpHolder.");
                bulletinType = Help_Holder;
            } else if (ConstantsSpeedOMeter.canShowSpeedometer()) {
                bulletinType = Speedometer;
            } else {
                bulletinType = Empty;
            }
        }


        return bulletinType;
    }
}
