package co.syvizo.test.tests.packs;

import co.syvizo.alg.PackIdList;
import co.syvizo.m.getpacks.data.core.AuthorKind;

/**
 * Content tests use this to check and change which packs are installed, and attach a Listener to
 * hear about state changes.
 */
public interface ContentTestDataAdapter {
    /**
     * Returns true if the provided pack ids are still installed
     */
    boolean canEnsurePresence(PackIdList packIdList);

    /**
     * Returns true if the provided pack ids are uninstalled
     */
    boolean canEnsureAbsence(PackIdList packIdList);

    /**
     * Returns all available Packs on server for given kind
     */
    PackIdList getAvailable(AuthorKind kind);

    void attach(Listener listener);

    /**
     * Notified when the pack state behind the adapter changes.
     */
    interface Listener {
        void onStateChanged();
    }

    class Impl implements ContentTestDataAdapter {
        private Listener listener;

        /**
         * Returns data adapter that represents the current state of the application
         */
        ContentTestDataAdapter backedByApplication() {
            // Each call builds a fresh Impl, so a listener attached to this instance does not
            // carry over.
            return new Impl();
        }

        @Override
        public void attach(Listener listener) {
            // Holds one listener only; a later call replaces the earlier one.
            this.listener = listener;

        }

        @Override
        public boolean canEnsurePresence(PackIdList idList) {
            return false;
        }

        @Override
        public boolean canEnsureAbsence(PackIdList idList) {
            return false;
        }

        @Override
        public PackIdList getAvailable(AuthorKind kind) {
            return null;
        }
    }
}
