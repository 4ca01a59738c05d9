/*
 * Shows vocabulary courses as a tree of category rows, each holding rows for single nodes and for
 * groups that expand to list their nodes, and lets the user toggle which sections are selected.
 * The host activity supplies the categories and both languages through the setters, and must
 * implement the three interfaces cast in onAttach. Only elements whose node target and source
 * language ids match the chosen pair get a row. Rows are built once per view, on a refresh that is
 * allowed and finds categories, and each row's holder sits in a view tag so the shared click
 * listeners can find their element. Each node tap flips the element through the section controller
 * and toggles it in both lists of UserChangeSelection, which the save button hands to the host, or
 * it ends the activity when nothing changed.
 */
package co.syvizo.view.vocabulary.courses;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.activity.VocabularyPracticeActivity;
import co.syvizo.controller.AbstractController;
import co.syvizo.controller.SectionSelectionController;
import co.syvizo.controller.SectionSelectionImp;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.database.dao.VocabularySectionDao;
import co.syvizo.m.getpacks.data.section.Category;
import co.syvizo.database.model.SectionElement;
import co.syvizo.database.model.SectionGroup;
import co.syvizo.database.model.SectionNode;
import co.syvizo.database.model.VocabularyLanguage;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.util.ColorizeHelper;
import co.syvizo.util.CourseImageHelper;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.view.CustomFragmentPagerAdapter;
import co.syvizo.view.InterceptingFragment;
import co.syvizo.view.SlidingPanel;
import co.syvizo.view.onboarding.OnBoardingImageGetterInterface;
import co.syvizo.view.onboarding.OnBoardingLanguagesFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides refreshFragment, onBackPressFromActivity and closeSliders from InterceptingFragment,
 * and each override calls the superclass version first.
 */
