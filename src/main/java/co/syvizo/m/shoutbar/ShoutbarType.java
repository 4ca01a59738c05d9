/*
 * Enumerates the shoutbar hint cards, keeps a seen count and a last seen time for each one in its
 * own EnumBucket, and picks which card to show. get() runs a fixed order of checks: forced type,
 * puzzle mode support, running bubbles, the two bridge cards, the help holder, the speedometer,
 * and Empty as the last resort. getShoutbarItem() then turns the chosen constant into a concrete
 * item, most of them built from a Context. isBlocked() is a separate gate based on the round count
 * and installed packs, and get() does not consult it.
 */
package co.syvizo.m.shoutbar;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.application.buckets.EnumBucket;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.DevelopmentUtils;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.shoutbar.events.HelpReturnedEvent;
import co.syvizo.m.shoutbar.items.ShoutbarItem;
import co.syvizo.m.shoutbar.items.ShoutbarItemBase;
import co.syvizo.m.shoutbar.items.ShoutbarItemBridgeNoServer;
import co.syvizo.m.shoutbar.items.ShoutbarItemBridgeWithServer;
import co.syvizo.m.shoutbar.items.ShoutbarItemDevelop;
import co.syvizo.m.shoutbar.items.ShoutbarItemEmpty;
import co.syvizo.m.shoutbar.items.ShoutbarItemGetPack;
import co.syvizo.m.shoutbar.items.ShoutbarItemHelpHolder;
import co.syvizo.m.shoutbar.items.ShoutbarItemSpeedometer;

/**
 * Hint Cards like our small Shoutbars
 */
public enum ShoutbarType implements IntEnum
{

    Empty(40),
    Bridge_NoServer(10),
    Bridge_WithServer(12),
    Help_Holder(70),
    Speedometer(200),
    GetPack(50),
    Develop(60),
    ;

    /**
     * Logger shared by every constant; the markSeen() task and the getters log through it.
     */
    private static final LLog LOG = LLogImpl.getLogger(ShoutbarType.class, true);

    //////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // FORCE TEST
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////

    private static int forceBridgeShoutbar = 0;
    private static boolean didLog_FORCE_NO_SHOUTBAR = false;

    //////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // END OF FORCE TEST
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////

    private final int enumId;
    /**
     * One bucket per constant, keyed by EnumIdent.ShoutbarType and the constant. Its int slot
     * holds the seen count and its long slot holds the last seen time.
     */
    private final EnumBucket enumBucket;

    ShoutbarType(int enumId)
    {
        this.enumId = enumId;
        this.enumBucket = new EnumBucket(EnumIdent.ShoutbarType, this);
    }

    public int getEnumId()
    {
        return enumId;
    }

    /**
     * Develop and GetPack are always blocked and the types not listed never are. The two bridge
     * types depend on the round count and on installed packs, and both are read on the calling
     * thread.
     */
    public boolean isBlocked()
    {
        switch (this)
        {
            case Develop:
            case GetPack:
                return true;

            case Bridge_NoServer:
            case Bridge_WithServer:
                // Blocked until 30 rounds were played, afterwards only while no pack is installed
                boolean hasAtLeast30Rounds = RoundDao.countAll() >= 30l;

                // Example: 45 rounds with no pack installed gives false || true, so the bridge is
                // blocked; 45 rounds with a pack installed gives false || false, so it is not.
                return !hasAtLeast30Rounds || PackDao.hasNoPacksInstalled();

            default:
                return false;


        }
    }

