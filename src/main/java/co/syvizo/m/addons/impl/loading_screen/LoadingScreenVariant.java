/*
 * Picks which loading-screen variant the app uses and keeps that choice as an int id in the
 * LOADING_SCREEN_ACTIVE_VARIANT preference. getVariant reads the stored id. When none is stored
 * (zero or below, -1 by default), it chooses the highest-weight variant the device supports, sends
 * a LoadingScreenVariantInitEvent and stores that id, so later calls map it back through fromId.
 * isEnabled compares each constant against the same stored id, and clearCurrentVariant writes -1
 * so the next getVariant chooses again.
 */
package co.syvizo.m.addons.impl.loading_screen;

import android.os.Build;

import co.syvizo.m.addons.impl.loading_screen.events.fabric.LoadingScreenVariantInitEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The possible variants of the loading screen.
 */
public enum LoadingScreenVariant {
    SHORTCUTS(1, 1),
    /**
     * Variant 2
     */
    @Deprecated PROCESS_MONITORING(2, 0),
    /**
     * Variant 3
     */
    ALIAS(3, 3),
    /**
     * Variant 4
     */
    COMPANION(4, 4);

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenVariant.class, true);
    private static final APP_PREFERENCE PREFERENCE = APP_PREFERENCE.LOADING_SCREEN_ACTIVE_VARIANT;

    /**
     * This id is what gets persisted, so changing a constant's id makes existing stored choices
     * map to another constant or fail in fromId.
     */
    private final int id;
    /**
     * Ranks the supported variants in getMostSupportedVariant, where the highest weight wins.
     */
    private final int weight;

    LoadingScreenVariant(int id, int weight) {
        this.id = id;
        this.weight = weight;
    }

    public int getId() {
        return id;
    }

    /**
     * PROCESS_MONITORING has no case, so it falls to default, which reports an
     * IllegalStateException and returns MISSED_CASE.
     */
    public String getNameAnalytics() {
        switch (this) {
            case SHORTCUTS:
                return "SHORT";
            case ALIAS:
                return "ALIAS";
            case COMPANION:
                return "COMPANION";
            default:
                ExceptionHandler.logAndSendException(new IllegalStateException("Missed case"));
                return "MISSED_CASE";
        }
    }

    public boolean isEnabled() {
        // Reads the preference on every call; after clearCurrentVariant the stored -1 matches no
        // id, so every constant reports false.
        boolean active = getCurrentVariantId() == getId();
        LOG.d(name() + " is enabled: " + active);
        return active;
    }

    private boolean isSupportedByDevice() {
        boolean supported;

        // Only PROCESS_MONITORING can be unsupported, and only on API level 21 (Lollipop) and up.
        if (equals(PROCESS_MONITORING) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // PROCESS_MONITORING is not supported on Lollipop and above
            supported = false;
        } else {
            supported = true;
        }

        LOG.d(name() + " is supported: " + supported);
        return supported;
    }

    public static void clearCurrentVariant() {
        ProxyPreferences.setPreferenceInt(PREFERENCE, -1);
    }

    static LoadingScreenVariant getVariant() {
        LOG.v("getVariant");
        int id = getCurrentVariantId();

        LoadingScreenVariant variant;
        if (id <= 0) {
            variant = getMostSupportedVariant();
            // Sent only when a variant is first chosen, and before updateCurrent writes the new
            // id.
            new LoadingScreenVariantInitEvent(variant).send();
            LOG.i("getVariant() - INIT getMostSupportedVariant() == " + variant);
            updateCurrent(variant);
        } else {
            // A positive stored id that matches no constant, such as 5, makes fromId throw
            // IllegalArgumentException.
            variant = fromId(id);
            LOG.i("getVariant() - fromId(" + id + ") == " + variant);
        }

        if (variant == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("variant == null, check above logic"));
            variant = getMostSupportedVariant();
        }

        return variant;
    }

    private static LoadingScreenVariant fromId(int id) {
        for (LoadingScreenVariant loadingScreenVariant : values()) {
            if (loadingScreenVariant.id == id) {
                return loadingScreenVariant;
            }
        }

        throw new IllegalArgumentException("No LoadingScreenVariants for id: " + id);
    }

    private static LoadingScreenVariant getMostSupportedVariant() {
        LOG.v("getMostSupportedVariant");
        List<LoadingScreenVariant> supportedVariant = new ArrayList<LoadingScreenVariant>();

        for (LoadingScreenVariant identifier : values()) {
            if (identifier.isSupportedByDevice()) {
                supportedVariant.add(identifier);
            }
        }

        // Sort ascending by weight, the last one is the most supported
        Collections.sort(supportedVariant, new WeightComparator());

        // SHORTCUTS, ALIAS and COMPANION are always supported, so the list is never empty. Sorted,
        // it ends with COMPANION(4) on every API level.
        LoadingScreenVariant mostSupportedVariant = supportedVariant.get(supportedVariant.size() - 1);
        LOG.i("Most supported variant is: " + mostSupportedVariant.name());
        return mostSupportedVariant;
    }

    private static void updateCurrent(LoadingScreenVariant variant) {
        ProxyPreferences.setPreferenceInt(PREFERENCE, variant.getId());
    }

    private static int getCurrentVariantId() {
        return ProxyPreferences.getPreferenceInteger(PREFERENCE, -1);
    }

    private static class WeightComparator implements Comparator<LoadingScreenVariant> {

        @Override
        public int compare(LoadingScreenVariant lhs, LoadingScreenVariant rhs) {
            // Weights range from 0 to 4, so the difference cannot overflow; a negative result puts
            // lhs first, which gives ascending order.
            return lhs.weight - rhs.weight;
        }
    }
}
