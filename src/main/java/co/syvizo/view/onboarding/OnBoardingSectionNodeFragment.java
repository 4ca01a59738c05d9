/*
 * Shows the vocabulary sections of a chosen group as selectable rows during onboarding, and hands
 * the user's choice on to the hosting activity. The host activity supplies icons and navigation
 * callbacks, which are cast in onAttach, and setSelectionHolder must be called before onResume, or
 * refresh only logs. On resume the list is rebuilt on a posted runnable: when the holder has
 * exactly one group element, its sections that match the chosen language pair are shown as rows,
 * and each row view is kept by node id for reuse. Tapping a row toggles it in selectedNodes,
 * continue forwards the holder only when something is picked, and back clears the selection before
 * calling onBack(null).
 */
package co.syvizo.view.onboarding;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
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

import java.util.ArrayList;
import java.util.List;

public class OnBoardingSectionNodeFragment extends InterceptingFragment
{
    private static final LLog LOG = LLogImpl.getLogger(OnBoardingSectionNodeFragment.class);

    /**
     * Set from outside through setSelectionHolder; supplies the elements to show, the language
     * pair used for filtering and the category that deselectAll clears.
     */
    protected VocabularyDataController.UserSelectionHolder selectionHolder;
    /**
     * Both callbacks come from the host activity in onAttach; when onFragmentAction is null,
     * canRefresh returns false, so no list is ever built.
     */
    private OnBoardingImageGetterInterface imageInterface;
    private CustomFragmentPagerAdapter.OnFragmentAction onFragmentAction;

    private LayoutInflater inflater;
    /**
     * Row views keyed by node id, kept across refreshes so that the same node gets its earlier
     * view back instead of a newly inflated one.
     */
    private SparseArray<View> viewContainerCache = new SparseArray<View>();
    private ViewGroup linearLayoutContainer;

    /**
     * Nodes currently shown as rows; cleared and refilled on each list rebuild.
     */
    protected List<SectionNode> sectionNodes = new ArrayList<SectionNode>();
    /**
     * Nodes the user picked; continue needs it to be non-empty, and initViewItem reads it to
     * restore each row's selected state after a rebuild.
     */
    private List<SectionNode> selectedNodes = new ArrayList<SectionNode>();

    private View feedbackButton;
    private ImageView imageViewGoBack;
    private ImageView imageViewContinue;

