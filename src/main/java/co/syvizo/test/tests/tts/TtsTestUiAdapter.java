package co.syvizo.test.tests.tts;

import android.content.Context;

import co.syvizo.m.getpacks.data.core.AuthorKind;

import java.util.Random;

/**
 * Yields enough data to build UI for TTS test
 */
public interface TtsTestUiAdapter {

    /**
     * Returns true if TTS is ready and present
     */
    boolean isReady();

    /**
     * Returns true if TTS system is present and we are executing a test
     */
    boolean isExecuting();

    /**
     * For UI: Retrieve the pack count for given kind
     */
    int getPackCount(AuthorKind kind);

    /**
     * Executes the TTS test with provided kind
     */
    void executeTest(AuthorKind kind);

    /**
     * Attaches a listener that receives callbacks if data set changes
     */
    void attachListener(Listener listener);

    /**
     * Returns null if current TTS state has no error
     */
    String tryGetError();

    /**
     * Retrieves current backing state
     */
    String getState(AuthorKind kind);

    /**
     * Connects TTS system
     */
    void connect(Context context);

    /**
     * Called by the adapter when the data shown in the UI changes.
     */
    public interface Listener {
        void onDataChanged();
    }

    /**
     * Central place to access TtsTestUiAdapter consumers
     */
    class Factory {

        /**
         * Creates dummy that returns random values and random state
         */
        public static TtsTestUiAdapter createDummy() {
            // Each call returns a new dummy with its own state, listener and Random.
            return new TtsTestUiAdapter() {
                private String state;
                private Listener listener;
                private Random random = new Random();

                // Does nothing when no listener is attached.
                private void dummyCallback() {
                    if (listener != null) {
                        listener.onDataChanged();
                    }
                }

                @Override
                public void connect(Context context) {
                    // The state is a plain text label that getState and tryGetError hand back.
                    this.state = "connect called";
                }

                @Override
                public void executeTest(AuthorKind centralKind) {
                    // The outcome is a coin flip, and the state holds the outcome, the current
                    // time in milliseconds and the kind, as in "error <millis> <kind>".
                    if (random.nextBoolean()) {
                        this.state = "error " + System.currentTimeMillis() + " " + centralKind;
                    } else {
                        this.state = "success " + System.currentTimeMillis() + " " + centralKind;
                    }
                }

                @Override
                public String getState(AuthorKind kind) {
                    // Every kind gets the same state, because the kind argument is ignored.
                    return state;
                }

                @Override
                public void attachListener(Listener listener) {
                    this.listener = listener;
                }

                @Override
                public int getPackCount(AuthorKind kind) {
                    // Random count from 0 to 499 inclusive.
                    return random.nextInt(500);
                }

                @Override
                public boolean isExecuting() {
                    // Each call draws a new value, so consecutive calls may disagree.
                    return random.nextBoolean();
                }

                @Override
                public boolean isReady() {
                    // Drawn independently of isExecuting, so a dummy can report executing while
                    // not ready.
                    return random.nextBoolean();
                }

                @Override
                public String tryGetError() {
                    // Half the time returns the current state, which is null until connect or
                    // executeTest has been called.
                    return random.nextBoolean() ? state : null;
                }
            };
        }
    }
}
