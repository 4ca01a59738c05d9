/*
 * Array adapter whose rows are built once in the constructor, from the labels of the switches in
 * DevSwitches.ALL that report an asynchronous init, in that list's order. The state passed in is
 * only stored and handed back by getState.
 */
package co.syvizo.m.application.dev;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Lists the dev switches that initialise asynchronously, by label, for the start-up init screen.
 */
public class DevSwitchInitListAdapter extends ArrayAdapter<String>
{
    public enum MonitorState
    {
        InProgress,
        InitDone
    }

    private final MonitorState state;

    public DevSwitchInitListAdapter(Context context, MonitorState state)
    {
        super(context, android.R.layout.simple_list_item_1);
        this.state = state;
        for (DevSwitchCore devSwitch : DevSwitches.ALL)
        {
            if (devSwitch.hasAsyncInit())
            {
                add(devSwitch.getLabel());
            }
        }
    }

    public MonitorState getState()
    {
        return state;
    }
}