    private boolean isButtonActive;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, so posted
     * work runs on a later pass of that loop.
     */
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.inflater = inflater;
        View mainView = this.inflater.inflate(R.layout.fragment_onboarding_node, null);
        // Views must be found before listeners are set, because initOnClickListener uses the
        // fields that initView fills.
        initView(mainView);
        initOnClickListener();
        return mainView;
    }

    private void initView(View mainView)
    {
        this.linearLayoutContainer = (ViewGroup) mainView.findViewById(R.id.linearLayoutViewHolder);
        this.feedbackButton = mainView.findViewById(R.id.feedbackButton);
        imageViewGoBack = (ImageView) mainView.findViewById(R.id.imageViewGoBack);
        imageViewContinue = (ImageView) mainView.findViewById(R.id.imageViewContinue);
    }

    private void initOnClickListener()
    {
        imageViewGoBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LOG.d("goBack");
                handleBackClick();
            }
        });

        imageViewContinue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                handleContinueClick();
            }
        });

        feedbackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A new controller is built on every tap, using the application context rather
                // than the activity.
                AbstractController abstractController = new AbstractController(UYBApplication.get());
                abstractController.sendFeedbackMail(getString(R.string.support_mail_title_vocabulary_section_selection));
            }
        });
    }

    private void handleContinueClick()
    {
        // With no node picked, only a warning is logged and the host is not called.
        if (selectedNodes.size() > 0)
        {
            LOG.i("CONTINUE TO DOWNLOAD.");
            if (onFragmentAction != null)
            {
                onFragmentAction.onSelect(selectionHolder);
            } else
            {
                LOG.w("onFragmentAction is null");
            }
        }
        else {
            LOG.w("Nothing selected, no download.");
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        try
        {
            // If the activity lacks the first interface, the cast throws before the second
            // assignment, so both fields stay null; the exception is reported and attaching still
            // goes on.
            imageInterface = (OnBoardingImageGetterInterface) activity;
            onFragmentAction = (CustomFragmentPagerAdapter.OnFragmentAction) activity;
        }
        catch (ClassCastException cce)
        {
            ExceptionHandler.logAndSendException(cce);
        }
        super.onAttach(activity);
    }

    @Override
    public void onResume()
    {
        // Refreshing on every resume rebuilds the rows from whatever the holder contains at that
        // moment.
        refreshFragment();
        super.onResume();
    }

    @Override
    public void refreshFragment()
    {
        // A list is built only when the holder has elements and the host also allows it.
        if (!shouldStopHere() && canRefresh())
        {
            createListOrStartDownload();
        } else
        {
            LOG.e("CAN NOT CREATE SECTION NODE LIST: SELECTION GROUP IS NULL OR EMPTY! WAIT...");
        }
    }

    private boolean canRefresh()
    {
        if (onFragmentAction != null) {
            return onFragmentAction.canRefresh();
        }
        else {
            return false;
        }
    }

    private boolean shouldStopHere()
    {
        // True for a null holder, a null element list or an empty one.
        return (
                selectionHolder == null || (selectionHolder.sectionElements == null || selectionHolder.sectionElements.isEmpty())
        );
    }


    @Override
    public void onBackPressFromActivity()
    {
        super.onBackPressFromActivity();
        // The hardware back key gets the same handling as the on-screen back arrow.
        handleBackClick();
    }

    private void handleBackClick()
    {
        // The selection is cleared before onBack, so the host gets an emptied holder; with no host
        // callback nothing is cleared.
        if (onFragmentAction != null)
        {
            deselectAll();
            onFragmentAction.onBack(null);
        }
    }

    private void createListOrStartDownload()
    {
        final List<SectionElement> sections = selectionHolder.sectionElements;

        if (sections == null || sections.isEmpty() == true)
        {
            LOG.e("NO ELEMENTS FOR DOWNLOAD : " + sections == null ? " SECTIONS NULL!" : " SECTIONS EMPTY!");
            return;
        }

        isButtonActive = false;
        // Clearing the container detaches the cached rows so they can be added again below.
        linearLayoutContainer.removeAllViews();

        mHandler.post(new Runnable()
        {
            @Override
            public void run() {

                // Rows are built only for a single group element. For example, one group with five
                // sections gives up to five rows, but two elements or a single section leave the
                // container empty.
                if (singleGroup(sections)) {
                    isButtonActive = true;
                    handleSingleGroup(sections);
                }
                isButtonActive = false;
            }
        });
    }

    @SuppressWarnings("unused")
    private void handleSingleNode(List<SectionElement> sections)
    {
        LOG.d("handleSingleNode");
        final SectionElement section = sections.get(0);
        selectElementAndStartDownload(section);
    }

    private void handleSingleGroup(List<SectionElement> sections)
    {
        createSectionNodeList();
        createViewsForList();
    }

    private void createViewsForList()
    {
        for(SectionNode node : sectionNodes)
        {
            // On the first pass the cache lookup gives null and a row is inflated; later passes
            // pass in the stored view for the same id.
            viewContainerCache.put(node.getId(), createSectionNodeView(linearLayoutContainer, viewContainerCache.get(node.getId()), node));
        }
    }

    @SuppressWarnings("unused")
    private boolean singleNode(List<SectionElement> sections)
    {
        return (sections.size() == 1 && sections.get(0).isSection());
    }

    private boolean singleGroup(List<SectionElement> sections)
    {
        return (sections.size() == 1 && sections.get(0).isGroup());
    }

    private void selectElementAndStartDownload(SectionElement sectionElement)
    {
        selectNode(true, (SectionNode) sectionElement);
        handleContinueClick();
    }

    protected void createSectionNodeList()
    {
        // Clearing first keeps repeated refreshes from adding the same node twice.
        sectionNodes.clear();

        // Only the first element is read, which singleGroup has checked to be the only element.
        for (SectionNode elem : selectionHolder.sectionElements.get(0).getAllNodes())
        {
            if (elem.isSection())
            {
                SectionNode node = (SectionNode) elem;
                if (nodeHasSrcAndTarLanguage(node))
                {
                    LOG.d("ADD section: " + node.getId());
                    sectionNodes.add(node);
                }
            }
        }
    }

    /**
     * True only when the section's source language id equals the chosen native language and its
     * target language id equals the chosen target language; a mismatch on either side excludes the
     * node.
     */
    protected boolean nodeHasSrcAndTarLanguage(SectionNode node)
    {
        VocabularyLanguage targetLanuage = selectionHolder.languageSelectionHolder.tarLang;
        VocabularyLanguage nativeLanuage = selectionHolder.languageSelectionHolder.srcLang;

        boolean hasSourceLanguage, hasTargetLanguage;

        if (node.getSection().getSourceLanguageId() == nativeLanuage.getId() )
        {
            hasSourceLanguage = true;
        }
        else {
            hasSourceLanguage = false;
        }

        if (node.getSection().getTargetLanguageId() == targetLanuage.getId())
        {
            hasTargetLanguage = true;
        }
        else {
            hasTargetLanguage = false;
        }

        if (!hasSourceLanguage || !hasTargetLanguage)
        {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Keeps the node's own flag and the selectedNodes list in step; deselecting removes one
     * matching entry from the list.
     */
    private void selectNode(boolean selected, SectionNode node)
    {
        node.setSelected(selected);
        if (selected)
        {
            selectedNodes.add(node);
            LOG.d("SELECT NODE : " + node.getTitle() + " SELECTED NODES NUMBER : " + selectedNodes);
        } else
        {
            selectedNodes.remove(node);
            LOG.d("UNSELECT NODE : " + node.getTitle() + " SELECTED NODES NUMBER : " + selectedNodes);
        }
    }


    private View createSectionNodeView(ViewGroup container, View convertView, SectionNode node)
    {
        View toConvertView        = null;
        ViewHolderSection sectionHolder = null;

        // Order matters: get or inflate the view, get its holder (which detaches a reused view),
        // bind data, colorize, then add it to the container.
        toConvertView = inflateOrGetView(convertView);
        sectionHolder = getOrCreateViewHolder(toConvertView);

        initViewItem(sectionHolder, node, toConvertView);

        View selectableContent = toConvertView.findViewById(R.id.selectableContent);
        this.determineSectionDesign(selectableContent);

        container.addView(toConvertView);
        return toConvertView;
    }

    private View inflateOrGetView(View convertView)
    {
        return (convertView == null)
                ? inflater.inflate(R.layout.list_item_onboarding_section_node, null)
                : convertView;
    }

    private ViewHolderSection getOrCreateViewHolder(View convertView)
    {
        ViewHolderSection sectionHolder;

        // A newly inflated row has no holder tag, so one is built from its child views and stored
        // as the tag.
        if (!(convertView.getTag() instanceof ViewHolderSection))
        {
            sectionHolder = new ViewHolderSection();
            sectionHolder.textViewTitle = (TextView)convertView.findViewById(R.id.textViewSectionTitle);
            sectionHolder.textViewDescription = (TextView) convertView.findViewById(R.id.textViewSectionDesc);
            sectionHolder.imageViewSectionIcon = (ImageView) convertView.findViewById(R.id.imageViewSectionIcon);
            convertView.setTag(sectionHolder);
        } else
        {
            // A reused row may still have a parent, and adding a view that has a parent throws
            // IllegalStateException, so it is removed first.
            if ((ViewGroup) convertView.getParent() != null)
            {
                ((ViewGroup) convertView.getParent()).removeView(convertView);
            }
            sectionHolder = (ViewHolderSection) convertView.getTag();
        }
        return sectionHolder;
    }

    private void initViewItem(ViewHolderSection sectionHolder, SectionNode node, View convertView)
    {
        // Selection comes from selectedNodes rather than the node's flag, and is written back to
        // the node so both agree after a rebuild.
        boolean isSelected = selectedNodes.contains(node);

        sectionHolder.imageViewSectionIcon.setImageDrawable(getSectionIcon(node));
        sectionHolder.sectionNode = node;
        node.setSelected(isSelected);
        sectionHolder.textViewDescription.setText(node.getDescription());
        sectionHolder.textViewTitle.setText(node.getTitle());
        
        final View selectableContent = convertView.findViewById(R.id.selectableContent);
        // One shared listener serves every row; it finds the holder through the clicked view's
        // parent, so selectableContent must be a direct child of the row root that carries the
        // tag.
        selectableContent.setOnClickListener(onSelect);

        convertView.setSelected(isSelected);
        selectableContent.setSelected(isSelected);
    }

    private void deselectAll()
    {
        // Clears the flag on every node of the category, not just the rows shown, and empties the
        // holder's element list, so later refreshes stop at shouldStopHere until the holder is
        // filled again.
        for (SectionNode node : selectionHolder.category.getAllNodes())
        {
            node.setSelected(false);
        }
        selectedNodes.clear();
        selectionHolder.sectionElements.clear();
    }

    View.OnClickListener onSelect = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            ViewHolderSection holder = (ViewHolderSection) ((View)v.getParent()).getTag();
            // The state is toggled first and then read back, so selectNode and the colouring both
            // see the new state.
            v.setSelected(!v.isSelected());
            SectionNode sectionNode
                    = holder.sectionNode;
            selectNode(v.isSelected(), sectionNode);
            // The row is recoloured straight after the toggle so that it shows its new selection
            // state.
            determineSectionDesign(v);
        }
    };

    private void determineSectionDesign(View v)
    {
        // Only the section icon and the left image are passed as elements to colorize, along with
        // the selectable view itself.
        View[] elements =new View[]{
                v.findViewById(R.id.imageViewSectionIcon),
                v.findViewById(R.id.imageViewLeft) };

        ColorizeHelper.getInstance().colorizeView(v, ColorizeHelper.VIEW_TYPE.SECTION_VIEW_ONBOARDING_NODE, elements);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The tracked name joins both simple class names, for example a host named MainActivity
        // gives "MainActivity/OnBoardingSectionNodeFragment".
        Tracker.getInstance().trackView(
                getActivity().getClass().getSimpleName() + "/"
                        + this.getClass().getSimpleName(),
                getActivity()
        );
    }

    public BitmapDrawable getSectionIcon(SectionElement section)
    {
        // Relies on onAttach having set imageInterface from the host activity.
        BitmapDrawable result = imageInterface.getSectionIcon(section);
        return result;
    }

    public void setSelectionHolder(VocabularyDataController.UserSelectionHolder selectionHolder)
    {
        this.selectionHolder = selectionHolder;
    }

    /**
     * Stored as a row's tag so that a reused row skips its view lookups; sectionNode links the row
     * to the node that a click selects.
     */
    private static class ViewHolderSection
    {
        private TextView textViewTitle;
        private TextView textViewDescription;
        private ImageView imageViewSectionIcon;
        private SectionNode sectionNode;
    }
}
