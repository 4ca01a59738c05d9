/*
 * Test settings holding a set of suppressed warnings, serialized by Jackson through the annotated
 * field and carried in an Intent via IntentPackableHelper. Build one with create() and chained
 * disable calls, write it with putInto, and read it back on the receiving side with
 * tryExtractFrom.
 */
package co.syvizo.test.misc;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashSet;

public class TestConfig implements IntentPackable {

    @JsonProperty
    public HashSet<SuppressedWarnings> noWarnFor = new HashSet<>();

    public static TestConfig create() {
        return new TestConfig();
    }

    public boolean noWarnForPackDownloads() {
        return noWarnFor.contains(SuppressedWarnings.DuringPackDownload);
    }

    /**
     * Returns this so calls can be chained after create().
     */
    public TestConfig disablePackDownloadWarn() {
        this.noWarnFor.add(SuppressedWarnings.DuringPackDownload);
        return this;
    }

    // ################################################################################################
    // *** Intent Stuff ***
    // ################################################################################################

    public enum SuppressedWarnings {
        DuringPackDownload;
    }

    public static TestConfig tryExtractFrom(Intent intent) {
        // Delegates extraction to IntentPackableHelper inside an anonymous TolerantFactory.
        return new TolerantFactory<TestConfig>() {

            @Override
            public TestConfig tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, TestConfig.class);
            }

        }.tryExtractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }
}
