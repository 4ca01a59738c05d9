/*
 * Declares how a test asks about pack content: whether given pack ids can be made present or
 * absent, which packs are available per author kind, and a listener for state changes. The nested
 * Impl stores the attached listener, answers false to both checks and returns null for
 * availability.
 */
package co.syvizo.m.application.test.tests.packs;

import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.getpacks.data.core.AuthorKind;

public interface ContentTestDataAdapter {

    interface Listener {
        void onStateChanged();
    }

    void attach(Listener listener);

    boolean canEnsurePresence(PackIdList packIds);
    boolean canEnsureAbsence(PackIdList packIds);

    PackIdList getAvailable(AuthorKind authorKind);


    class Impl implements ContentTestDataAdapter {
        private ContentTestDataAdapter.Listener listener;

        @Override
        public void attach(ContentTestDataAdapter.Listener listener) {
            this.listener = listener;
        }

        ContentTestDataAdapter backedByApplication() {
            return new ContentTestDataAdapter.Impl();
        }

        @Override
        public boolean canEnsurePresence(PackIdList packIds) {
            return false;
        }

        @Override
        public boolean canEnsureAbsence(PackIdList packIds) {
            return false;
        }

        @Override
        public PackIdList getAvailable(AuthorKind authorKind) {
            // Callers must handle null here.
            return null;
        }
    }
}
