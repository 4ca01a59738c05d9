/*
 * Declares what a test screen needs from its backend: connecting with a Context, readiness and
 * execution flags, per-author-kind state, pack counts and errors, plus a listener for data
 * changes. Factory.createDummy supplies an implementation that answers from a Random. Its single
 * state string is shared by all author kinds.
 */
package co.syvizo.m.application.test.tests.tts;

import android.content.Context;

import co.syvizo.m.getpacks.data.core.AuthorKind;

import java.util.Random;

public interface TtsTestUiAdapter {

    interface Listener {
        void onDataChanged();
    }

    void connect(Context context);
    boolean isReady();
    void attachListener(Listener listener);

    String getState(AuthorKind kind);
    void executeTest(AuthorKind kind);
    boolean isExecuting();
    String tryGetError();

    int getPackCount(AuthorKind kind);

    class Factory {

        public static TtsTestUiAdapter createDummy() {
            return new TtsTestUiAdapter() {
                private Random random = new Random();
                private TtsTestUiAdapter.Listener listener;
                // Null until connect or executeTest runs; getState returns it whatever kind is
                // passed.
                private String state;

                private void dummyCallback() {
                    if (listener != null) {
                        listener.onDataChanged();
                    }
                }

                @Override
                public void connect(Context context) {
                    this.state = "connect called";
                }

                @Override
                public boolean isReady() {
                    // Drawn fresh on each call, so two consecutive checks can disagree.
                    return random.nextBoolean();
                }

                @Override
                public void attachListener(Listener listener) {
                    this.listener = listener;
                }

                @Override
                public String getState(AuthorKind kind) {
                    return state;
                }

                @Override
                public void executeTest(AuthorKind kind) {
                    // Half the time records an error, otherwise a success, each tagged with the
                    // current millisecond time and the kind, as in "success <millis> <kind>".
                    if (random.nextBoolean()) {
                        state = "error " + System.currentTimeMillis() + " " + kind;
                    }
                    else {
                        state = "success " + System.currentTimeMillis() + " " + kind;
                    }
                }

                @Override
                public boolean isExecuting() {
                    return random.nextBoolean();
                }

                @Override
                public String tryGetError() {
                    // Returns the current state about half the time and null otherwise, whether
                    // that state came from a success or an error.
                    return (random.nextBoolean()) ? this.state : null;
                }

                @Override
                public int getPackCount(AuthorKind kind) {
                    // Ranges from 0 to 499.
                    return random.nextInt(500);
                }
            };
        }


    }
}
