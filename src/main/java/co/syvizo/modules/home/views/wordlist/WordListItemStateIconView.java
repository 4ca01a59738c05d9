package co.syvizo.modules.home.views.wordlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.HashMap;
import java.util.Map;
import co.syvizo.m.application.log.LLogImpl;

/**
 * View which represents the state of a WordListItem view.
 * This view with a drawable as icon changes its drawable state when the states change.
 */
public class WordListItemStateIconView extends ImageView implements WordListItemStateListener {

    private static final LLog LOG = LLogImpl.getLogger(WordListItemStateIconView.class);
    public static final int[] STATE_ACTIVE = {R.attr.state_active};
    public static final int[] STATE_LEARNED = {R.attr.state_learned};

    /**
     * Keys are the constant arrays, which are compared by identity. Lookups must use STATE_ACTIVE
     * and STATE_LEARNED themselves.
     */
    private Map<int[], Boolean> stateMap;

    public WordListItemStateIconView(Context context) {
        super(context);
    }

    public WordListItemStateIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordListItemStateIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Merge the current state into our drawable state. Also calls merge for every attribute of this view if exists.
     * Method will be called, if refreshDrawableState() gets called.
     */
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot per tracked state leaves room to merge both states when both are true.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + getStateMap().size());

        for(Map.Entry<int[], Boolean> stateEntry : this.getStateMap().entrySet()) {
            if(stateEntry.getValue()) {
                mergeDrawableStates(drawableState, stateEntry.getKey());
            }
        }

        return drawableState;
    }

    /**
     * Both states start false until a listener call sets them.
     */
    private Map<int[], Boolean> getStateMap() {
        if(this.stateMap == null) {
            this.stateMap = new HashMap<>();

            this.stateMap.put(STATE_ACTIVE, false);
            this.stateMap.put(STATE_LEARNED, false);
        }

        return this.stateMap;
    }

    @Override
    public void onActiveStateChange(boolean active) {
        this.getStateMap().put(STATE_ACTIVE, active);
        refreshDrawableState();
    }

    @Override
    public void onAlreadySeenStateChange(boolean alreadySeen) {
        // INVISIBLE keeps the icon's space, so row layout does not shift between seen and unseen
        // items.
        this.setVisibility(alreadySeen ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onLearnedStateChange(boolean learned) {
        this.getStateMap().put(STATE_LEARNED, learned);
        refreshDrawableState();
    }
}
