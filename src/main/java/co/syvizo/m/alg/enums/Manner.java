/*
 * Names the kinds of puzzle content. Each kind has a string name and an int identifier, used for
 * lookup, Jackson serialization and packing into Android Intents. getFromInt and getFromString map
 * stored values back; unknown input is reported through ExceptionHandler and yields NOT_SET
 * instead of an exception. canMatchUserManner is mutable state on the single enum constant, so
 * setting it through one reference changes it for every holder of that constant until it is
 * cleared.
 */
package co.syvizo.m.alg.enums;

import android.content.Intent;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.misc.UybStringBuilder;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public enum Manner implements IntentPackable {

    NOT_SET("NOT_SET", 0, false),

    VOCABULARY("VOCABULARY", 1, false),

    MATH("MATH", 2, false),

    FLASHCARD("FLASHCARD", 3, false),

    KEYBOARD("KEYBOARD", 4, false),

    MIXED("MIXED", 5, false);


    private static final String IDENT_PROP = "identifier";
    private static final String MANNER_PROP = "manner";
    private static final String USER_MANNER_OPTIONAL_MATCH_FLAG = "canMatchUserManner";

    /**
     * Starts false for every constant and is switched by setCanAlsoMatchUserSetManner and
     * clearCanAlsoMatchUserSetManner; toString prints it only when it is true.
     */
    @JsonProperty(USER_MANNER_OPTIONAL_MATCH_FLAG)
    public boolean canMatchUserManner;

    @JsonProperty(MANNER_PROP)
    private final String manner;

    @JsonProperty(IDENT_PROP)
    private final int identifier;

    @JsonCreator
    Manner(@JsonProperty(MANNER_PROP) String manner, @JsonProperty(IDENT_PROP) int identifier,
           @JsonProperty(USER_MANNER_OPTIONAL_MATCH_FLAG) boolean canMatchUserManner) {
        this.manner = manner;
        this.identifier = identifier;
        this.canMatchUserManner = canMatchUserManner;
    }

    /**
     * Returns the constant itself so the flag can be set inline where a Manner is passed on.
     */
    public Manner setCanAlsoMatchUserSetManner() {
        this.canMatchUserManner = true;
        return this;
    }

    public void clearCanAlsoMatchUserSetManner() {
        this.canMatchUserManner = false;
    }

    public int getInt() {
        return identifier;
    }

    public String getName() {
        return manner;
    }

    public static Manner getFromInt(int identifier) {

        for (Manner mannerValue : Manner.values()) {
            if (mannerValue.identifier == identifier) {
                return mannerValue;
            }
        }

        ExceptionHandler.logAndSendException(new IllegalStateException("Invalid manner value: " + identifier));
        return Manner.NOT_SET;

    }

    /**
     * Compares ignoring case, so "math" and "MATH" both give MATH. Input matching no name,
     * including null, is reported and yields NOT_SET.
     */
    public static Manner getFromString(String input) {

        for (Manner mannerValue : Manner.values()) {
            if (mannerValue.manner.equalsIgnoreCase(input)) {
                return mannerValue;
            }
        }

        ExceptionHandler.logAndSendException(new IllegalStateException("Invalid manner value: " + input));
        return Manner.NOT_SET;
    }

    /**
     * Delegates through an IntentPackable.TolerantFactory to IntentPackableHelper, which reads the
     * Manner back from the Intent by its class.
     */
    public static Manner tryExtractFrom(Intent intent) {
        return new IntentPackable.TolerantFactory<Manner>() {
            @Override
            public Manner tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, Manner.class);
            }
        }.tryExtractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    @Override
    public String toString() {
        UybStringBuilder b = UybStringBuilder.autoNewlines();

        b.first("Manner");
        b.append(IDENT_PROP, identifier);
        b.append(MANNER_PROP, manner);

        if (canMatchUserManner) {
            b.append(USER_MANNER_OPTIONAL_MATCH_FLAG, true);
        }

        return b.toString();
    }
}
