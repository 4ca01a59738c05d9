/*
 * Adapts a ButtonGroup to a list by returning each button as both the item and its row view, with
 * the position as id. convertView is ignored, so each row is the button itself and no views are
 * recycled.
 */
package co.syvizo.m.ui.buttons;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Shows the buttons of a ButtonGroup as list rows, one button a row.
 */
public class ButtonGroupAdapter extends BaseAdapter {

    private final ButtonGroup buttons;

    public ButtonGroupAdapter(ButtonGroup buttons) {
        this.buttons = buttons;
    }

    @Override
    public int getCount() {
        return buttons.size();
    }

    @Override
    public Object getItem(int position) {
        return buttons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buttons.get(position);
    }
}
