/*
 * Shows the sections and section groups of a chosen category that match the user's source and
 * target language, and lets the user pick among them during onboarding. On each resume it checks
 * that the host allows a refresh and that a language selection exists. It then clears the
 * container, filters the category items into sectionsElements, binds one row per element (reusing
 * cached rows by id) and updates the subtitle and flag. Tapping a node row toggles that node in
 * the shared selection holder's sectionElements list. Tapping a group row replaces that list with
 * the group and moves on to the next page.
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
import co.syvizo.database.model.SectionElement;
import co.syvizo.database.model.SectionGroup;
import co.syvizo.database.model.SectionNode;
import co.syvizo.database.model.VocabularyLanguage;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.onboarding.VocabularyDataController;
import co.syvizo.util.ColorizeHelper;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.Tracker;
import co.syvizo.view.CustomFragmentPagerAdapter;
import co.syvizo.view.InterceptingFragment;
import co.syvizo.view.ResourceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OnBoardingSectionGroupFragment extends InterceptingFragment {

    private static final LLog LOG = LLogImpl.getLogger(OnBoardingSectionGroupFragment.class);

    private ImageView imageViewSibtitleLanguage;
    private TextView textViewSubtitle;

    private LayoutInflater inflater;
    private ViewGroup linearLayoutContainer;
    private View feedbackButton;

    /**
     * Supplied through setSelectionHolder; a refresh reads its category and language pair, and the
     * click listeners change its sectionElements list in place, so other holders of the same
     * object see the user's choice.
     */
    protected VocabularyDataController.UserSelectionHolder selectionHolder;

    private OnBoardingImageGetterInterface imageInterface;

    private PorterDuffColorFilter porterColorFilterBackground;

    private CustomFragmentPagerAdapter.OnFragmentAction onFragmentAction;

    private View mainView;
    private View menuView;

    /**
     * Reset at the start of fillViewContainer and set by initViewItem whenever a non-group element
     * is bound; it decides whether the bottom menu is shown.
     */
    private boolean hasNodes;
    private ImageView imageViewContinue;
    private ImageView imageViewGoBack;

    /**
     * Cached added views. SparseArray is more memory optimized than a HashMap
     */
    private SparseArray<View> viewContainerCache = new SparseArray<View>();
    /**
     * Rebuilt on every refresh in the order of the category's items, holding only elements that
     * match the current language pair.
     */
    protected List<SectionElement> sectionsElements = new ArrayList<SectionElement>();

    /**
     * Stored as the row view's tag, so later refreshes can reuse the looked-up children and the
     * click listeners can reach the bound element from the view.
     */
    private static class ViewHolderSection {
        TextView textViewHeadline;
        ImageView imageViewSectionIcon;
        TextView textViewDescription;
        SectionElement sectionElement;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        // Kept because rows are inflated later, during refreshFragment, not only while the view is
        // created.
        this.inflater = inflater;
        mainView = inflater.inflate(R.layout.fragment_onboarding_goal, container, false);

        init(mainView);

        return mainView;
    }

    private void init(View mainView) {
        initView(mainView);
        initOnClickListener();
        initColorFilter();
    }

    private void initColorFilter() {
        this.porterColorFilterBackground = ResourceHelper.getColorFilter(getResources().getColor(R.color.brown_alpha_3f));
    }


    @Override
    public void onAttach(Activity activity) {

        // If the activity lacks either interface, the exception is only logged; a failure on the
        // second cast leaves onFragmentAction null, so canRefresh returns false and no list is
        // ever built.
        try {
            this.imageInterface = (OnBoardingImageGetterInterface) activity;
            this.onFragmentAction = (CustomFragmentPagerAdapter.OnFragmentAction) activity;
        } catch (ClassCastException e) {
            ExceptionHandler.logAndSendException(e);
        }

        super.onAttach(activity);
    }

    private void initView(View mainView) {
        this.linearLayoutContainer = (ViewGroup) mainView.findViewById(R.id.linearLayoutViewHolder);
        this.feedbackButton = mainView.findViewById(R.id.feedbackButton);

        this.imageViewSibtitleLanguage = (ImageView) mainView.findViewById(R.id.imageViewTargetLang);
        this.textViewSubtitle = (TextView) mainView.findViewById(R.id.textViewSubtitle);
        this.menuView = mainView.findViewById(R.id.slidingPanelBottom);
        this.imageViewGoBack = (ImageView) mainView.findViewById(R.id.imageViewGoBack);
        this.imageViewContinue = (ImageView) mainView.findViewById(R.id.imageViewContinue);
    }


    private void initOnClickListener() {
        imageViewGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOnBackClicked();
            }
        });

        imageViewContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOnContinueClicked();
            }
        });

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a feedback mail with a subject taken from a string resource.
                AbstractController abstractController = new AbstractController(UYBApplication.get());
                abstractController.sendFeedbackMail(getString(R.string.support_mail_title_vocabulary_goal_selection));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the whole list, so selection changes made elsewhere in the shared
        // holder show up on return.
        refreshFragment();
    }

    private boolean canRefresh() {
        if(this.onFragmentAction != null) {
            // The host decides whether this page may rebuild now; without a host callback the
            // answer is false.
            return onFragmentAction.canRefresh();
        }
        return false;
    }


    @Override
    public void refreshFragment() {

        // Both the selection holder and its language pair are needed, because filtering and the
        // subtitle read tarLang and srcLang.
        if(canRefresh() ) {
            if (selectionHolder != null && selectionHolder.languageSelectionHolder != null) {
                generateViewsForSectionGroups();
            } else {
                LOG.e("CAN NOT CREATE LANGUAGE DEPENDED SECTIONS LIST: LANGUAGE SELECTION IS NULL! WAIT...");
            }
        }
    }

    private void generateViewsForSectionGroups() {
        // The order matters: the container must be emptied before rows are re-added, and the list
        // must be filled before fillViewContainer iterates it; updateView runs last.
        prepareListAndViewContainer();
        createSectionList();
        fillViewContainer();
        updateView();
    }

    private void updateView() {
        VocabularyLanguage targetLanuage = this.selectionHolder.languageSelectionHolder.tarLang;
        VocabularyLanguage nativeLanuage = this.selectionHolder.languageSelectionHolder.srcLang;

        this.imageViewSibtitleLanguage.setImageDrawable(getLanguageFlag(targetLanuage));
        // The format string gets the target language name first, then the native one.
        this.textViewSubtitle.setText(UYBApplication.get().getString(R.string.onboarding_goal_subline, targetLanuage.getLanguage(), nativeLanuage.getLanguage()));
    }

    private void fillViewContainer() {
        LOG.d("Size of goals: "+ sectionsElements.size());
        Iterator<SectionElement> it = sectionsElements.iterator();
        this.hasNodes = false;
        while (it.hasNext()) {
            SectionElement elem = it.next();
            // Rows are cached by element id, so on a second refresh the element with, say, id 7
            // gets back the same View, which is re-bound and re-added instead of inflated again.
            viewContainerCache.put(elem.getId(), createSectionView(linearLayoutContainer, viewContainerCache.get(elem.getId()),elem));
        }

        // The bottom menu with back and continue is only useful for node rows, which allow
        // multi-select; with only group rows it stays hidden.
        if(!hasNodes) {
            this.menuView.setVisibility(View.GONE);
        } else {
            this.menuView.setVisibility(View.VISIBLE);
        }
    }

    private void prepareListAndViewContainer() {
        if(sectionsElements != null) {
            sectionsElements.clear();
        }
        // Detaching all rows here lets the cached views be added again; Android refuses addView
        // for a child that still has a parent.
        linearLayoutContainer.removeAllViews();
    }

    private View createSectionView(ViewGroup container, View convertView, SectionElement section) {
        if (convertView == null) {
            // The layout depends on the element type and is chosen only when the row is inflated;
            // a cached row keeps the layout it was first inflated with.
            convertView = inflater.inflate(section.isGroup() ? R.layout.list_item_onboarding_section : R.layout.list_item_onboarding_section_node, null);
        }

        ViewHolderSection sectionHolder = getOrCreateSectionHolder(convertView);
        initViewItem(sectionHolder, section ,convertView);

        // The tag marks the view as reusable for the next refresh and is what the group click
        // listener reads.
        convertView.setTag(sectionHolder);
        container.addView(convertView);

        return convertView;
    }

    private ViewHolderSection getOrCreateSectionHolder(View convertView) {

        ViewHolderSection section = null;
        // A view without a holder tag is freshly inflated, so its children are looked up once
        // here.
        if (!(convertView.getTag() instanceof ViewHolderSection)) {
            section = new ViewHolderSection();
            section.textViewHeadline = (TextView) convertView.findViewById(R.id.textViewSectionTitle);
            section.textViewDescription = (TextView) convertView.findViewById(R.id.textViewSectionDesc);
            section.imageViewSectionIcon = (ImageView) convertView.findViewById(R.id.imageViewSectionIcon);
        } else {
            // A reused view may still have a parent, so it is detached before createSectionView
            // adds it to the container.
            if(((ViewGroup)convertView.getParent()) != null) {
                ((ViewGroup) convertView.getParent()).removeView(convertView);
            }
            section = (ViewHolderSection) convertView.getTag();
        }
        return section;
    }

    private void initViewItem(ViewHolderSection sectionHolder, SectionElement section, View convertView) {
        sectionHolder.imageViewSectionIcon.setImageDrawable(getSectionIcon(section));
        sectionHolder.sectionElement = section;
        // Selection on both the element and the view follows the holder's selection list each time the list is built.
        boolean selected = selectionHolder.sectionElements.contains(section);
        sectionHolder.sectionElement.setSelected(selected);
        sectionHolder.textViewHeadline.setText(section.getTitle());
        sectionHolder.textViewDescription.setText(section.getDescription());

        if(!section.isGroup()) {
            // The node listener is set on the selectableContent child and reads the holder from
            // that child's parent, so selectableContent must sit directly under the tagged row
            // view.
            convertView.findViewById(R.id.selectableContent).setOnClickListener(this.onSelectNode);
            convertView.findViewById(R.id.selectableContent).setSelected(selected);
            determineSectionDesign(convertView.findViewById(R.id.selectableContent));
            hasNodes = true;
        } else {
            // A group row is clickable as a whole, and its listener reads the holder from the row
            // itself.
            convertView.setOnClickListener(this.onSelectGroup);
        }

    }

    protected void createSectionList() {

        // A plain section is kept when its own languages match. A group is kept when any of its
        // nodes matches: with nodes de→en and fr→en and a selection of de→en, the first node
        // matches and the loop stops early.
        for (SectionElement elem : this.selectionHolder.category.getItems()) {
            if(elem.isSection()) {
                SectionNode node = (SectionNode) elem;
                if (nodeHasSrcAndTarLanguage(node)) {
                    LOG.d("ADD section: " + node.getId());
                    this.sectionsElements.add(node);
                }
            } else if(elem.isGroup()){

                SectionGroup group = (SectionGroup) elem;
                boolean groupHasCorrectNode = false;

                for (SectionNode nodeInGroup : group.getAllNodes()) {
                    if(nodeHasSrcAndTarLanguage(nodeInGroup)) {
                        groupHasCorrectNode = true;
                        break;
                    }
                }

               if(groupHasCorrectNode) {
                    LOG.d("ADD group: " + elem.getId());
                    this.sectionsElements.add(elem);
                }

            }
        }

    }

    /**
     * True only when both the section's source id equals srcLang's id and its target id equals
     * tarLang's id; with src 3 and tar 5, a section 3→5 passes and a reversed section 5→3 fails.
     */
    protected boolean nodeHasSrcAndTarLanguage(SectionNode node) {

        boolean result = true;
        VocabularyLanguage targetLanuage = this.selectionHolder.languageSelectionHolder.tarLang;
        VocabularyLanguage nativeLanuage = this.selectionHolder.languageSelectionHolder.srcLang;

        boolean hasSourceLanguage =  node.getSection().getSourceLanguageId() == nativeLanuage.getId() ? true : false;
        boolean hasTargetLanguage = node.getSection().getTargetLanguageId() == targetLanuage.getId() ? true : false;

        return hasSourceLanguage && hasTargetLanguage ? result : false;
    }

    /**
     * Choosing a group discards any node selection and makes the group the only entry, so the
     * following continue check always finds a non-empty list.
     */
    private View.OnClickListener onSelectGroup = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolderSection group = (ViewHolderSection) v.getTag();
            List<SectionElement> listSections = selectionHolder.sectionElements;
            LOG.d("set : " + group.sectionElement.getTitle());
            listSections.clear();
            listSections.add(group.sectionElement);
            handleOnContinueClicked();
        }
    };

    private View.OnClickListener onSelectNode = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolderSection section = (ViewHolderSection) (((View)v.getParent()).getTag());
            // The view's selected flag and the element's flag are flipped separately; membership
            // in the shared list is decided by contains, not by either flag.
            v.setSelected(!v.isSelected());
            section.sectionElement.setSelected(!section.sectionElement.isSelected());

            List<SectionElement> listSections = selectionHolder.sectionElements;

            if(!listSections.contains(section.sectionElement)) {
                LOG.d("SELECTED : "+ section.sectionElement.getTitle());
                listSections.add(section.sectionElement);
            } else {
                LOG.d("UNSELECTED : " + section.sectionElement.getTitle());
                listSections.remove(section.sectionElement);
            }
            // Recolours the row so it matches its new selected state.
            determineSectionDesign(v);
        }
    };

    private void determineSectionDesign(View v) {

        View[] elements = new View[]{
                v.findViewById(R.id.imageViewSectionIcon),
                v.findViewById(R.id.imageViewLeft)
        };

        // The icon and left image are passed in so they are coloured along with the row.
        ColorizeHelper.getInstance().colorizeView(v, ColorizeHelper.VIEW_TYPE.SECTION_VIEW_ONBOARDING_NODE, elements);
    }

    private void handleOnContinueClicked() {
        // Continue only moves on when something is selected; otherwise it just logs, and the user
        // stays on this page.
        if(!this.selectionHolder.sectionElements.isEmpty()) {
            nextFragment();
        } else {
            LOG.e("NOTHING SELECTED!");
        }
    }

    private void nextFragment() {
        // Hands the whole selection holder to the host, which handles moving to the next page.
        if(onFragmentAction != null) {
            onFragmentAction.onSelect(selectionHolder);
        }
    }

    private void handleOnBackClicked() {
        // Asks the host to go back, passing null as the argument.
        onFragmentAction.onBack(null);
    }

    /**
     * ============================================================================================
     * Override
     * ============================================================================================
     */

    @Override
    public void onBackPressFromActivity() {
        super.onBackPressFromActivity();

        // Back is only forwarded when the host implements the pager callback.
        if (onFragmentAction != null) {
            handleOnBackClicked();
        }
    }


    /**
     * ============================================================================================
     * Getter / Setter
     * ============================================================================================
     */

    public BitmapDrawable getLanguageFlag(co.syvizo.database.model.VocabularyLanguage vocabularyLanguage) {
        // Images come from the host activity set in onAttach, so binding rows needs the fragment
        // to be attached.
        return this.imageInterface.getLanguageFlag(vocabularyLanguage);
    }

    public BitmapDrawable getSectionIcon(SectionElement section) {
        return this.imageInterface.getSectionIcon(section);
    }

    /**
     * Must be called before a refresh can build the list, since refreshFragment skips building
     * while this is null.
     */
    public void setSelectionHolder(VocabularyDataController.UserSelectionHolder selectionHolder) {
        this.selectionHolder = selectionHolder;
    }


    /**
     * ============================================================================================
     * Tracker
     * ============================================================================================
     */

    @Override
    public void onStart() {
        super.onStart();
        // Records the screen as the activity's simple class name, a slash, then this fragment's
        // simple class name.
        Tracker.getInstance().trackView(getActivity().getClass().getSimpleName() + "/" + getClass().getSimpleName(), getActivity());
    }
}
