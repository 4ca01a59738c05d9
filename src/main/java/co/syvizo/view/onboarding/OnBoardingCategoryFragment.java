/*
 * Shows the onboarding subject list as one row per category, plus a built-in math row, and reports
 * the tapped category to the host activity. Categories arrive through sendMessage. generateList
 * then appends the math entry and posts one runnable per category, and each runnable reuses or
 * inflates a row keyed by category id. A second posted step fills the row in and fades it in. The
 * host activity must implement OnBoardingImageGetterInterface and OnFragmentAction, which supply
 * category icons, decide whether onResume may rebuild the list, and receive selections and back
 * presses.
 */
package co.syvizo.view.onboarding;

import android.app.Activity;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.controller.AbstractController;
import co.syvizo.m.getpacks.data.section.Category;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.onboarding.VocabularyDataController;
import co.syvizo.util.AnimationHelper;
import co.syvizo.util.BitmapCache;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.Tracker;
import co.syvizo.view.CustomFragmentPagerAdapter;
import co.syvizo.view.InterceptingFragment;
import co.syvizo.view.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class OnBoardingCategoryFragment extends InterceptingFragment {

    private static final LLog LOG = LLogImpl.getLogger(OnBoardingCategoryFragment.class);

    private LayoutInflater inflater;
    /**
     * Rows keyed by category id, so a rebuild puts back the existing row for each id instead of
     * inflating a new one; the math row uses key -1.
     */
    private SparseArray<View> viewContainerCache = new SparseArray<>();
    private ViewGroup linearLayoutContainer;
    private List<Category> categories = new ArrayList<>();
    /**
     * Set once rows have been posted and cleared by the first posted row runnable that runs; while
     * it is true, generateList does nothing.
     */
    private boolean isGeneratingList;
    private OnBoardingImageGetterInterface imageInterface;
    private CustomFragmentPagerAdapter.OnFragmentAction onFragmentAction;

    private PorterDuffColorFilter porterColorFilterBackground;
    private Category mathCategory;

    private String content;
    private View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept for inflating rows later, when categories arrive.
        this.inflater = inflater;

        this.mainView = inflater.inflate(R.layout.fragment_onboarding_subj, container, false);
        init(mainView);
        return mainView;
    }

    private void init(View mainView) {
        initView(mainView);
        initColorFilter();
    }

    private void initColorFilter() {
        this.porterColorFilterBackground = ResourceHelper.getColorFilter(getResources().getColor(R.color.brown_alpha_3f));
    }

    @Override
    public void onAttach(Activity activity) {

        // If either cast throws, the exception is only logged and onFragmentAction stays null, so
        // canRefresh returns false and selections and back presses are not forwarded;
        // imageInterface is set only if its own cast succeeded.
        try {
            this.imageInterface = (OnBoardingImageGetterInterface) activity;
            this.onFragmentAction = (CustomFragmentPagerAdapter.OnFragmentAction) activity;
        } catch (ClassCastException e) {
            ExceptionHandler.logAndSendException(e);
        }

        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFragment();
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        if (canRefresh()) {
            generateList();
        }
    }

    private boolean canRefresh() {
        return onFragmentAction != null ? onFragmentAction.canRefresh() : false;
    }

    private void initView(View mainView) {

        this.linearLayoutContainer = (ViewGroup) mainView.findViewById(R.id.linearLayoutViewHolderSubj);

        View feedbackButton = mainView.findViewById(R.id.feedbackButton);
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new controller on the application context and sends a feedback
                // mail titled for subject selection.
                AbstractController abstractController = new AbstractController(UYBApplication.get());
                abstractController.sendFeedbackMail(getString(R.string.support_mail_title_vocabulary_subject_selection));
            }
        });
    }

    private void generateList() {
        // The flag blocks a second pass while rows from an earlier pass are still queued; an empty
        // list only logs and waits for sendMessage to deliver categories.
        if (!isGeneratingList) {
            if (!categories.isEmpty()) {
                addMathToCategoryList();
                startViewCreation();
                // Each posted row runnable clears this flag again when it runs.
                isGeneratingList = true;
            } else {
                LOG.e("CAN NOT CREATE SUBJECT LIST: LIST IS EMPTY! WAIT...");
                isGeneratingList = false;
            }
        }
    }

    private void startViewCreation() {
        for (Category category : categories) {
            createSectionView(category);
        }
    }

    private void addMathToCategoryList() {
        // Math is appended after the delivered categories, so its row is posted last; reusing the
        // single math instance lets contains find it on later passes instead of adding a
        // duplicate.
        createMathCategory();
        if (!categories.contains(mathCategory)) {
            categories.add(mathCategory);
        }
    }

    private void createMathCategory() {
        if (mathCategory == null) {
            mathCategory = new Category(UYBApplication.get().getString(R.string.onboarding_math_tite),
                    UYBApplication.get().getString(R.string.onboarding_math_description));

            // negative id marks the built-in math category
            mathCategory.setId(-1);
        }
    }

    private void createSectionView(final Category category) {

        // Deferred to the container's message queue, so rows are attached in list order after the
        // current call returns.
        linearLayoutContainer.post(new Runnable() {

            @Override
            public void run() {
                LOG.i("Create View for category " + category.getTitle() + " with id : " + category.getId());
                LOG.i("View cache is " + (viewContainerCache == null ? "null" : "OK"));

                refreshViewCache();
                putToViewCache(category);
                isGeneratingList = false;
            }
        });
    }

    private void putToViewCache(Category category) {
        // Looks up the row stored for this id (null on the first pass), lets createSection reuse
        // or inflate it, and stores the result under the same id; for example, a second pass for
        // id 7 detaches the row made on the first pass and adds it again.
        viewContainerCache.put(category.getId(), createSection(linearLayoutContainer, viewContainerCache.get(category.getId()), category));
    }

    private void refreshViewCache() {
        if (viewContainerCache == null) {
            viewContainerCache = new SparseArray<>();
        }
    }

    private View createSection(ViewGroup container, View convertView, Category category) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_onboarding_section, null);
        }

        // Hidden and fully transparent until the posted fill-in step makes it visible and fades it
        // in.
        convertView.setVisibility(View.GONE);
        convertView.setAlpha(0f);
        ViewHolderCategory sectionHolder = initSectionHolder(convertView);

        initViewItem(sectionHolder, convertView, category);

        container.addView(convertView);
        return convertView;
    }

    private ViewHolderCategory initSectionHolder(View convertView) {
        ViewHolderCategory sectionHolder;
        // A row without a holder tag is newly inflated, so its child views are looked up once and
        // stored in the tag.
        if (!(convertView.getTag() instanceof ViewHolderCategory)) {
            sectionHolder = initViewHolderCategory(convertView);
            convertView.setTag(sectionHolder);
        } else {
            // cached view is still attached, detach it before adding it again
            ((ViewGroup) convertView.getParent()).removeView(convertView);
            sectionHolder = (ViewHolderCategory) convertView.getTag();
        }

        return sectionHolder;
    }

    private ViewHolderCategory initViewHolderCategory(View convertView) {
        ViewHolderCategory sectionHolder = new ViewHolderCategory();
        sectionHolder.textViewHeadline = (TextView) convertView.findViewById(R.id.textViewSectionTitle);
        sectionHolder.textViewDescription = (TextView) convertView.findViewById(R.id.textViewSectionDesc);
        sectionHolder.imageViewSectionIcon = (ImageView) convertView.findViewById(R.id.imageViewSectionIcon);

        return sectionHolder;
    }

    private void initViewItem(final ViewHolderCategory sectionHolder, final View convertView, final Category category) {
        // Stored before posting because onSelect reads the category back from this holder through
        // the row's tag.
        sectionHolder.categoryElement = category;

        // Text, icon and visibility are set in a later posted step, after the row has been added
        // to the container.
        convertView.post(new Runnable() {
            @Override
            public void run() {
                sectionHolder.textViewHeadline.setText(category.getTitle());
                sectionHolder.textViewDescription.setText(category.getDescription());
                sectionHolder.imageViewSectionIcon.setImageDrawable(findImageContainer(category));

                convertView.setVisibility(View.VISIBLE);
                AnimationHelper.fadeIn(convertView, 300);
            }
        });
        // Applied right away, not in the posted step; every row uses the same filter object.
        convertView.findViewById(R.id.categoryViewContent).getBackground()
                .setColorFilter(porterColorFilterBackground);
        convertView.setOnClickListener(onSelect);
    }

    private View.OnClickListener onSelect = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every row's tag holds its ViewHolderCategory, set in initSectionHolder, so this
            // gives the clicked row's category.
            ViewHolderCategory holder = (ViewHolderCategory) v.getTag();
            VocabularyDataController.UserSelectionHolder userSelection = new VocabularyDataController.UserSelectionHolder();
            userSelection.category = holder.categoryElement;

            if (onFragmentAction != null) {
                onFragmentAction.onSelect(userSelection);
            }
        }
    };

    private BitmapDrawable findImageContainer(Category category) {
        // Positive ids get their icon from the host activity; any other id, such as the math row's
        // -1, gets the math drawable from BitmapCache under the key math.default.
        return category.getId() > 0 ? getCategoryIcon(category) :
                BitmapCache.getInstance()
                        .findOrCreateBitmapByKeyWithReference("math.default", R.drawable.ob_category_math);
    }

    @Override
    public void sendMessage(Object object) {
        // Accepts only a non-empty list whose first element is a Category, and only while the view
        // exists. The list object itself is kept, so the math entry is later added to the caller's
        // list. Unlike onResume, this rebuild does not ask canRefresh.
        if (getView() != null && object instanceof List) {
            List<?> gernicList = (List<?>) object;
            if (!gernicList.isEmpty() && gernicList.get(0) instanceof Category) {
                categories = (List<Category>) gernicList;
                generateList();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen name is the host activity's simple class name, a slash and this fragment's,
        // such as HostActivity/OnBoardingCategoryFragment.
        Tracker.getInstance().trackView(getActivity().getClass().getSimpleName() + "/" + getClass().getSimpleName(), getActivity());
    }

    /**
     * Holds one row's child views and the category it shows; stored as the row view's tag.
     */
    private static class ViewHolderCategory {
        TextView textViewHeadline;
        ImageView imageViewSectionIcon;
        TextView textViewDescription;
        Category categoryElement;
    }

    public BitmapDrawable getCategoryIcon(Category category) {
        // Needs onAttach to have set imageInterface.
        return imageInterface.getCategoryIcon(category);
    }

    @Override
    public void onBackPressFromActivity() {
        super.onBackPressFromActivity();
        // Back is forwarded to the host with a null payload, since no category was chosen.
        if (onFragmentAction != null) {
            onFragmentAction.onBack(null);
        }
    }
}
