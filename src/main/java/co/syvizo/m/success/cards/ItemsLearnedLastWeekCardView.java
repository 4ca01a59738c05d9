/*
 * Card that shows one number of items learned. After inflation it finds its count TextView and
 * fills it from the stored last-week preference, or with a fixed sample value when drawn in the
 * layout editor. attachItemsLearned can later replace that number.
 */
package co.syvizo.m.success.cards;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class ItemsLearnedLastWeekCardView extends CardView {

    private static final LLog LOG = LLogImpl.getLogger(ItemsLearnedLastWeekCardView.class, true);

    private TextView text;

    public ItemsLearnedLastWeekCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ItemsLearnedLastWeekCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemsLearnedLastWeekCardView(Context context) {
        super(context);
    }

    /**
     * Call only after onFinishInflate has run, because text is looked up there and stays null
     * until then.
     */
    public void attachItemsLearned(long itemsLearnedCount) {
        text.setText(String.valueOf(itemsLearnedCount));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LOG.v("onFinishInflate");
        text = (TextView) findViewById(R.id.v400_item_learned_count);

        // 15 is only a preview value for edit mode. On a device it is replaced by the preference,
        // which falls back to 0 when unset.
        long learnedItems_lastWeek = 15;
        if(this.isInEditMode() == false) {
            learnedItems_lastWeek = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.LEARNED_TERMS_LAST_WEEK_COUNT, 0L);
        }
        text.setText(String.valueOf(learnedItems_lastWeek));
    }
}
