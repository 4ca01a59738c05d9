/*
 * Chooses, creates and caches the loading screen variant through a lazily built singleton. The
 * active variant's id lives in the LOADING_SCREEN_ACTIVE_VARIANT preference. getActiveVariant
 * loads it once, and when nothing is stored yet it picks the supported variant with the highest
 * weight, stores its id and logs the choice. Supported lists are built by instantiating every enum
 * value, keeping those whose isSupportedByDevice returns true, and sorting ascending by weight so
 * the best match is last. setActiveVariant only writes the preference, so reloadVariant is needed
 * before getActiveVariant returns the new choice.
 */
package co.syvizo.m.addons.impl.loading_screen.variant;

import android.content.Context;

import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadingScreenVariantFactory
{
    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenVariantFactory.class, true);
    /**
     * Variant ids start at 1, so -1 as the preference default never matches a variant and marks
     * the not-yet-chosen state.
     */
    private static final int NOT_INITIALIZED = -1;

    // ########################################
    // # Singleton
    // ########################################

    private static LoadingScreenVariantFactory instance;
    public static LoadingScreenVariantFactory getInstance(Context context)
    {
        // Created on the first call with the application context; later calls return the same
        // instance and ignore their context argument.
        if (instance == null)
            instance = new LoadingScreenVariantFactory(context.getApplicationContext());

        return instance;
    }


    // ########################################
    // # Variant
    // ########################################

    private Context context;
    private LoadingScreenVariantFactory(Context context)
    {
        this.context = context.getApplicationContext();
        // The database is initialised when the factory is built, so it is ready before the factory
        // creates any variant.
        DbSingleton.init(context);

    }

    /**
     * Cached variant; null until loadVariant runs, and cleared only by reloadVariant.
     */
    private LoadingScreenVariant variant;


    // ########################################
    // # Static methods
    // ########################################

    /**
     * @param loadingScreenVariants Supported variant you want to check
     * @return <code>true</code> if <code>loadingScreenVariants</code> is the active variant, <code>false</code> if not.
     */
    public static boolean isActive(LoadingScreenVariants loadingScreenVariants)
    {
        // Reads the preference directly, so it works without the singleton; with no stored id the
        // default -1 matches no variant and the result is false.
        return loadingScreenVariants.getId() == ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.LOADING_SCREEN_ACTIVE_VARIANT, NOT_INITIALIZED);
    }


    /**
     *
     * @return The active loadingScreenVariant. If none is set yet, the most supported one is chosen and stored.
     */
    public LoadingScreenVariant getActiveVariant()
    {
        if (variant == null)
        {
            loadVariant();
        }

        return variant;
    }

    /**
     * Reload the variant
     */
    public void reloadVariant()
    {
        variant = null;
        loadVariant();
    }

    private void loadVariant()
    {
        int activeId = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.LOADING_SCREEN_ACTIVE_VARIANT, NOT_INITIALIZED);

        // A stored id is mapped back through fromId, which throws for an id that no enum value
        // has.
        if (activeId != NOT_INITIALIZED)    this.variant = createVariantByIdentifier(context, LoadingScreenVariants.fromId(activeId));
        else
        {
            this.variant = initializeVariant();
            // The analytics init event is logged only on this first-choice path, not when a stored
            // variant is loaded.
            LoadingScreenEvent.get().logVariantInit(variant);
        }
    }

    private LoadingScreenVariant initializeVariant()
    {
        List<LoadingScreenVariant> supportedVariants = getSupportedVariants();

        if (supportedVariants.isEmpty())
            throw new IllegalStateException("No supported variant, this should not be possible!");

        // The list is sorted ascending by weight, so the last entry is the heaviest supported one;
        // with ALIAS unsupported, for example, the list is SHORTCUTS, PROCESS_MONITORING and the
        // default is PROCESS_MONITORING.
        LoadingScreenVariant defaultSetup = (supportedVariants.get(supportedVariants.size() - 1));

        // Persisting the id means later loads take the stored branch and skip this selection.
        setActiveVariant(defaultSetup.getIdentifier());

        LOG.v("Available variants for this device: " + supportedVariants.size());
        LOG.i("Choose loadingScreen variant " + defaultSetup.getIdentifier().name() + " for this device!");
        return defaultSetup;
    }

    public void setActiveVariant(LoadingScreenVariants loadingScreenVariant)
    {
        // Only the preference and the analytics state change; the cached variant stays the same
        // until reloadVariant is called.
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.LOADING_SCREEN_ACTIVE_VARIANT, loadingScreenVariant.getId());
        LoadingScreenEvent.get().setActiveVariant(loadingScreenVariant);
    }

    private static LoadingScreenVariant createVariantByIdentifier(Context context, LoadingScreenVariants loadingScreenVariants)
    {
        switch (loadingScreenVariants)
        {
            case SHORTCUTS:             return new LoadingScreenShortcutVariant(context);
            case PROCESS_MONITORING:    return new LoadingScreenProcessVariant(context);
            case ALIAS:                 return new LoadingScreenAliasVariant(context);
            // Each current enum value has a case; a value added without one fails here, with its
            // id in the message.
            default:                    throw new IllegalArgumentException("No LoadingScreenVariants for id: " + loadingScreenVariants.getId());
        }
    }

    public List<LoadingScreenVariant> getSupportedVariants()
    {
        List<LoadingScreenVariant> supportedVariants = new ArrayList<LoadingScreenVariant>();

        for (LoadingScreenVariants loadingScreenVariants : LoadingScreenVariants.values())
        {
            // A fresh instance is built for each value just to ask isSupportedByDevice, so every
            // call creates new variant objects.
            LoadingScreenVariant setup = createVariantByIdentifier(context, loadingScreenVariants);

            if (setup.isSupportedByDevice())
            {
                supportedVariants.add(setup);
                LOG.d("LoadingScreen variant " + setup.getIdentifier().name() + " is supported." );
            }
            else
            {
                LOG.v("LoadingScreen variant " + setup.getIdentifier().name() + " is NOT supported." );
            }
        }

        Collections.sort(supportedVariants, new LoadingScreenVariant.WeightComparator());

        LoadingScreenVariant bestMatch = supportedVariants.get(supportedVariants.size() - 1);
        LOG.i("Most supported variant is: " + bestMatch.getIdentifier().name());
        return supportedVariants;
    }

    public boolean hasUserForcedVariant()
    {
        // Any nonzero stored value counts as forced, while getUserForcedVariant accepts only
        // positive ids and returns null otherwise.
        return ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.LOADING_SCREEN_VARIANT_FORCED_BY_USER, 0) != 0;
    }

    public LoadingScreenVariant getUserForcedVariant()
    {
        int forcedVariantId = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.LOADING_SCREEN_VARIANT_FORCED_BY_USER, 0);
        if (forcedVariantId > 0)
        {
            LoadingScreenVariants forcedVariant = LoadingScreenVariants.fromId(forcedVariantId);
            return createVariantByIdentifier(context, forcedVariant);
        }

        return null;
    }

    public boolean isVariantUpToDate()
    {
        LoadingScreenVariant variant = getActiveVariant();
        // getActiveVariant may pick and store a variant if none is set, so this check can persist
        // a choice as a side effect.
        LoadingScreenVariant versionMostSupported = getMostSupportedVariant();

        // Compares enum identifiers, because the active instance and the freshly built one are
        // different objects.
        return versionMostSupported.getIdentifier().equals(variant.getIdentifier());
    }

    public LoadingScreenVariant getMostSupportedVariant()
    {
        List<LoadingScreenVariant> supportedVariants = getSupportedVariants();

        if (supportedVariants.isEmpty())
            throw new IllegalStateException("No supported variant, this should not be possible!");

        return supportedVariants.get(supportedVariants.size() - 1);
    }

    public static boolean isSupported(Context context, LoadingScreenVariants loadingScreenVariants)
    {
        LoadingScreenVariant loadingScreenVariant = createVariantByIdentifier(context, loadingScreenVariants);
        // Builds a throwaway instance only to run its device check.
        return loadingScreenVariant.isSupportedByDevice();
    }
}
