/*
 * Preference row that shows a pack: its title as the header, a settings text supplied by the
 * caller and a round icon filled from the same Pack. Child views are found in onFinishInflate.
 * attachData writes all three, so it must run after inflation and with a non-null Pack.
 */
package co.syvizo.m.home.views.preferences.items;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.ui.CircleImageView;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;

public class V055_PackButtonItemView extends RelativeLayout {

    private static final LLog LOG = LLogImpl.getLogger(V055_PackButtonItemView.class);

    private TextView textSettings;
    private TextView headerText;
    private CircleImageView icon;

    public V055_PackButtonItemView(Context context) {
        super(context);
    }

    public V055_PackButtonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V055_PackButtonItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.textSettings = ViewGetterUtils.findView(this, R.id.v055_pack_button_item_item_settings_text, TextView.class);
        this.headerText =  ViewGetterUtils.findView(this, R.id.v055_pack_button_item_headerText, TextView.class);
        this.icon =        ViewGetterUtils.findView(this, R.id.v055_pack_button_item_icon, CircleImageView.class);

    }

    /**
     * Can be called again to rebind the row to another pack; each call overwrites the header, the
     * settings text and the icon.
     */
    public void attachData(Pack data, String settingsText) {
        headerText.setText(data.getTitle());
        textSettings.setText(settingsText);
        icon.attachData(data);
    }

}
