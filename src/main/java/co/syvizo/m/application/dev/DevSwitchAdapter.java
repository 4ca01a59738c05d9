/*
 * List adapter over a copy of the given switches, which the optional args can adjust for the
 * parent activity. Each row is freshly inflated from dev_switch_view and bound with attachData.
 */
package co.syvizo.m.application.dev;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import co.syvizo.R;
import co.syvizo.m.application.dev.misc.DevSwitchActivityArgs;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.Collection;

public class DevSwitchAdapter extends BaseAdapter {

    private static final LLog LOG = LLogImpl.getLogger(DevSwitchAdapter.class);

    private final ArrayList<DevSwitchCore> values;
    private final Activity parentActivity;

    public DevSwitchAdapter(Collection<DevSwitchCore> list, Activity parent, DevSwitchActivityArgs args) {
        // The copy lets args adjust the adapter's list without changing the caller's collection.
        values = new ArrayList<DevSwitchCore>(list);
        this.parentActivity = parent;
        if (args != null) {
            args.adjustAdapterData(values, parent);
        }
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated each time. Inflation finishes before
        // attachData is called, so the data binds immediately instead of being deferred.
        DevSwitchView row = (DevSwitchView) LayoutInflater.from(parent.getContext()).inflate(R.layout.dev_switch_view, parent, false);
        row.attachData(values.get(position), parentActivity);
        return row;
    }
}
