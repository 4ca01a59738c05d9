/*
 * Builds a medal list, grouped under one headline per medal type, and rebuilds it on every resume.
 * createMedalList clears the container and walks MedalType.values(); for each type that has a list
 * from MedalController, it inflates a header block, adds one row per medal followed by a two-line
 * divider, and appends the block. Medal rows are kept in viewCache by title, so later rebuilds
 * reuse the same View objects. onAttach takes the host activity as an AbstractActivity and as the
 * pager's action callback; a failed cast is only logged.
 */
package co.syvizo.view.vocabulary.statistics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.activity.AbstractActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.medals.MedalController;
import co.syvizo.medals.MedalType;
import co.syvizo.medals.implementation.IMedal;
import co.syvizo.util.PixelConverterUtil;
import co.syvizo.view.CustomFragmentPagerAdapter;
import co.syvizo.view.InterceptingFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class VocabularyStatisticsMedalsFragment extends InterceptingFragment {

    /**
     * Bundle key under which content is carried across fragment recreation.
     */
    private static final String KEY_CONTENT = "content";

    private AbstractActivity abstractActivity;
    private ViewGroup mainContainer;
    private LayoutInflater inflater;

    private CustomFragmentPagerAdapter.OnFragmentAction onFragmentAction;
    /**
     * Maps a medal title to the row view last built for it; medals that share a title share one
     * entry, and the later one overwrites the earlier.
     */
    private Map<String, View> viewCache = new HashMap<>();

    private String content;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // content is put into the bundle that onCreate later reads back.
        outState.putString(KEY_CONTENT, content);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bundle is null on first creation, so content is restored only for a recreated
        // fragment.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_CONTENT)) {
                content = savedInstanceState.getString(KEY_CONTENT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept in a field because header and row inflation happens later, from
        // onResume, outside this callback.
        this.inflater = LayoutInflater.from(getActivity());
        // Inflated with a null parent, so the layout root's params are not resolved against
        // container; the caller attaches the returned view.
        View mainView = inflater.inflate(R.layout.fragment_vocab_statistics_medals, null);
        initView(mainView);
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume lets medals earned while the fragment was hidden appear.
        createMedalList();
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            // Both casts share one try block, so if this first cast fails the second is skipped
            // and both fields stay null.
            abstractActivity = (AbstractActivity) activity;
            onFragmentAction = (CustomFragmentPagerAdapter.OnFragmentAction) activity;
        } catch (ClassCastException e) {
            ExceptionHandler.logAndSendException(e);
        }
        super.onAttach(activity);
    }

    private void initView(View mainView) {
        mainContainer = (ViewGroup) mainView.findViewById(R.id.reletiveLayoutMedalsContainer);
    }

    private void createMedalList() {
        // Clearing first makes repeated resumes replace the list instead of appending a second
        // copy.
        mainContainer.removeAllViews();
        MedalController mc = MedalController.getInstance();
        Map<MedalType, List<IMedal>> medalTypeMap = mc.getMedalsSortedByType();
        // Iterating the enum rather than the map fixes the section order to the enum's declaration
        // order and skips types that have no entry.
        for (MedalType medalType : MedalType.values()) {
            List<IMedal> list = medalTypeMap.get(medalType);
            if (list != null) {
                // The type's id is used as a string resource id for the section headline.
                String typeName = getString(medalType.getId());
                createMedalViewItems(typeName, list);
            }
        }
    }

    private void createMedalViewItems(String medalType, List<IMedal> list) {
        View medalContainerHead = inflater.inflate(R.layout.item_medal_container, null);
        ViewGroup medalContainerView = (ViewGroup) medalContainerHead.findViewById(R.id.medalContainerView);
        setMedalHeadInformation(medalContainerHead, medalType);
        fillMedalContainerWithItems(medalContainerView, list);
        mainContainer.addView(medalContainerHead);
    }

    private void setMedalHeadInformation(View medalContainerHead, String title) {
        TextView titleTV = (TextView) medalContainerHead.findViewById(R.id.medalHeadline);
        titleTV.setText(title);
    }

    private void fillMedalContainerWithItems(ViewGroup medalContainerView, List<IMedal> list) {
        for (IMedal medal : list) {
            // The cached view for this title, or null, is passed in to be reused or newly
            // inflated, and the returned view is stored back under the same title.
            viewCache.put(medal.getTitle(), createMedalView(medalContainerView, medal, viewCache.get(medal.getTitle())));
            // A divider follows every medal, including the last one in a section.
            addTwoLineDivider(medalContainerView);
        }
    }

    private void addTwoLineDivider(ViewGroup medalContainerView) {
        View deviderViewTopLine = new View(medalContainerView.getContext());
        View deviderViewBottomLine = new View(medalContainerView.getContext());

        int deviderColor = getResources().getColor(R.color.dark_brown_alpha_9f);
        // Margin in dp, converted with the vertical dpi because it is applied as top and bottom
        // margins.
        int margin = 10;
        DisplayMetrics displayMetrics = medalContainerView.getContext().getResources().getDisplayMetrics();

        // Two 1-pixel lines: the upper one has the top gap, and the lower one sits 1 px below it
        // and carries the bottom gap, so each pair reads as a double rule with equal space on both
        // sides.
        LinearLayout.LayoutParams lpTopLine = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lpTopLine.topMargin = PixelConverterUtil.dpToPx(margin, displayMetrics.ydpi);

        LinearLayout.LayoutParams lpBottomLine = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lpBottomLine.topMargin = 1;
        lpBottomLine.bottomMargin = PixelConverterUtil.dpToPx(margin, displayMetrics.ydpi);

        deviderViewTopLine.setBackgroundColor(deviderColor);
        deviderViewTopLine.setLayoutParams(lpTopLine);

        deviderViewBottomLine.setBackgroundColor(deviderColor);
        deviderViewBottomLine.setLayoutParams(lpBottomLine);

        medalContainerView.addView(deviderViewTopLine);
        medalContainerView.addView(deviderViewBottomLine);
    }

    private View createMedalView(ViewGroup container, final IMedal medal, View view) {
        View toCreateView = view;
        // view is null on the first build or for a title not yet cached.
        if (toCreateView == null) {
            toCreateView = inflater.inflate(R.layout.item_medal, null);
        }

        ViewHolder viewHolder = createOrGetHolder(toCreateView);
        fillMedalWithInformation(viewHolder, medal);
        // Only medals whose condition has occurred get a click handler that opens the detail
        // dialog.
        if (medal.hasConditionOccured()) {
            addOnClick(toCreateView, medal);
        }

        // A cached row can still be attached to the section container from the previous build, and
        // addView throws IllegalStateException for a child that already has a parent, so the row
        // is detached first.
        if (toCreateView.getParent() != null) {
            ((ViewGroup) toCreateView.getParent()).removeView(toCreateView);
        }

        container.addView(toCreateView);
        return toCreateView;
    }

    private void addOnClick(View toCreateView, final IMedal medal) {
        toCreateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog is built on abstractActivity, which is set only if the cast in
                // onAttach succeeded.
                Dialog medalDialog = new MedalDialogView(abstractActivity, medal);
                medalDialog.show();
            }

        });
    }

    private void fillMedalWithInformation(ViewHolder viewHolder, IMedal medal) {
        viewHolder.imageViewIcon.setImageDrawable(this.getResources().getDrawable(medal.getIconResourceId()));
        viewHolder.textViewTitle.setText(medal.getTitle());
    }

    private ViewHolder createOrGetHolder(View toCreateView) {

        ViewHolder holder = null;
        // If the view's tag already holds a ViewHolder, it is reused; otherwise the icon and title
        // views are looked up again.
        if (!(toCreateView.getTag() instanceof ViewHolder)) {
            holder = new ViewHolder();
            holder.imageViewIcon = (ImageView) toCreateView.findViewById(R.id.medalIcon);
            holder.textViewTitle = (TextView) toCreateView.findViewById(R.id.medalTitle);
        } else {
            holder = (ViewHolder) toCreateView.getTag();
        }

        return holder;

    }

    @Override
    public void onBackPressFromActivity() {
        super.onBackPressFromActivity();

        // onFragmentAction is null when the cast in onAttach failed.
        if (onFragmentAction != null) {
            onFragmentAction.onBack(null);
        }
    }


    /**
     * Holds the two child views of a medal row that fillMedalWithInformation writes to.
     */
    private class ViewHolder {
        ImageView imageViewIcon;
        TextView textViewTitle;
    }
}
