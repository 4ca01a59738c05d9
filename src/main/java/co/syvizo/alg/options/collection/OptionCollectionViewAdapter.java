/*
 * Turns the options of an OptionCollection into list row views, with each option building its own
 * view using the shared theme. autoAnswerNow answers a puzzle automatically according to a
 * developer switch: it marks chosen options as solved and passes each of them to its listener.
 */
package co.syvizo.alg.options.collection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.syvizo.a.dev.DevSwitches;
import co.syvizo.a.dev.switches.DevSwitchMilu;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.options.OptionInteraction;
import co.syvizo.alg.options.impl.UiOptionBase;
import co.syvizo.alg.options.view.OptionViewBase;
import co.syvizo.alg.theme.puzzleview.option.OptionTheme;

import java.util.Random;

/**
 * Represents list of options
 */
public class OptionCollectionViewAdapter extends ArrayAdapter<UiOptionBase> {

    private static final LLog LOG = LLogImpl.getLogger(OptionCollectionViewAdapter.class);

    private final OptionTheme optionTheme;

    public OptionCollectionViewAdapter(Context context, OptionCollection optionCollection, OptionTheme optionTheme) {
        // Resource id 0 because getView is overridden. ArrayAdapter keeps the collection's list
        // itself, so options attached later show up after notifyDataSetChanged.
        super(context, 0, optionCollection.getOptions());
        this.optionTheme = optionTheme;
    }

    @Override
    public OptionViewBase getView(int position, View convertView, ViewGroup parent) {
        UiOptionBase item = getItem(position);
        LOG.v("getView[" + item + "]");
        return item.createOptionView(convertView, parent, this.optionTheme);
    }

    public void autoAnswerNow() {
        DevSwitchMilu.AutoAnswerMode autoAnswerMode = DevSwitches.MILU.getAutoAnswerMode();

        // Bounds the retries to 20 passes, since Wrong never submits a correct option and Random
        // may not, so they would otherwise loop forever.
        int preventDeadlock = 0;
        while (preventDeadlock < 20) {

            preventDeadlock++;

            switch (autoAnswerMode) {

                case Wrong:
                case Correct:
                case Random:
                    for (int i = 0; i < getCount(); i++) {
                        UiOptionBase optionBase = getItem(i);

                        // Correct picks options whose isCorrect is true, Wrong picks the others,
                        // and Random flips a coin for each option, so several options may be
                        // selected in one pass.
                        boolean selectThis = optionBase.isCorrect;
                        switch (autoAnswerMode) {
                            case Wrong:
                                selectThis = !selectThis;
                                break;
                            case Random:
                                selectThis = new Random().nextBoolean();
                                break;
                        }

                        if (selectThis) {
                            LOG.w("autoAnswerNow - selecting " + optionBase);
                            OptionInteraction interaction = OptionInteraction.forSolved(OptionInteraction.Type.slidedRight);
                            // Modes flagged withExtraPuzzle report a left slide instead of a right
                            // slide.
                            if (autoAnswerMode.withExtraPuzzle) {
                                interaction = OptionInteraction.forSolved(OptionInteraction.Type.slidedLeft);
                            }
                            optionBase.setInteraction(interaction);
                            optionBase.getOptionInteractionListener().onInteraction(optionBase);
                            // Stops as soon as a correct option has been submitted; after a wrong
                            // one the search goes on to the next option.
                            if (optionBase.isCorrect) return;
                        }
                    }
                // Leaves only the switch, so the while loop starts another pass.
                break;

                case None:
                    LOG.e("autoAnswerNow should only be called if autoAnswerMode is enabled");
                    break;
            }

        }
    }

}
