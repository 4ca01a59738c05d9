/*
 * Base for per-class log filters: a subclass constructor registers classes through the protected
 * methods, and callers later query isIncludeInLog and the level-adjustment methods with the class
 * that is logging. Two independent rules are kept: a membership rule that is either an inclusion
 * list or an exclusion list, never both, and a per-class minimum-level map. getForIdentifier turns
 * an identifier into a new concrete filter.
 */
package co.syvizo.modules.log.filters;

import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;

public abstract class LogFilter
{
    /**
     * Null until include is first called; exclude below works the same way, and at most one of the
     * two is ever non-null.
     */
    private HashSet<Class> include;
    private HashSet<Class> exclude;

    /**
     * Null until the first level limit is registered, so a filter that sets none keeps no map.
     */
    private HashMap<Class, Integer> aboveLevel;

    /**
     * Returns the identifier of this filter
     */
    public abstract LogFilterIdentifier getIdentifier();

    public static LogFilter getForIdentifier(LogFilterIdentifier identifier)
    {
        LogFilter filter;
        // Each call builds a fresh instance; a null identifier throws NullPointerException from
        // the enum switch, and any unlisted constant falls to the default.
        switch (identifier)
        {
            case None:
                filter = new LogFilterNone();
                break;

            case AnIntroduction:
                filter = new LogFilterAnIntroduction();
                break;

            case Default:
                filter = new LogFilterDefault();
                break;

            case ServerApi:
                filter = new LogFilterServerApi();
                break;

            case PuzzleFlow:
                filter = new LogFilterPuzzleFlow();
                break;

            case Bridge:
                filter = new LogFilterBridge();
                break;

            case Billing:
                filter = new LogFilterBilling();
                break;

            case Coins:
                filter = new LogFilterCoins();
                break;

            case PackSelection:
                filter = new LogFilterPacksSelection();
                break;

            case CustomChris:
                filter = new LogFilterCustomChris();
                break;

            case Advertisement:
                filter = new LogFilterAdvertisement();
                break;

            case V516:
                filter = new LogFilterV516();
                break;

            case Migration:
                filter = new LogFilterMigration();
                break;

            default:
                filter = new LogFilterNone();
        }

        return filter;
    }

    protected void include(Class clazz)
    {
        // Once exclude has run, any include call throws, so a subclass must keep to one mode.
        if(exclude != null)
        {
            throw new IllegalArgumentException("Filter is already in exclusion mode, do not combine the two modes");
        }

        if(include == null)
        {
            include = new HashSet<>();
        }

        include.add(clazz);

    }

    /**
     * DO NOT call again with the same value!
     */
    protected void limitToLogAboveAndIncluding(HashSet<Class> toLimit, int levelAbove)
    {
        // An empty set registers nothing and leaves the map null.
        for (Class clazz : toLimit)
        {
            this.limitToLogAboveAndIncluding(clazz, levelAbove);
        }
    }

    /**
     * DO NOT call a second time with different results, or a key will get cannibalized
     */
    protected void limitToLogAboveAndIncluding(Class clazz, int levelAbove)
    {
        if(this.aboveLevel == null)
        {
            this.aboveLevel = new HashMap<>();
        }

        // HashMap.put replaces the earlier level, so the last call wins: VERBOSE then DEBUG for
        // one class leaves DEBUG.
        if(aboveLevel.containsKey(clazz))
        {
            Log.v("LogFilter", "Duplicated key: " + clazz.getSimpleName());
        }
        this.aboveLevel.put(clazz, levelAbove);
    }

    public boolean hasLevelAdjustment(Class clazz)
    {
        if(aboveLevel == null)
        {
            return false;
        }

        return aboveLevel.containsKey(clazz);
    }

    /**
     * Returns 5 both without a map and for an unlisted class, so use hasLevelAdjustment to tell a
     * stored 5 from the fallback.
     */
    public int getLevelAdjustment(Class clazz)
    {
        if(aboveLevel == null)
        {
            return 5;
        }

        if(aboveLevel.containsKey(clazz))
        {
            return aboveLevel.get(clazz);
        }
        else
        {
            return 5;
        }
    }

    protected void exclude(Class clazz)
    {

        if(include != null)
        {
            throw new IllegalArgumentException("Filter is already in inclusion mode, do not combine the two modes");
        }

        if(exclude == null)
        {
            exclude = new HashSet<>();
        }

        exclude.add(clazz);
    }

    public boolean isIncludeInLog(Class clazz)
    {
        // With no list at all every class passes.
        if(this.include == null && this.exclude == null)
        {
            return true;
        }
        else if (this.include != null)
        {
            // In inclusion mode an unlisted class is dropped; the exclusion branch is reached only
            // when exclude is non-null.
            return include.contains(clazz);
        }
        else if (exclude.contains(clazz))
        {
            return false;
        }
        else
        {
            return true; // Default is included
        }
    }

}
