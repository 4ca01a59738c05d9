/*
 * Carries one flag saying whether a bulletin is hidden, and moves it in and out of an Android
 * Intent. Instances come only from visible() or hidden(). putInto hands the whole object to
 * IntentPackableHelper, and tryExtractFrom reads it back through an anonymous TolerantFactory that
 * asks the same helper for a BulletinConfig. The public flag is Jackson-annotated, and the empty
 * private constructor gives Jackson a way to instantiate the class.
 */
package co.syvizo.m.alg.misc;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BulletinConfig implements IntentPackable {

    private final static LLog LOG = LLogImpl.getLogger(BulletinConfig.class, true);

    // -------------------------------------------------------------------------------------------------------
    // Creator
    // -------------------------------------------------------------------------------------------------------

    public static BulletinConfig visible() {
        return new BulletinConfig(VISIBLE);
    }

    public static BulletinConfig hidden() {
        return new BulletinConfig(HIDDEN);
    }

    /**
     * These are values for a field named hideBulletin, so HIDDEN is true and VISIBLE is false;
     * PracticeProgressBarConfig and QuicklaunchConfig store isVisible instead, where the mapping
     * is the reverse.
     */
    private final static boolean HIDDEN = true;
    private final static boolean VISIBLE = false;

    // -------------------------------------------------------------------------------------------------------
    // Properties
    // -------------------------------------------------------------------------------------------------------

    @JsonProperty
    public boolean hideBulletin;


    // -------------------------------------------------------------------------------------------------------
    // Lifecycle. Init & Co
    // -------------------------------------------------------------------------------------------------------

    /**
     * Constructor needed for Jackson parsing. No use in our code
     */
    @SuppressWarnings("UnusedDeclaration")
    private BulletinConfig() { }

    /**
     * private constructor
     */
    private BulletinConfig(boolean doHideBulletin) {
        this.hideBulletin = doHideBulletin;
    }


    // -------------------------------------------------------------------------------------------------------
    // Kore Methods
    // -------------------------------------------------------------------------------------------------------

    public static BulletinConfig tryExtractFrom(Intent intent) {
        // The anonymous factory only supplies the class literal, so the helper knows which type to
        // rebuild from the intent; the outer static method then calls it at once.
        return new IntentPackable.TolerantFactory<BulletinConfig>(){
            @Override
            public BulletinConfig tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, BulletinConfig.class);
            }
        }.tryExtractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }


    // -------------------------------------------------------------------------------------------------------
    // Overwritten
    // -------------------------------------------------------------------------------------------------------

    @Override
    public String toString() {
        // Produces text such as "BulletinConfig| hideBulletin = true" for logs.
        return this.getClass().getSimpleName() + "| hideBulletin = " + hideBulletin;
    }
}