    /**
     * Fire-and-forget: the count increment and the time stamp run on an AsyncTask background
     * thread, so a getSeenCount() right after this call may still return the old value.
     */
    public void markSeen()
    {
        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
                try
                {
                    LOG.i(name() + ".markSeen()");
                    enumBucket.incInt();
                    setSeenTime(System.currentTimeMillis());
                } catch (Exception e)
                {
                    // Any failure in the background work is caught and reported, so it neither
                    // crashes the worker nor surfaces to the caller.
                    ExceptionHandler.logAndSendException(e);
                }
                return null;
            }
        }.execute();

    }

    /**
     * Writes straight to the bucket on the caller's thread; markSeen() calls it with the current
     * wall-clock time in milliseconds.
     */
    public void setSeenTime(long time)
    {
        LOG.i(name()+".setSeenTime()");
        enumBucket.set(time);
    }

    public int getSeenCount()
    {
        int res = enumBucket.getInt();
        LOG.i("getSeenCount " + this.name());
        return res;
    }

    public long getLastSeenTime()
    {
        long res = enumBucket.getLong();
        LOG.i("getLastSeenTime " + this.name());
        return res;
    }

    /**
     * Every constant has its own case. Empty and Speedometer are built without the context, and
     * the default branch only catches a constant added without a case here.
     */
    public ShoutbarItem getShoutbarItem(Context initialContext)
    {
        DevelopmentUtils.randomWaitOnDevelop(2000, 20000);

        ShoutbarItemBase resultItem;

        switch (this)
        {
            case Develop:
                resultItem = new ShoutbarItemDevelop(initialContext);
                break;

            case GetPack:
                resultItem = new ShoutbarItemGetPack(initialContext);
                break;

            case Bridge_NoServer:
                resultItem = new ShoutbarItemBridgeNoServer(initialContext);
                break;

            case Bridge_WithServer:
                resultItem = new ShoutbarItemBridgeWithServer(initialContext);
                break;

            case Help_Holder:
                resultItem = new ShoutbarItemHelpHolder(initialContext);
                break;

            case Empty:
                resultItem = new ShoutbarItemEmpty();
                break;

            case Speedometer:
                resultItem = new ShoutbarItemSpeedometer();
                break;

            default:
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Missed case or weird call: " + this.name()));
                resultItem = new ShoutbarItemEmpty();
                break;
        }

        return resultItem;
    }

    /**
     * The checks run in priority order and the first match wins, so a puzzle mode without shoutbar
     * support or running bubbles always gives Empty, whatever the cards would say.
     */
    public static ShoutbarType get(PuzzleMode puzzleMode)
    {
        // tryGetForced() returns null, so this branch is never taken and the main section always
        // decides.
        ShoutbarType type = tryGetForced();
        if(type != null)
        {
            LOG.w("forcedType == " + type);
            ExceptionHandler.logAndSendException(new IllegalStateException("forcedType in production"));
            return type;
        }
        else
        {
            if(puzzleMode.doesNotSupportShoutbar())
            {
                LOG.i("puzzleMode.doesNotSupportShoutbar() == true | returning empty item for " + puzzleMode);
                return ShoutbarType.Empty;
            }

            if (BubblesPreferences.isBubblesRunning())
            {
                LOG.i("BubblesPreferences.isBubblesRunning(activity) == true | return empty item");
                return ShoutbarType.Empty;
            }

            //////////////////////////////////////////////////////////////////////////////////////////////////
            //
            // Main section
            //
            //////////////////////////////////////////////////////////////////////////////////////////////////

            if (ShoutbarItemBridgeNoServer.shouldShow())
            {
                LOG.d("ShoutbarItemBridge | NoServer.shouldShow() == true");
                // WithServer is only asked after NoServer agreed, so it can only upgrade a bridge
                // that would show anyway, never start one on its own.
                if (ShoutbarItemBridgeWithServer.shouldShow())
                {
                    LOG.d("ShoutbarItemBridge | WithServer.shouldShow() == true | return Bridge_WithServer");
                    return ShoutbarType.Bridge_WithServer;
                } else
                {
                    LOG.d("ShoutbarItemBridge | WithServer.shouldShow() == false | return Bridge_NoServer");
                    return ShoutbarType.Bridge_NoServer;
                }
            } else if (ShoutbarItemHelpHolder.shouldShow())
            {
                LOG.i("return Help_Holder");
                // Choosing the help holder also sends a HelpReturnedEvent, so each call to get()
                // that lands here sends one more event.
                new HelpReturnedEvent().send();
                return ShoutbarType.Help_Holder;
            } else if(ShoutbarItemSpeedometer.canShowSpeedometer())
            {
                LOG.i("return Speedometer.");
                return ShoutbarType.Speedometer;
            } else
            {
                // Empty is the fallback when no card qualifies.
                return ShoutbarType.Empty;
            }
        }

    }


    private static ShoutbarType tryGetForced()
    {
        return null;
    }
}
