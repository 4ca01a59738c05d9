/*
 * Callbacks for an item becoming learned or unlearned; CompoundListener forwards each callback to
 * three listeners built from a Context, in the order they were added.
 */
package co.syvizo.m.alg;

import android.content.Context;

import co.syvizo.m.checkpoints.CheckpointItemScheduler;
import co.syvizo.m.learnometer.goal.ItemLearnedListener;
import co.syvizo.m.notification.packrating.PackRatingPackProgressListener;

import java.util.ArrayList;
import java.util.List;

public interface ItemLearningStateChangedListener {
    void onItemLearned(VocabularyItem item);

    void onItemUnlearned(VocabularyItem item);

    final class CompoundListener implements ItemLearningStateChangedListener {
        private final List<ItemLearningStateChangedListener> listeners = new ArrayList<>();

        private CompoundListener() {
        }

        /**
         * Sole way to get an instance, since the constructor is private and the list is filled
         * only here: checkpoint scheduler first, then the learned-goal listener, then the
         * pack-rating listener.
         */
        public static CompoundListener create(Context context) {
            CompoundListener self = new CompoundListener();
            self.listeners.add(CheckpointItemScheduler.createListener(context));
            self.listeners.add(ItemLearnedListener.create());
            self.listeners.add(PackRatingPackProgressListener.create(context));
            return self;
        }

        @Override
        public void onItemLearned(VocabularyItem item) {
            // Listeners are called one after another, so an exception from one skips the ones
            // after it.
            for (ItemLearningStateChangedListener listener : listeners) {
                listener.onItemLearned(item);
            }
        }

        @Override
        public void onItemUnlearned(VocabularyItem item) {
            for (ItemLearningStateChangedListener listener : listeners) {
                listener.onItemUnlearned(item);
            }
        }
    }
}