public class VocabularyCourseSelectionFragment extends InterceptingFragment {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyCourseSelectionFragment.class);

    /**
     * Suffixes added to an element id to form progressCache keys, so a node and a group that share
     * an id keep separate entries: id 7 gives "7_node" or "7_group".
     */
    private static final String NODE_CACHE_EXTENSION = "_node";
    private static final String GROUP_CACHE_EXTENSION = "_group";

    /**
     * Both must be set before the list is built, because the language filters read their ids. An
     * id of zero or less on either one makes every category fail the check.
     */
    private VocabularyLanguage targetLang, nativeLang;

    /**
     * Taken from the host activity in onAttach. While it is null, canRefresh returns false, the
     * language button and back forwarding do nothing, and saving with pending changes does
     * nothing.
     */
    private CustomFragmentPagerAdapter.OnFragmentAction onFragmentAction;
    private CustomFragmentPagerAdapter.OnActivityControlleAction activityControlleAction;
    /**
     * Supplies the flag and section icons through the image getters near the end of this class.
     */
    private OnBoardingImageGetterInterface imageInterface;

    private View mainView;

    /**
     * Holds one row per shown category; clearAndRemoveViewCache empties it before each build.
     */
    private ViewGroup container;

    private ImageView imageViewLanguageFlag;

    private LinearLayout linearLayoutSave;
    private LinearLayout linearLayoutLang;
    private LinearLayout linearLayoutPractice;

    private SlidingPanel slidingTopBar, slidingPanelMain;

    /**
     * Also used as the message view that handleEmptyCategoryList adds when no category produced a
     * row.
     */
    private TextView textViewLoading;

    /**
     * Built in initDialogs from the activity. nothingSelectedDialog appears when saving with an
     * empty active list.
     */
    private AlertDialog noChangesDialog, nothingSelectedDialog;

    /**
     * False means the category list still has to be built; true once generateList has run for the
     * current view.
     */
    private boolean firstInit;

    private View feedbackButton;

    private UserChangeSelection changeSelection = new UserChangeSelection();

    private LayoutInflater inflater;

    /**
     * Created in onAttach before the interface casts, so it exists even when a cast fails. It
     * records selections and reports each node's knowledge index.
     */
    private SectionSelectionController sectionSelectionController;

    /**
     * Set by the host through setCategories. A null or empty list keeps refreshFragment from
     * building anything.
     */
    protected List<Category> categories = new ArrayList<>();

    /**
     * Category rows, top-level node rows, top-level group rows and nodes inside groups are each
     * cached by their own id in their own array. Ids from different kinds therefore never
     * overwrite each other.
     */
    private SparseArray<View> viewCategoryCache = new SparseArray<>();
    private SparseArray<View> viewContainerCache = new SparseArray<>();
    private SparseArray<View> viewGroupCache = new SparseArray<>();
    private SparseArray<View> viewSectionCache = new SparseArray<>();

    /**
     * Maps createKey keys to the progress percentage last shown for that element.
     * determineSectionDesign unboxes the value it reads here, so an element's entry must be stored
     * before its row is colored.
     */
    private Map<String, Integer> progressCache = new HashMap<>();

    public static class UserChangeSelection {
        /**
         * Holds elements tapped an odd number of times since the list was built; a second tap on
         * the same element removes it again.
         */
        private List<SectionElement> changeList = new ArrayList<>();
        /**
         * Seeded with the selected elements of each category that passes the language check, then
         * toggled on every node tap, so it follows the elements currently chosen.
         */
        private List<SectionElement> activeList = new ArrayList<>();

        /**
         * Returns the field itself, so the receiver of onTouch works on the same live list.
         */
        public List<SectionElement> getChangeList() {
            return changeList;
        }

        public List<SectionElement> getActiveList() {
            return activeList;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept because rows are inflated later, during refresh. firstInit is
        // cleared because the container in the new view starts empty and must be filled again.
        this.inflater = inflater;
        this.firstInit = false;
        this.mainView = inflater.inflate(R.layout.fragment_vocabulary_course_selection, container, false);

        this.init(this.mainView);

        return this.mainView;
    }

    /**
     * initOnClickListener attaches listeners to the views found by initView, so initView has to
     * run first.
     */
    private void init(View mainView) {
        this.initView(mainView);
        this.initColorFilter();
        this.initDialogs();
        this.initOnClickListener();
    }

    private void initColorFilter() {}

    @Override
    public void onAttach(Activity activity) {
        // The casts run in order and stop at the first ClassCastException, which leaves that field
        // and every later one null. The exception is only reported, and attaching goes on.
        try {
            sectionSelectionController = new SectionSelectionImp(activity);
            this.activityControlleAction = (CustomFragmentPagerAdapter.OnActivityControlleAction) activity;
            this.onFragmentAction = (CustomFragmentPagerAdapter.OnFragmentAction) activity;
            this.imageInterface = (OnBoardingImageGetterInterface) activity;
        }
        catch (ClassCastException e) {
            ExceptionHandler.logAndSendException(e);
        }

        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume tries to build the list; after a successful build, only the flag image is
        // updated.
        this.refreshFragment();
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();

        // Both conditions are evaluated again in the else branch, but only to log them.
        if (canRefresh() && !invalidCategories()) {
            startCategoryList();
        }
        else {
            LOG.w("Cant start because of:");
            LOG.w("CanRefresh is " + canRefresh());
            LOG.w("invalidCategories " + invalidCategories());
        }
    }

    /**
     * Treats a null list the same as an empty one.
     */
    private boolean invalidCategories() {
        return this.categories == null || this.categories.isEmpty();
    }

    private void startCategoryList() {
        if (!this.categories.isEmpty()) {
            // Recreated only if missing, so an existing selection survives refreshes.
            if (this.changeSelection == null)
                this.changeSelection = new UserChangeSelection();

            this.initScreenElements();
        }
        else {
            LOG.w("LIST IS EMPTY! STOP GENERATION.");
            this.textViewLoading.setText(this.getString(R.string.no_category_found));
            this.textViewLoading.setVisibility(View.VISIBLE);
        }
    }

    protected boolean canRefresh() {
        // Without the host's OnFragmentAction the fragment never refreshes.
        return onFragmentAction != null ? onFragmentAction.canRefresh() : false;
    }

    private void initView(View mainView) {
        this.container = (ViewGroup) mainView.findViewById(R.id.linearLayoutViewHolder);

        this.linearLayoutSave = (LinearLayout) mainView.findViewById(R.id.linearLayoutSave);
        this.linearLayoutLang = (LinearLayout) mainView.findViewById(R.id.linearLayoutLang);
        this.linearLayoutPractice = (LinearLayout) mainView.findViewById(R.id.linearLayoutPractice);

        this.imageViewLanguageFlag = (ImageView) mainView.findViewById(R.id.imageViewLanguage);

        this.textViewLoading = (TextView) mainView.findViewById(R.id.textViewLoading);

        this.slidingTopBar = (SlidingPanel) mainView.findViewById(R.id.slidingTopBar);
        this.slidingPanelMain = (SlidingPanel) mainView.findViewById(R.id.slidingPanelMain);

        this.feedbackButton = mainView.findViewById(R.id.feedbackButton);
    }

    private void initOnClickListener() {
        this.linearLayoutSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VocabularyCourseSelectionFragment.this.checkBeforeSave();
            }
        });

        this.linearLayoutLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves on to the language chooser screen through the host, if one is attached.
                if (VocabularyCourseSelectionFragment.this.onFragmentAction != null) {
                    VocabularyCourseSelectionFragment.this.onFragmentAction.onContinue(OnBoardingLanguagesFragment.class);
                }
            }
        });

        this.linearLayoutPractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityControlleAction != null) {
                    activityControlleAction.onStartActivity(VocabularyPracticeActivity.class);
                }
            }
        });


        this.feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a controller on the application context and passes it this screen's
                // support mail title string.
                AbstractController abstractController = new AbstractController(UYBApplication.get());
                abstractController.sendFeedbackMail(getString(R.string.support_mail_title_vocabulary_course_selection));
            }
        });
    }

    /**
     * Saving with nothing active first asks through nothingSelectedDialog. That dialog's OK button
     * still calls saveChanges, so the user can confirm an empty selection.
     */
    private void checkBeforeSave() {
        if (this.changeSelection.activeList.size() < 1)
            this.nothingSelectedDialog.show();
        else
            this.saveChanges();
    }

    /**
     * With pending changes, the whole UserChangeSelection goes to the host through onTouch; with
     * none, the activity just finishes. Example: selecting and then deselecting one node leaves
     * changeList empty, so save finishes the activity.
     */
    private void saveChanges() {
        if (!this.changeSelection.changeList.isEmpty()) {
            if (this.onFragmentAction != null)
                this.onFragmentAction.onTouch(this.changeSelection);
        }
        else {
            if (this.getActivity() != null)
                this.getActivity().finish();
        }
    }

    /**
     * Both builders take getActivity(), which is set because onCreateView runs after onAttach.
     */
    private void initDialogs() {
        AlertDialog.Builder noChangesDialogBuilder = new AlertDialog.Builder(getActivity());
        noChangesDialogBuilder.setMessage(this.getString(R.string.dialog_message_save_changes_question));
        noChangesDialogBuilder.setTitle(this.getString(R.string.dialog_title_changes_not_saved));
        noChangesDialogBuilder.setIcon(R.drawable.ic_launcher);
        // The save button of this dialog runs the same check as the screen's save button.
        noChangesDialogBuilder.setPositiveButton(this.getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VocabularyCourseSelectionFragment.this.checkBeforeSave();
            }
        });
        noChangesDialogBuilder.setNeutralButton(this.getString(R.string.do_not_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Leaving without saving finishes the activity only when DaoManager reports
                // vocabulary content on the device. Otherwise the user is sent to the
                // nothing-selected prompt.
                boolean vocabDataOnDevice = DaoManager.isVocabularyContentDownloaded();

                if (vocabDataOnDevice) {
                    VocabularyCourseSelectionFragment.this.getActivity().finish();
                }
                else {
                    VocabularyCourseSelectionFragment.this.nothingSelectedDialog.show();
                }

            }
        });
        noChangesDialogBuilder.setNegativeButton(this.getString(android.R.string.cancel), null);

        this.noChangesDialog = noChangesDialogBuilder.create();

        AlertDialog.Builder nothingSelectedDialogBuilder = new AlertDialog.Builder(getActivity());
        nothingSelectedDialogBuilder.setMessage(this.getString(R.string.dialog_message_nothing_selected_force_selection));
        nothingSelectedDialogBuilder.setTitle(this.getString(R.string.dialog_title_no_section_selected));
        nothingSelectedDialogBuilder.setIcon(R.drawable.ic_launcher);
        // The cancel label sits on the positive button with no listener, so it only dismisses. OK
        // is the neutral button, and it goes on to saveChanges.
        nothingSelectedDialogBuilder.setPositiveButton(this.getString(android.R.string.cancel), null);
        nothingSelectedDialogBuilder.setNeutralButton(this.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VocabularyCourseSelectionFragment.this.saveChanges();
            }
        });
        this.nothingSelectedDialog = nothingSelectedDialogBuilder.create();
    }

    /**
     * Drops all cached rows and progress values and detaches every row, so the next generateList
     * inflates everything again. clearCache, used in onDestroy, keeps progressCache and the
     * container's children.
     */
    private void clearAndRemoveViewCache() {
        this.viewCategoryCache.clear();
        this.viewContainerCache.clear();
        this.viewGroupCache.clear();
        this.viewSectionCache.clear();

        this.progressCache.clear();

        this.container.removeAllViews();
    }

    @Override
    public void onBackPressFromActivity() {
        super.onBackPressFromActivity();
        if (this.onFragmentAction != null)
            this.onFragmentAction.onBack(null);
    }


    private void addCategoryToView(Category category) {
        // The contains check keeps an element listed once even when a rebuild or another category
        // reports it again.
        for (SectionElement element : category.getSelectedElements()) {
            if (!this.changeSelection.activeList.contains(element))
                this.changeSelection.activeList.add(element);
        }

        // After clearAndRemoveViewCache, this lookup finds a view only if the same category id
        // comes up twice in one build.
        View toAddView = this.createCategoryItem(
                this.container,
                this.viewCategoryCache.get(category.getId()),
                category);
        this.viewCategoryCache.put(category.getId(), toAddView);
    }

    /**
     * The row is always appended to the given container. A reused view was first detached by
     * getOrCreateCategoryViewHolder, because a view that already has a parent cannot be added
     * again.
     */
    private View createCategoryItem(ViewGroup container, View convertView, Category category) {
        View toConvertView = this.inflateOrGetView(convertView);

        ViewHolder holder = this.getOrCreateCategoryViewHolder(toConvertView);
        this.fillCategoryView(holder, category);
        this.fillSectionViewHolder(holder, category);

        // The stored holder marks the view as set up, and getOrCreateCategoryViewHolder looks for
        // it when the view is reused.
        toConvertView.setTag(holder);

        container.addView(toConvertView);
        return toConvertView;
    }

    private boolean categoryHasValidLanguages(Category category) {
        boolean hasTargetAndNativLang = false;

        // Both language ids must be positive. If either is zero or less, the error is logged and
        // the category is left out.
        if (targetLang.getId() > 0 && nativeLang.getId() > 0) {
            hasTargetAndNativLang = this.hasTargetAndNativLang(category);
        }
        else {
            LOG.e("CAN'T CHECK LANGUAGES! BOTH HAS A ZERO ID!");
        }

        return hasTargetAndNativLang;
    }

    private boolean hasTargetAndNativLang(Category category) {
        boolean hasValidNode;

        // Returns true at the first node of the category whose language pair matches. A category
        // with no nodes, or no matching node, yields false.
        for (SectionNode node : category.getAllNodes()) {
            if (this.nodeHasValidLanguages(node)) {
                hasValidNode = true;
                return hasValidNode;
            }
        }
        hasValidNode = false;
        return hasValidNode;
    }

    /**
     * Matches by id only: the node's target must equal targetLang and its source must equal
     * nativeLang. Example: with target 3 and native 1, a node with target 3 and source 1 matches,
     * but one with target 1 and source 3 does not.
     */
    private boolean nodeHasValidLanguages(SectionNode node) {
        return node.getTargetLanguageId() == targetLang.getId()
                && node.getSourceLanguageId() == nativeLang.getId();
    }

    /**
     * A group counts when at least one of its nodes matches; an empty group never does.
     */
    private boolean groupHasValidLanguages(SectionGroup group) {
        boolean groupHasValidLang = false;

        for (SectionNode node : group.getNodes()) {
            if (nodeHasValidLanguages(node)) {
                groupHasValidLang = true;
                break;
            }
        }

        return groupHasValidLang;
    }

    private void fillCategoryView(ViewHolder holder, Category category) {
        holder.textViewHeadline.setText(category.getTitle());
        holder.textViewDescription.setText(category.getDescription());
    }

    private void fillSectionViewHolder(ViewHolder holder, Category category) {
        // Elements that fail the language filter get no row, so a category can show its header
        // above an empty section area.
        for (SectionElement elem : category.getSectionElements()) {
            if (this.hasValidLanguages(elem)) {
                this.addNodesToView(elem, holder, category);
            }
        }
    }

    /**
     * Inflated without a parent, because createCategoryItem adds the view to the container itself.
     */
    private View inflateOrGetView(View convertView) {
        return convertView == null
                ? this.inflater.inflate(R.layout.list_item_vocab_category, null)
                : convertView;
    }

    private boolean hasValidLanguages(SectionElement elem) {
        // && binds tighter than ||, so this reads as a node with matching languages or a group
        // with a matching node. Each cast runs only after its own kind check has passed.
        return (elem.isSection()
                && this.nodeHasValidLanguages((SectionNode) elem)
                || (elem.isGroup()
                && this.groupHasValidLanguages((SectionGroup) elem)));
    }

    private void addNodesToView(SectionElement elem, ViewHolder holder, Category category) {
        // Top-level groups and top-level nodes use separate caches, so a group and a node with the
        // same id never pick up each other's view. Passing null for the group and its content
        // marks the row as top-level.
        SparseArray<View> cache = elem.isGroup() ? this.viewGroupCache : this.viewContainerCache;
        View toAddView = this.createSection(
                holder.sectionGroupContainer,
                cache.get(elem.getId()),
                elem,
                null,
                null, category);
        cache.put(elem.getId(), toAddView);
    }

    private ViewHolder getOrCreateCategoryViewHolder(View toConvertView) {
        ViewHolder holder;

        // A view without a ViewHolder tag is new and gets a holder. A tagged view is reused and is
        // first detached from the category container so that createCategoryItem can append it
        // again.
        if (!(toConvertView.getTag() instanceof ViewHolder)) {
            holder = this.createCategoryHolder(toConvertView);
        }
        else {
            this.container.removeView(toConvertView);
            holder = (ViewHolder) toConvertView.getTag();
        }
        return holder;
    }

    private ViewHolder createCategoryHolder(View toConvertView) {
        ViewHolder holder = new ViewHolder();

        holder.sectionGroupContainer = (ViewGroup) toConvertView.findViewById(R.id.linearLayoutSectionContainer);
        holder.textViewHeadline = (TextView) toConvertView.findViewById(R.id.textViewCatTitle);
        holder.textViewDescription = (TextView) toConvertView.findViewById(R.id.textViewCatDiscription);
        return holder;
    }

    /**
     * Serves both top-level elements and nodes inside a group; groupOfSection and
     * sectionGroupContent are null for top-level elements. A freshly inflated view is added to the
     * given container here, while a reused one stays where it is.
     */
    private View createSection(
            ViewGroup container, View convertView, SectionElement section,
            SectionGroup groupOfSection, View sectionGroupContent, Category category) {
        boolean viewWasNull = false;

        if (convertView == null) {
            viewWasNull = true;
            convertView = this.inflater.inflate(R.layout.list_item_vocab_section, null);
        }

        ViewHolderSection sectionHolder = this.getOrCreateSectionViewHolder(convertView, groupOfSection);


        String key = this.createKey(section);

        // fillHolderInformation resets hasWords to false before fillSectionContent runs, so a node
        // sets it from its own data and a group always sees false.
        this.fillHolderInformation(sectionHolder, section, groupOfSection, sectionGroupContent);
        this.fillSectionContent(section, sectionHolder);

        // Reads the progress that fillSectionContent just stored under this key.
        this.determineSectionDesign(sectionHolder.sectionContent,
                this.progressCache.get(key),
                section.isSection(),
                sectionHolder.hasWords);

        // Group rows build their node rows after their own coloring, so selectNodeViewIfSelected
        // can replace the group's look when a node is selected.
        if (section instanceof SectionGroup) {
            this.handleNodesInGroup(key, section, sectionHolder, category);
        }

        // The select and word-list listeners look for this holder in the tag of the clicked view's
        // parent. They do nothing when it is not a ViewHolderSection.
        sectionHolder.sectionContent.setTag(sectionHolder);

        if (viewWasNull) {
            container.addView(convertView);
        }

        return convertView;
    }

    protected void handleNodesInGroup(String key, SectionElement section, ViewHolderSection sectionHolder, Category category) {
        // Collapses the dropdown arrow state first, then builds a row for each matching node of
        // the group.
        this.resetSelection(sectionHolder);

        SectionGroup group = (SectionGroup) section;
        this.addNodeViewsToGroup(key, group, sectionHolder, category);
    }

    private void resetSelection(ViewHolderSection sectionHolder) {
        final ImageView expand = (ImageView) sectionHolder.sectionContent.findViewById(R.id.imageViewDroppDown);

        // Posting defers the change to a later pass of the UI thread instead of applying it during
        // this build.
        expand.post(new Runnable() {
            @Override
            public void run() {
                expand.setSelected(false);
            }
        });
    }

    private String createKey(SectionElement section) {
        // Example: a group with id 12 gives "12_group" and a node with id 12 gives "12_node".
        // These match the keys written by fillGroupContent and fillNodeContent.
        return section.getId() + (section.isGroup() ? GROUP_CACHE_EXTENSION : NODE_CACHE_EXTENSION);
    }

    private void fillHolderInformation(
            ViewHolderSection sectionHolder,
            SectionElement section,
            SectionGroup groupOfSection,
            View sectionGroupContent) {
        sectionHolder.sectionElement = section;
        sectionHolder.sectionGroupContent = sectionGroupContent;
        sectionHolder.sectionGroupElement = groupOfSection;
        // Cleared on every fill, so a reused holder never keeps a previous element's value.
        sectionHolder.hasWords = false;
    }

    private ViewHolderSection getOrCreateSectionViewHolder(View convertView, SectionGroup givenGroup) {
        ViewHolderSection sectionHolder;

        if (!(convertView.getTag() instanceof ViewHolderSection)) {
            sectionHolder = this.createViewHolder(convertView, givenGroup);
        }
        else {

            this.container.removeView(convertView);
            sectionHolder = (ViewHolderSection) convertView.getTag();
        }
        return sectionHolder;
    }

    private ViewHolderSection createViewHolder(View convertView, SectionGroup givenGroup) {
        ViewHolderSection sectionHolder = new ViewHolderSection();
        sectionHolder.imageViewSection = (ImageView) convertView.findViewById(R.id.imageViewSectionIcon);
        sectionHolder.textViewHeadline = (TextView) convertView.findViewById(R.id.textViewSectionTitle);
        sectionHolder.textViewDescription = (TextView) convertView.findViewById(R.id.textViewSectionDescription);
        sectionHolder.textViewProgress = (TextView) convertView.findViewById(R.id.textViewSectionProgress);
        sectionHolder.distanceHolder = convertView.findViewById(R.id.distanceHolder);
        sectionHolder.sectionContent = convertView.findViewById(R.id.sectionContent);
        sectionHolder.sectionNodesContainer = (ViewGroup) convertView.findViewById(R.id.sectionHolder);

        // Only nodes built inside a group pass a group, and only they set distanceHolder visible.
        // Otherwise its visibility stays as inflated.
        if (givenGroup != null)
            sectionHolder.distanceHolder.setVisibility(View.VISIBLE);

        return sectionHolder;
    }

    private void addNodeViewsToGroup(String key, SectionGroup group, ViewHolderSection sectionHolder, Category category) {
        // Nodes for other language pairs are skipped, so an expanded group can list fewer nodes
        // than it holds.
        for (SectionNode node : group.getNodes()) {
            if (this.nodeHasValidLanguages(node)) {
                this.startViewCreation(key, group, node, category, sectionHolder);
            }
        }
    }

    private void startViewCreation(String key, SectionGroup group, SectionNode node, Category category, ViewHolderSection sectionHolder) {
        // Node rows inside groups have their own cache keyed by node id. Each row goes into the
        // group's nodes container and receives the group's content view, so later taps on the node
        // can restyle the group.
        View toAddView = this.createSection(
                sectionHolder.sectionNodesContainer,
                this.viewSectionCache.get(node.getId()),
                node,
                group,
                sectionHolder.sectionContent, category);

        this.viewSectionCache.put(node.getId(), toAddView);
        this.selectNodeViewIfSelected(group, node, sectionHolder, key);
    }

    private void selectNodeViewIfSelected(SectionGroup group, SectionNode node, ViewHolderSection sectionHolder, String key) {
        // Runs for each matching node. A selected node marks the group's content selected and
        // recolors it with the group's progress; an unselected node leaves that styling as it is.
        // For a group with nodes, setViewOnClick has just set the group's own flag to false.
        if (!group.isSelected() && node.isSelected()) {
            sectionHolder.sectionContent.setSelected(node.isSelected());
            this.determineSectionDesign(sectionHolder.sectionContent,
                    this.progressCache.get(key),
                    false,
                    false);
        }
    }

    private void fillSectionContent(SectionElement section, ViewHolderSection sectionHolder) {
        // The selected state is applied after the kind-specific filler, so it reads the element
        // after any change that filler made, such as setViewOnClick clearing a group's selection.
        sectionHolder.imageViewSection.setImageDrawable(this.getSectionIcon(section));

        if (section instanceof SectionNode) {
            this.fillNodeContent(sectionHolder, (SectionNode) section);
        }
        else if (section instanceof SectionGroup) {
            this.fillGroupContent(sectionHolder, (SectionGroup) section);
        }
        sectionHolder.sectionContent.setSelected(section.isSelected());
    }

    private void fillGroupContent(ViewHolderSection sectionHolder, SectionGroup group) {
        // Group progress comes from the group for the current language pair, while node progress
        // comes from the controller.
        int progress = group.getProgressByLang(targetLang, nativeLang);
        String progressKey = group.getId() + GROUP_CACHE_EXTENSION;

        sectionHolder.textViewHeadline.setText(group.getTitle());
        sectionHolder.textViewDescription.setText(group.getDescription());

        sectionHolder.textViewProgress.setText(progress + "%");
        this.addToProgressCache(progressKey, progress);
        this.setViewOnClick(sectionHolder, group);
    }

    private void setViewOnClick(ViewHolderSection sectionHolder, SectionGroup group) {
        // A group with nodes toggles its nodes list when its content is tapped, and it is marked
        // unselected in the model. A group without nodes puts the word-list listener on its peak
        // button only when hasWords is true, and hasWords is still false at this point.
        if (group.getNodes().size() > 0) {
            sectionHolder.sectionContent.setOnClickListener(openGroup);
            group.setSelected(false);
        }
        else {
            sectionHolder.sectionContent.findViewById(R.id.peakSelectContent).setOnClickListener(sectionHolder.hasWords ? openSectionWordList : null);
        }
    }

    private void fillNodeContent(ViewHolderSection sectionHolder, SectionNode node) {
        // hasWords is set before the listeners are attached, because setOnClickListenerToNode
        // picks the peak button's action from it. createSection also uses it to show or hide the
        // arrow.
        sectionHolder.hasWords = !VocabularySectionDao.isSectionEmptyOfItems(node.getSection().getId());
        String progressKey = node.getId() + NODE_CACHE_EXTENSION;

        int progress = this.sectionSelectionController.getKnowledgeIndexForSectionNode(node);
        this.addToProgressCache(progressKey, progress);

        this.fillNodeTextViews(sectionHolder, node, progress);

        this.setOnClickListenerToNode(sectionHolder);
    }


    protected void setOnClickListenerToNode(ViewHolderSection sectionHolder) {
        // The peak button opens the word list when the node has words; otherwise it toggles
        // selection like the main select area, which always toggles.
        sectionHolder.sectionContent.findViewById(R.id.peakSelectContent).setOnClickListener(
                getSelectListener(sectionHolder.hasWords));
        sectionHolder.sectionContent.findViewById(R.id.sectionSelectContent).setOnClickListener(selectSection);
    }

    protected void fillNodeTextViews(ViewHolderSection sectionHolder, SectionNode node, int progress) {
        sectionHolder.textViewHeadline.setText(node.getSection().getTitle());
        sectionHolder.textViewDescription.setText(node.getSection().getDescription());
        sectionHolder.textViewProgress.setText(progress + "%");
    }

    private View.OnClickListener getSelectListener(boolean hasWords) {
        return hasWords
                ? openSectionWordList
                : selectSection;
    }

    private void addToProgressCache(String key, int progress) {
        this.progressCache.put(key, progress);
    }

    private void initScreenElements() {
        // The flag is refreshed on every call, before the once-per-view guard.
        this.imageViewLanguageFlag.setImageDrawable(
                this.getLanguageFlag(this.targetLang));

        // The list is built only once per view. Later refreshes only update the flag image until
        // resetFragment or a newly created view clears firstInit.
        if (!this.firstInit) {
            // Clearing first means every row of this build is freshly inflated, except when an id
            // repeats within the same build.
            this.clearAndRemoveViewCache();
            this.generateList();
            this.firstInit = true;
        }
    }

    private void generateList() {
        // Categories are added in list order; a category that fails the language check is skipped
        // with no message.
        for (Category category : this.categories) {
            if (this.categoryHasValidLanguages(category))
                this.addCategoryToView(category);
        }

        // Checked after all categories, so the no-category message appears only when none of them
        // produced a row.
        this.handleEmptyCategoryList();
    }

    private void determineSectionDesign(View v, int progress, boolean isSection, boolean hasWords) {
        // v is a row's content view. Its icon, left image and progress text are colored by
        // ColorizeHelper from the progress value, and the arrows are then looked up from v's
        // parent.
        View[] elements = new View[]{
                v.findViewById(R.id.imageViewSectionIcon),
                v.findViewById(R.id.imageViewLeft),
                v.findViewById(R.id.textViewSectionProgress)
        };

        ColorizeHelper.getInstance().colorizeView(v, progress, 31, ColorizeHelper.VIEW_TYPE.DEFAULT, elements);

        this.handleImages((View) v.getParent(), isSection, hasWords);
    }

    protected void handleImages(View parentView, boolean isSection, boolean hasWords) {
        ImageView sideDropdown = (ImageView) parentView.findViewById(R.id.imageViewDroppDown);
        ImageView sideArrow = (ImageView) parentView.findViewById(R.id.imageViewPeakSelect);

        // Only plain sections change here: the dropdown arrow becomes INVISIBLE and keeps its
        // space, and the peak arrow is VISIBLE with words or GONE without them. Groups, and calls
        // that pass false, leave both arrows as they are.
        if (isSection) {
            sideDropdown.setVisibility(View.INVISIBLE);
            sideArrow.setVisibility(hasWords ? View.VISIBLE : View.GONE);
        }
    }

    private void updateChangeList(List<SectionElement> elements) {
        // Group taps add nothing to the collected list, so only node taps reach the change and
        // active lists.
        if (elements.isEmpty()) {
            LOG.w("TMPLIST IS EMPTY.");
        }
        else {
            for (SectionElement element : elements) {
                this.handleChangeList(element);
                this.handleActivelist(element);
            }
        }
    }

    /**
     * Toggles membership. A selected element seeded at build time is removed on its first tap, and
     * an unselected one is added. Example: activeList [A]; tapping A leaves [], then tapping B
     * gives [B].
     */
    private void handleActivelist(SectionElement element) {
        if (!this.changeSelection.activeList.contains(element))
            this.changeSelection.activeList.add(element);
        else
            this.changeSelection.activeList.remove(element);
    }

    private void handleEmptyCategoryList() {
        // Puts the loading text view into the empty container and shows the no-category message in
        // it.
        if (this.container.getChildCount() == 0) {
            this.textViewLoading.setText(this.getString(R.string.no_category_found));
            this.container.addView(this.textViewLoading);
            this.textViewLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles membership in the same way, so the list ends up holding only net changes.
     */
    private void handleChangeList(SectionElement element) {
        if (!this.changeSelection.changeList.contains(element))
            this.changeSelection.changeList.add(element);
        else
            this.changeSelection.changeList.remove(element);
    }


    /**
     * Flips the view's selected state first, then flips the model through the controller, recolors
     * the row and finally updates both lists with what handleElement collected.
     */
    private void selectSection(View parentView, ViewHolderSection holder) {
        parentView.setSelected(!parentView.isSelected());
        List<SectionElement> tmpChangeList = new ArrayList<SectionElement>();

        this.handleElement(tmpChangeList, holder);
        this.handleSectionDesign(parentView, holder);

        this.updateChangeList(tmpChangeList);
    }

    private void handleElement(List<SectionElement> tmpChangeList, ViewHolderSection holder) {
        // The new state is the opposite of the element's current model flag.
        this.selectItem(holder.sectionElement, !holder.sectionElement.isSelected());

        if (holder.sectionElement instanceof SectionNode) {
            this.selectNode(tmpChangeList, holder);
        }
    }

    private void handleSectionDesign(View parentView, ViewHolderSection holder) {
        // Builds the same key as createKey.
        String key = holder.sectionElement.getId() +
                (holder.sectionElement.isGroup()
                        ? GROUP_CACHE_EXTENSION
                        : NODE_CACHE_EXTENSION);

        this.determineSectionDesign(parentView,
                this.progressCache.get(key),
                holder.sectionElement.isSection(),
                holder.hasWords);
    }

    /**
     * After this tap, the group's content view is marked selected if any of its nodes is selected,
     * including nodes hidden by the language filter, and unselected if none is. It is then
     * recolored with the group's progress.
     */
    private void selectNode(List<SectionElement> tmpChangeList, ViewHolderSection holder) {
        tmpChangeList.add(holder.sectionElement);

        // associate group with node
        if (holder.sectionGroupElement != null && holder.sectionGroupContent != null) {
            SectionElement group = holder.sectionGroupElement;
            View groupContent = holder.sectionGroupContent;

            boolean checkSelect = false;

            for (SectionNode elem : ((SectionGroup) group).getNodes()) {
                if (elem.isSelected()) {
                    checkSelect = elem.isSelected();
                    break;
                }
            }

            groupContent.setSelected(checkSelect);
            this.determineSectionDesign(groupContent,
                    this.progressCache.get(
                            group.getId() + GROUP_CACHE_EXTENSION),
                    false, false);
        }
    }

    private void selectItem(SectionElement elem, boolean isSelected) {
        // Routes the change through the controller, which records the selection.
        if (isSelected)
            sectionSelectionController.selectElement(elem);
        else
            sectionSelectionController.unSelectElement(elem);
    }

    /**
     * Tagged onto each section row's content view and refilled on every build.
     */
    public static class ViewHolderSection {
        public SectionElement sectionElement;

        public View sectionContent;

        public TextView textViewHeadline;
        public TextView textViewDescription;
        public TextView textViewProgress;

        ImageView imageViewSection;

        ViewGroup sectionNodesContainer;
        View distanceHolder;

        /**
         * The enclosing group's content view and model for a node row inside a group; both are
         * null for top-level rows. selectNode needs both to restyle the group.
         */
        View sectionGroupContent;
        SectionElement sectionGroupElement;

        /**
         * True only for node rows whose section has items. It decides the peak button's action and
         * whether the arrow is visible.
         */
        boolean hasWords;
    }

    /**
     * Holds the views of one category row, kept in that row's tag.
     */
    private static class ViewHolder {

        TextView textViewHeadline;
        TextView textViewDescription;

        ViewGroup sectionGroupContainer;
    }

    private View.OnClickListener openGroup = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This listener sits on a group's content view. Two levels up is the row that holds
            // the nodes container and the dropdown arrow, and the arrow's selected state mirrors
            // whether the list is open.
            View parentView = (View) v.getParent().getParent();

            // isShown is also false when an ancestor is hidden, in which case a tap opens the
            // list.
            if (!parentView.findViewById(R.id.sectionHolder).isShown()) {
                parentView.findViewById(R.id.sectionHolder).setVisibility(View.VISIBLE);
                parentView.findViewById(R.id.imageViewDroppDown).setSelected(true);
            }
            else {
                parentView.findViewById(R.id.sectionHolder).setVisibility(View.GONE);
                parentView.findViewById(R.id.imageViewDroppDown).setSelected(false);
            }
        }
    };

    private View.OnClickListener openSectionWordList = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only node rows open a word list, by handing the node to the host's onContinue. Taps
            // on other rows, or with no host attached, do nothing.
            View parentView = (View) v.getParent();
            if (parentView.getTag() instanceof ViewHolderSection) {
                ViewHolderSection holder = (ViewHolderSection) parentView.getTag();

                if (holder.sectionElement instanceof SectionNode) {
                    SectionNode node = (SectionNode) holder.sectionElement;
                    if (VocabularyCourseSelectionFragment.this.onFragmentAction != null)
                        VocabularyCourseSelectionFragment.this.onFragmentAction.onContinue(node);
                }
            }
        }
    };

    private View.OnClickListener selectSection = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One shared instance serves every row; the row is identified through the holder tag
            // on the clicked view's parent.
            View parentView = (View) v.getParent();
            if (parentView.getTag() instanceof ViewHolderSection)
                VocabularyCourseSelectionFragment.this.selectSection(parentView, (ViewHolderSection) parentView.getTag());
        }
    };

    @Override
    public void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction) {
        // Only the top bar receives the end callback; the main panel closes without one.
        super.closeSliders(endAnimationAction);
        this.slidingPanelMain.close();
        this.slidingTopBar.close(endAnimationAction);
    }

    /**
     * Stores the list reference as given. It takes effect on the next build, and once a build has
     * run, the next one happens only after resetFragment or a new view.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setTargetLang(VocabularyLanguage targetLang) {
        this.targetLang = targetLang;
    }

    public void setNativeLang(VocabularyLanguage nativeLang) {
        this.nativeLang = nativeLang;
    }

    public BitmapDrawable getLanguageFlag(VocabularyLanguage vocabularyLanguage) {
        // Depends on imageInterface from onAttach. initScreenElements fetches the flag on every
        // call.
        return this.imageInterface.getLanguageFlag(vocabularyLanguage);
    }

    public BitmapDrawable getCategoryIcon(Category category) {
        return this.imageInterface.getCategoryIcon(category);
    }

    public BitmapDrawable getSectionIcon(SectionElement section) {
        return this.imageInterface.getSectionIcon(section);
    }

    public void resetFragment() {
        // Clears both change lists and firstInit, so the next allowed refresh rebuilds all rows.
        // The current rows stay until that rebuild empties the container.
        if (this.changeSelection != null) {
            this.changeSelection.changeList.clear();
            this.changeSelection.activeList.clear();

            this.firstInit = false;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the course image helper and drops the view caches before the superclass
        // teardown.
        CourseImageHelper.clear();
        this.clearCache();
        super.onDestroy();
    }

    private void clearCache() {
        // Leaves progressCache and the container's children as they are, unlike
        // clearAndRemoveViewCache.
        this.viewCategoryCache.clear();
        this.viewContainerCache.clear();
        this.viewGroupCache.clear();
        this.viewSectionCache.clear();
    }

}
