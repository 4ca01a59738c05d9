/*
 * Speaker icon for a word list item that adds a custom active drawable state, so its drawable can
 * restyle while the item is active. The word list listener reports active changes, which are
 * stored in a lazily created map of state to flag. refreshDrawableState then makes Android call
 * onCreateDrawableState, which merges each enabled state into the array.
 */
package co.syvizo.modules.home.views;

import android.content.Context;
import android.util.AttributeSet;

import co.syvizo.R;
import co.syvizo.modules.home.views.wordlist.WordListItemStateListener;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.tts.view.TTSListSpeakerView;

import java.util.HashMap;
import java.util.Map;
import co.syvizo.m.application.log.LLogImpl;

public class TtsIconView extends TTSListSpeakerView implements WordListItemStateListener
{
    private static final LLog LOG = LLogImpl.getLogger(TtsIconView.class);

    /** Custom drawable state */
    public static final int[] STATE_ACTIVE = {R.attr.state_active};

    /**
     * Keyed by the int[] constants themselves; arrays hash by identity, so a lookup only matches
     * the same STATE_ACTIVE reference.
     */
    private Map<int[], Boolean> stateMap;

    public TtsIconView(Context context)
    {
        this(context, null, 0);
    }

    public TtsIconView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TtsIconView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace)
    {
        // One extra slot is reserved per custom state so mergeDrawableStates has room; with the
        // single active entry that is one slot, filled only while the flag is true.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + getStateMap().size());
        for (Map.Entry<int[], Boolean> stateEntry : getStateMap().entrySet())
        {
            if (stateEntry.getValue())
            {
                mergeDrawableStates(drawableState, stateEntry.getKey());
            }
        }
        return drawableState;
    }

    private Map<int[], Boolean> getStateMap()
    {
        // Created on first use, so the map is ready whenever drawable state is first requested,
        // even from the superclass constructor.
        if (stateMap == null)
        {
            stateMap = new HashMap<>();
            stateMap.put(STATE_ACTIVE, false);
        }
        return stateMap;
    }
    
    @Override
    public void onActiveStateChange(boolean activeState)
    {
        getStateMap().put(STATE_ACTIVE, activeState);
        refreshDrawableState();
    }

    @Override
    public void onAlreadySeenStateChange(boolean alreadySeenState)
    {
    }

    @Override
    public void onLearnedStateChange(boolean learnedState)
    {
    }
}
