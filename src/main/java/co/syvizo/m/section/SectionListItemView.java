/*
 * Shows one section as a clickable card and renders its data once the card has been inflated.
 * onFinishInflate finds the child views and installs listeners, then replays any section passed to
 * attachData earlier, because attachData only stores the section until the children exist.
 * attachData chooses between a single-pack layout, which keeps that pack and shows its progress,
 * and a multi-pack layout, which clears the pack and fills the horizontal pack list. The click
 * listeners read the section and pack fields when clicked, so they always act on the most recently
 * attached data.
 */
package co.syvizo.m.section;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.activities.QuizActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.home.activities.ItemsListActivity;
import co.syvizo.m.home.activities.MathPackDetailsActivity;
import co.syvizo.m.home.activities.PracticeChoiceActivity;
import co.syvizo.m.home.activities.SectionDetailsActivity;

import java.util.List;

public class SectionListItemView extends CardView {

    private static final LLog LOG = LLogImpl.getLogger(SectionListItemView.class);

    private RecentPackScrollView horizontalList;
    private TextView practiceButton;
    private TextView itemsButton;
    private SectionListItemPackProgressView header;
    private ImageView practiceImage;
    private ImageView itemsImage;
    /**
     * Last section given to attachData, kept even before inflation so it can be rendered later.
     */
    private Section section;
    /**
     * Set only when the section has exactly one pack, otherwise null, which decides where the
     * practice button leads.
     */
    private Pack pack;
    /**
     * Guards attachData, because the child view fields are still null until onFinishInflate has
     * looked them up.
     */
    private boolean inflateFinished = false;

    public SectionListItemView(Context context) {
        super(context);
    }

    public SectionListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views must be looked up before listeners are set on them and before any data is bound.
        initViewElements();
        setupActiveViewElements();
    }

    private void initViewElements() {
        header = (SectionListItemPackProgressView) findViewById(R.id.v002_header);
        horizontalList = (RecentPackScrollView) findViewById(R.id.v002_horizontal_pack_list);
        practiceButton = ViewGetterUtils.findView(this, R.id.v002_practice, TextView.class);
        practiceImage = ViewGetterUtils.findView(this, R.id.v002_practice_image, ImageView.class);
        itemsButton = ViewGetterUtils.findView(this, R.id.v002_items, TextView.class);
        itemsImage = ViewGetterUtils.findView(this, R.id.v002_items_image, ImageView.class);
    }

    private void setupActiveViewElements() {
        this.setOnClickListener(startSectionDetailsOnClick());
        this.setOnLongClickListener(startSectionDetailsOnLongClick());
        practiceButton.setOnClickListener(startPractice());
        practiceImage.setOnClickListener(startPractice());
        // The flag is raised before the replay below so that attachData's guard lets it render.
        inflateFinished = true;
        if (section != null) {
            attachData(section);
        }
    }

    private OnClickListener startSectionDetailsOnClick() {
        return new OnClickListener() {
            public void onClick(View v) {
                startSectionDetails();
            }
        };
    }

    private OnLongClickListener startSectionDetailsOnLongClick() {
        return new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startSectionDetails();
                // Returning true consumes the long press, so a regular click does not also open
                // the details screen.
                return true;
            }
        };
    }

    private void startSectionDetails() {
        // Math sections open the math pack details with the stored pack, other sections open the
        // generic details with the whole section, and a click with no section attached is only
        // reported.
        if (section != null && section.isMath()) {
            MathPackDetailsActivity.start(this.getContext(), pack);
        } else if (section != null) {
            SectionDetailsActivity.start(getContext(), section);
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }
    }

    private OnClickListener startPractice() {
        return new View.OnClickListener() {
            public void onClick(View v) {

                // A non-null pack means a single-pack section: math packs go to the quiz, others
                // to the practice choice for that pack. With several packs, or none, the whole
                // section goes to the practice choice.
                if (SectionListItemView.this.pack != null) {
                    if (SectionListItemView.this.pack.isMath()) {
                        QuizActivity.start(SectionListItemView.this.getContext(), SectionListItemView.this.pack);
                    } else {
                        PracticeChoiceActivity.start(v.getContext(), SectionListItemView.this.pack);
                    }
                } else {
                    PracticeChoiceActivity.start(v.getContext(), SectionListItemView.this.section);
                }
            }
        };
    }

    public void attachData(final Section section) {
        this.section = section;
        if (inflateFinished && this.section != null) {
            header.attach(section);

            // For example, a section with one pack takes the first branch and stores that pack,
            // while one with three packs clears pack and shows all three in the horizontal list.
            List<Pack> packs = section.getPacks();
            if (packs.size() == 1) {
                pack = packs.get(0);
                practiceImage.setImageResource(provideImageResourceFor(pack.isMath()));
                practiceButton.setText(provideTextResourceFor(pack.isMath()));
                // Header colours and pack progress are set only in the single-pack branch.
                header.setBackgroundColor(getResources().getColor(R.color.section_header_background));
                header.setProgress(pack.getProgress());
                header.setTextColor(getResources().getColor(R.color.white_v4));
                horizontalList.setVisibility(GONE);
                this.handleItemsButton(pack.isMath());
            } else {
                pack = null;
                // With several packs no single progress applies, so the header shows 0.
                header.setProgress(0);
                horizontalList.setVisibility(VISIBLE);
                horizontalList.attachSection(section);
                practiceImage.setImageResource(provideImageResourceFor(false));
                practiceButton.setText(provideTextResourceFor(false));
                this.handleItemsButton(false);
            }
        }
    }

    /**
     * True hides the items button and image. False shows them and sets new click listeners on
     * every call.
     */
    private void handleItemsButton(boolean isLegacy) {
        if (isLegacy) {
            itemsImage.setVisibility(GONE);
            itemsButton.setVisibility(GONE);
        } else {
            itemsImage.setVisibility(VISIBLE);
            itemsButton.setVisibility(VISIBLE);

            itemsButton.setOnClickListener(this.startItemsActivity());
            itemsImage.setOnClickListener(this.startItemsActivity());
        }
    }

    private OnClickListener startItemsActivity() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the section field at click time, so it opens whichever section was
                // attached last.
                ItemsListActivity.start(getContext(), SectionListItemView.this.section);
            }
        };
    }

    private int provideTextResourceFor(boolean isMathPack) {
        // Math packs get the legacy practice label, all others the regular one.
        return isMathPack ? R.string.s1197_practice_legacy : R.string.s580_practice;
    }

    private int provideImageResourceFor(boolean isMathPack) {
        // Both cases use the same play icon.
        return R.drawable.play_btn_24dp;
    }
}
