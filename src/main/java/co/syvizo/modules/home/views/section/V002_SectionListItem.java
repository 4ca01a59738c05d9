/*
 * A card for one section. A section with exactly one pack shows that pack's progress in the
 * header, with white title text, and hides the pack strip. Any other count resets the header
 * progress to 0 and fills the horizontal pack strip. Tapping the card opens a details screen
 * chosen from the section and its single pack; tapping the practice button or image opens practice
 * for the section. attachData before inflation only stores the section, which onFinishInflate then
 * binds.
 */
package co.syvizo.modules.home.views.section;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.database.model.Pack;
import co.syvizo.database.model.Section;
import co.syvizo.modules.ccc.intents.simple.Show_A02_SectionDetailsIntent;
import co.syvizo.modules.ccc.intents.simple.Show_A03_PackDetailsIntent;
import co.syvizo.modules.ccc.intents.simple.Show_A04_LegacyPackDetailsIntent;
import co.syvizo.modules.ccc.intents.simple.Show_A30_PracticeWith;
import co.syvizo.modules.support.ui.ViewGetterUtils;
import co.syvizo.modules.support.views.CircleImageView;

import java.util.List;

public class V002_SectionListItem extends CardView {

    private Section section;
    private Pack pack;
    private boolean inflateFinished = false;

    private V024_HorizontalPackView header;
    private V208_RecentPackList horizontalList;
    private TextView title;
    private CircleImageView image;
    private View practiceButton;
    private ImageView practiceImage;

    public V002_SectionListItem(Context context) {
        super(context);
    }

    public V002_SectionListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V002_SectionListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        header = (V024_HorizontalPackView) findViewById(R.id.v002_header);
        title = (TextView) findViewById(R.id.v002_title);
        image = (CircleImageView) findViewById(R.id.v002_icon);
        horizontalList = (V208_RecentPackList) findViewById(R.id.v002_horizontal_pack_list);
        practiceButton = ViewGetterUtils.findView(this, R.id.v002_practice, View.class);
        practiceImage  = ViewGetterUtils.findView(this, R.id.v002_practice_image, ImageView.class);
        // Tints the practice icon with the teal color resource.
        practiceImage.setColorFilter(getResources().getColor(R.color.teal_v4));

        setOnClickListener(startSectionDetails());
        practiceButton.setOnClickListener(startPractice());
        // Both the button and its image get the practice listener, so a tap on either starts
        // practice.
        practiceImage.setOnClickListener(startPractice());

        // Set before the replay below so attachData actually binds the views.
        inflateFinished = true;
        if (section != null) {
            attachData(section);
        }
    }

    private OnClickListener startSectionDetails() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailsIntent;

                // Legacy sections open the legacy details screen with the pack. Otherwise a set
                // pack (only set for one-pack sections) opens pack details, else section details
                // by id. For example, a non-legacy section with three packs that was never bound
                // with one pack has pack null and opens section details.
                if (section.isLegacySection()) {
                    detailsIntent = new Show_A04_LegacyPackDetailsIntent(pack, getContext());
                }
                else if (pack != null) {
                    detailsIntent = new Show_A03_PackDetailsIntent(pack, getContext());
                } else {
                    detailsIntent = new Show_A02_SectionDetailsIntent(section.getSectionId(), getContext());
                }
                // Started from the view's context, which the inflating screen supplies.
                getContext().startActivity(detailsIntent);
            }
        };
    }

    private OnClickListener startPractice() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Practice gets the whole section, whatever its pack count.
                Intent startPracticeWith = new Show_A30_PracticeWith(section, getContext());
                getContext().startActivity(startPracticeWith);
            }
        };
    }

    public void attachData(Section section) {
        this.section = section;

        // Before inflation only the field above is set; onFinishInflate calls this again.
        if (inflateFinished) {
            if (this.section != null) {
                title.setText(section.getTitle());
                List<Pack> packs = section.getPacks();

                // An empty pack list takes the else branch: progress 0 and an empty strip.
                if (packs.size() == 1) {
                    pack = packs.get(0);

                    header.setBackgroundColor(getResources().getColor(R.color.section_header_background));
                    // The header bar is filled according to the single pack's progress.
                    header.setProgress(pack.getProgress());
                    // White text stays readable on the header background color set just above.
                    title.setTextColor(getResources().getColor(R.color.white_v4));

                    image.attachData(section);
                    horizontalList.setVisibility(GONE);
                } else {
                    // The int overload gives 0 / 100 = 0, clearing any bar left from an earlier
                    // one-pack binding.
                    header.setProgress(0);

                    // Only this branch forces the icon visible; the one-pack branch leaves its
                    // visibility as it is.
                    image.setVisibility(VISIBLE);
                    image.attachData(section);

                    horizontalList.setVisibility(VISIBLE);
                    horizontalList.attachSection(section);
                }
            }
        }
    }

}
