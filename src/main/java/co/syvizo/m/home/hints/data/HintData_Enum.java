/*
 * Hint that displays the contents of one HintEnumMap entry. getPriority scans all entries, keeps
 * the one with the highest positive priority in currentDisplayEntry and returns that priority. The
 * click actions and createHintContent then act on that chosen entry. createHintContent builds a
 * scrollable vertical list titled with the entry's enum class name, with one row per enum value.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.data.HintDisplayableEnum;
import co.syvizo.m.home.data.HintDisplayableEnumAdvanced;
import co.syvizo.m.home.data.HintEnumMap;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.views.HintView_Enum;

public class HintData_Enum extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintData_Enum.class, true);

    /**
     * Chosen by calculateCurrentDisplayEntryAndPriority; it stays null until an entry with a
     * priority above 0 is found.
     */
    private HintEnumMap currentDisplayEntry;
    /**
     * Highest priority seen in the last scan; it is 0 when no entry scored above 0.
     */
    private int currentPriority;

    @Override
    public HintIdentifier getHintIdentifier() {
        return HintIdentifier.Enum;
    }

    @Override
    public Runnable getPrimaryClickAction() {

        // The entry is read when the Runnable runs, not when it is created, so it hides whichever
        // entry the latest getPriority call chose.
        return new Runnable() {
            @Override
            public void run() {
                // hide for one minute
                HintData_Enum.this.currentDisplayEntry.hideFor(60000L);
            }
        };
    }

    @Override
    public Runnable getSecondaryClickAction() {
        return new Runnable() {
            @Override
            public void run() {
                HintData_Enum.this.currentDisplayEntry.hideForever();
            }
        };
    }

    @Override
    public boolean isBlocked() {
        return true;
    }

    @Override
    public HintView_Enum doCreateHintView(Context context, ViewGroup viewGroup) {
        HintView_Enum hintView = (HintView_Enum) LayoutInflater.from(context)
                .inflate(R.layout.hint_view_enum, viewGroup, false);

        hintView.attachData(this);

        return hintView;
    }

    @Override
    public int getPriority() {
        // Recomputes on every call, so each priority query also re-chooses the entry to display.
        calculateCurrentDisplayEntryAndPriority();

        return currentPriority;
    }

    private void calculateCurrentDisplayEntryAndPriority() {

        this.currentPriority = 0;

        for (HintEnumMap entry : HintEnumMap.values()) {

            int additionalScore = entry.getPriority();
            // The comparison is strict, so an entry needs a priority above 0 to be chosen, and
            // ties keep the earlier entry; for example, priorities 0, 5, 5, 2 pick the second
            // entry with priority 5.
            if (this.currentPriority < additionalScore) {
                this.currentDisplayEntry = entry;
                this.currentPriority = additionalScore;
            }
        }

        if (currentDisplayEntry != null) {
            LOG.i("currentDisplayEntry == " + currentDisplayEntry);
            LOG.v("set during getPriority() eval, had prio: " + this.currentPriority);
        }
    }

    public View createHintContent(FrameLayout frameLayout) {
        Context context = frameLayout.getContext();

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayout);
        linearLayout.setBackgroundColor(frameLayout.getResources().getColor(R.color.teal_light_v4));

        // Chooses an entry lazily if getPriority has not been called yet.
        if (this.currentDisplayEntry == null) {
            this.calculateCurrentDisplayEntryAndPriority();
        }

        // If no entry qualifies, an error text is shown inside the list layout instead of the
        // scroll view.
        if (this.currentDisplayEntry == null) {
            LOG.e("This should not be possible, only if somebody request this data without asking for priority first");
            TextView textView = new TextView(context);
            textView.setText("Error, DATA is null");
            linearLayout.addView(textView);
            return linearLayout;

        } else {

            TextView titleView = new TextView(context);
            titleView.setBackgroundColor(frameLayout.getResources().getColor(R.color.teal_v4));
            titleView.setText(this.currentDisplayEntry.getDataEnumClass().getSimpleName());
            linearLayout.addView(titleView);


            for (HintDisplayableEnum item : this.currentDisplayEntry.getDataEnumValues()) {

                // Advanced values supply their own view, built against the list; other values fall
                // back to a plain TextView showing their string form.
                if (item instanceof HintDisplayableEnumAdvanced) {
                    HintDisplayableEnumAdvanced next = (HintDisplayableEnumAdvanced) item;
                    View advancedView = next.getSimpleDisplayAsView(linearLayout);
                    linearLayout.addView(advancedView);
                } else {
                    String simpleText = item.getSimpleDisplayAsString();
                    TextView textView = new TextView(context);
                    textView.setText(simpleText);
                    linearLayout.addView(textView);
                }
            }
        }
        

        // On success, the scroll view that wraps the list is returned.
        return scrollView;
    }
}
