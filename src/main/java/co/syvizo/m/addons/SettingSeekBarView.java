/*
 * Implements one settings row as a LinearLayout made of a settings text, a header, an optional
 * description and a seek bar. onFinishInflate looks these children up once, and every setter then
 * forwards to one of them. Because the fields are only assigned in onFinishInflate, the setters
 * must not be called before inflation completes. The description starts hidden and appears only
 * once a positive resource id is supplied. A non-positive title id is reported rather than thrown.
 */
package co.syvizo.m.addons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

public class SettingSeekBarView extends LinearLayout {
    private static final LLog LOG = LLogImpl.getLogger(SettingSeekBarView.class, true);

    private TextView textSettings;
    private TextView headerText;
    private TextView descText;
    private SeekBar seekbar;

    public SettingSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SettingSeekBarView(Context context, AttributeSet set) {
        super(context, set);
    }

    public SettingSeekBarView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are resolved here and nowhere else, so a setter called on a view that was never
        // inflated would work on null fields.
        this.textSettings = ViewGetterUtils.findView(this, R.id.slider_item_settings_text, TextView.class);
        this.headerText = ViewGetterUtils.findView(this, R.id.slider_item_headerText, TextView.class);
        this.descText = ViewGetterUtils.findView(this, R.id.slider_item_descrText, TextView.class);
        this.seekbar = ViewGetterUtils.findView(this, R.id.slider_item_seekBar, SeekBar.class);

        // Hidden by default, so rows that never call setDescText show no empty description line.
        descText.setVisibility(View.GONE);
    }

    public void setDescText(int resId) {
        // Resource ids of zero or below mean no description, so setDescText(0) hides a description
        // shown earlier.
        if (resId <= 0) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setText(resId);
            descText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textSettings.setEnabled(enabled);
        headerText.setEnabled(enabled);
        seekbar.setEnabled(enabled);
    }

    public void setMaxProgress(int max) {
        seekbar.setMax(max);
    }

    public void setProgress(int progress) {
        seekbar.setProgress(progress);
    }

    public void setSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        this.seekbar.setOnSeekBarChangeListener(l);
    }

    public void setSeekbarTag(final Object tag) {
        seekbar.setTag(tag);
    }

    public void setSettingsText(final String text) {
        textSettings.setText(text);
    }

    public void setTitleText(int titleResId) {
        // A missing title is logged and sent as an exception but not thrown, so the row stays
        // usable with its header hidden.
        if (titleResId <= 0) {
            LOG.e("Title res ID must be provided");
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Missing title res id."));
            headerText.setVisibility(View.GONE);
        } else {
            headerText.setText(titleResId);
            headerText.setVisibility(View.VISIBLE);
        }
    }
}
