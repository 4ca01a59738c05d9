/*
 * Carries a single practice id through an Intent. create builds a value and putInto writes it into
 * an intent. extractFrom reads it back through IntentPackableHelper, wrapped in an anonymous
 * Factory. The final id is the only state.
 */
package co.syvizo.m.practice.data;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Stores the practice id in an {@link Intent}
 */
public class PracticeIdValue implements IntentPackable {

    /**
     * =========================================== Instance  ===========================================
     */
    @JsonProperty
    public final int practiceId;

    /**
     * =========================================== Creation  ===========================================
     */

    public static PracticeIdValue create(int practiceId) {
        return new PracticeIdValue(practiceId);
    }

    public static PracticeIdValue extractFrom(Intent intent) {
        // The anonymous Factory only forwards to IntentPackableHelper, with this class as the
        // target type.
        return new Factory<PracticeIdValue>() {

            @Override
            public PracticeIdValue extractFrom(Intent intent) {
                return IntentPackableHelper.extractFrom(intent, PracticeIdValue.class);
            }
        }.extractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    /**
     * =========================================== Construction  ===========================================
     */

    private PracticeIdValue(int practiceId) {
        this.practiceId = practiceId;
    }

    /**
     * This private no-argument constructor sets the final field to 0. Reflective creation, such as
     * Jackson's, can use it and then fill the JsonProperty field.
     */
    @SuppressWarnings("unused")
    private PracticeIdValue() {
        practiceId = 0;
    }




    /**
     * =========================================== Helpers  ===========================================
     */

    @Override
    public String toString() {
        // Prints the class name with the id in brackets, for example PracticeIdValue[3].
        return this.getClass().getSimpleName() + "[" + practiceId + "]";
    }
}
