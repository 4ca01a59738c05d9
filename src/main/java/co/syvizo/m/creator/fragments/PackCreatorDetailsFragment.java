/*
 * Collects the details of a new pack: a title, an optional description, a term language and a
 * definition language. Each change is reported to the hosting activity through
 * PackCreationListener. Values handed in through attach or setTargetLanguage are kept in fields
 * and applied to the views in onCreateView, so they may arrive before the view exists. Picking a
 * term language rebuilds the selection group with one definition-language row, and category picks
 * there may append further rows. After each title edit, language pick or category pick,
 * checkIfComplete shows or hides the enter-items button and tells the listener whether the details
 * are complete.
 */
package co.syvizo.m.creator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import co.syvizo.R;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.creator.PackCategory;
import co.syvizo.m.creator.PackCategorySelectedListener;
import co.syvizo.m.creator.PackContentType;
import co.syvizo.m.creator.PackCreationListener;
import co.syvizo.m.creator.PackLanguageSelectionListener;
import co.syvizo.m.creator.create.data.PackDetailsCreatorData;
import co.syvizo.m.creator.create.dialog.PackLanguageSelectionDialog;
import co.syvizo.m.creator.create.impl.PackContentType_Impl;
import co.syvizo.m.creator.create.view.PackCategorySelectionView;
import co.syvizo.m.creator.create.view.PackCreatorCategorySelectionViewGroup;
import co.syvizo.m.getpacks.data.core.ContentKind;
import co.syvizo.m.home.fragments.UybFragmentBase;
import co.syvizo.m.home.quizlet.creator.LanguageMapping;

/**
 * This fragment shows views for entering pack details for the new pack to be created.
 */
public class PackCreatorDetailsFragment extends UybFragmentBase implements PackLanguageSelectionListener, PackCategorySelectedListener {

    private static final LLog LOG = LLogImpl.getLogger(PackCreatorDetailsFragment.class);

    /**
     * Host activity, set in onAttach, which receives every title, description, language and
     * completeness callback.
     */
    private PackCreationListener listener;
    /**
     * Starts as an empty string rather than null, so isTitleValid and the equals check in
     * handlePackTitle work before any title is typed.
     */
    private String currentTitle = "";
    private String description;
    /**
     * -1 means no term language chosen yet; checkIfComplete treats any negative id as missing.
     */
    private int termLanguageId = -1;
    /**
     * Set only when a category of the Languages content type is picked; stays -1 until then.
     */
    private int definitionLanguageId = -1;

    private TextInputLayout packTitleInputLayout;
    private EditText packTitleEditView;
    private EditText packDescriptionEditView;
    private PackCreatorCategorySelectionViewGroup selectionViewGroup;
    private PackCategorySelectionView packLanguageView;
    private View selectionHeaderDivider;
    private View enterItemsBtn;
    private NestedScrollView root;

    public PackCreatorDetailsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that is not a PackCreationListener fails fast here, so listener is set whenever
        // the view callbacks run.
        if (context instanceof PackCreationListener) {
            this.listener = (PackCreationListener) context;
        } else {
            throw new IllegalStateException("This fragment has to be in a PackCreationListener!");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.root = (NestedScrollView) inflater.inflate(R.layout.fragment_pack_creator_pack_details, container, false);

        enterItemsBtn = root.findViewById(R.id.fragment_pack_creator_pack_details_enterItemsBtn);
        packLanguageView = (PackCategorySelectionView) root.findViewById(R.id.pack_creation_select_language);
        selectionViewGroup = (PackCreatorCategorySelectionViewGroup) root.findViewById(R.id.pack_creation_selectionViewGroup);
        packTitleEditView = (EditText) root.findViewById(R.id.pack_creation_packTitle_etv);
        packTitleInputLayout = (TextInputLayout) root.findViewById(R.id.pack_creation_packTitle_inputLayout);
        packDescriptionEditView = (EditText) root.findViewById(R.id.pack_creation_packDescription_etv);
        selectionHeaderDivider = root.findViewById(R.id.pack_creation_selectionHeaderDivider);

        // Restores a title stored by attach or by earlier edits. It runs before the TextWatcher
        // below is added, so restoring fires neither handlePackTitle nor onNewTitle.
        if (currentTitle != null && !currentTitle.isEmpty()) {
            packTitleEditView.setText(currentTitle);
        }

        if (description != null) {
            packDescriptionEditView.setText(description);
        }

        // The description is reported only when the field loses focus, not on each keystroke;
        // completeness does not depend on it.
        packDescriptionEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newDescription = packDescriptionEditView.getText().toString();
                    listener.onNewDescription(newDescription);
                }
            }
        });

        // Every title edit is validated and reported through handlePackTitle.
        packTitleEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                handlePackTitle();
            }
        });

        //
        // Prepare language views.
        //
        packLanguageView.setLabelName(getString(R.string.pack_creator_select_term_lang_label));
        // Reuses onLanguageSelection for a known term language. That also notifies the listener,
        // rebuilds the selection group with one definition-language row and runs checkIfComplete.
        if (termLanguageId != -1) {
            LanguageMapping item = LanguageMapping.getById(termLanguageId);
            onLanguageSelection(item.name(), item.id);
        } else {
            packLanguageView.setCategoryName(getString(R.string.pack_creator_select_a_language));
        }

        // Category picks in the selection group come back to onCategorySelected.
        selectionViewGroup.setSelectionListener(this);

        packLanguageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current term language id, or -1 if none is selected yet.
                PackLanguageSelectionDialog.show(v.getContext(), PackCreatorDetailsFragment.this, termLanguageId);
            }
        });
        enterItemsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.selectEnterItemsFragment();
            }
        });

        return root;
    }

    /**
     * Stores the values for the next onCreateView and, if the views already exist, writes the
     * title and description into them at once. Setting the title this way fires the TextWatcher
     * and so handlePackTitle. The term language id is only stored here; the language view picks it
     * up in onCreateView.
     */
    public void attach(String currentTitle, String description, int termLanguageId) {
        this.currentTitle = currentTitle;
        this.description = description;
        this.termLanguageId = termLanguageId;
        if (packTitleEditView != null) {
            packTitleEditView.setText(this.currentTitle);
        }

        if (packDescriptionEditView != null) {
            packDescriptionEditView.setText(this.description);
        }

    }

    /**
     * Trims the title before comparing, so "  Verbs " is stored as "Verbs". onNewTitle fires only
     * when the trimmed text differs from currentTitle, so adding spaces does not notify again.
     * Empty or whitespace-only text clears currentTitle and shows the error. Completeness is
     * rechecked in both cases.
     */
    private void handlePackTitle() {
        if (packTitleEditView == null) {
            // null, if fragment have not been started yet.
            return;
        }
        String text = packTitleEditView.getText().toString().trim();

        if (!text.isEmpty()) {
            packTitleEditView.setError(null);
            packTitleInputLayout.setError(null);
            if (!currentTitle.equals(text)) {
                currentTitle = text;
                listener.onNewTitle(currentTitle.trim());
            }

        } else {
            currentTitle = "";
            showPackTitleIsEmptyError();
            LOG.d("No text, wait until entering.");
        }

        checkIfComplete();
    }


    private void showPackTitleIsEmptyError() {
        packTitleInputLayout.setError(getString(R.string.pack_creator_title_is_empty_error));
    }

    /**
     * Ids equal row positions. If the picked row is not the last one, the rows after it are
     * dropped before the next one is appended. Example: with rows 0, 1 and 2, a pick in row 0
     * gives max id 2, rows after 0 are removed, and the new row gets id 1. The button is hidden
     * here, but onCategorySelected runs checkIfComplete afterwards and may show it again.
     */
    private void loadNextCategory(int currentViewId, PackContentType currentPackContentType) {
        // Remove all views behind this.
        if (currentViewId < getMaxIdOfSelections()) {
            selectionViewGroup.removeAllViewsAfterId(currentViewId);
        }

        addNewSelectionToViewGroup(currentPackContentType);

        enterItemsBtn.setVisibility(View.GONE);
        listener.onPackDetailsComplete(false);
    }


    private int addNewSelectionToViewGroup(PackContentType packContentType) {
        // The new id equals the current child count, which keeps ids equal to positions 0..n-1 as
        // long as rows are only removed from the end.
        int newId = selectionViewGroup.getChildCount();
        selectionViewGroup.addNewContentType(newId, getString(R.string.pack_creator_definition_language), packContentType);
        return newId;
    }


    private int getMaxIdOfSelections() {
        return selectionViewGroup.getChildCount() - 1;
    }

    /**
     * A pick of the Languages type sets the definition language. PackContentType_Impl.getNextFor
     * then decides whether another row follows; null means none. The view then scrolls to the
     * bottom so any new row is visible.
     */
    @Override
    public void onCategorySelected(int id, PackCategory selected) {
        if (selected.getPackContentType() == PackContentType_Impl.Languages) {
            definitionLanguageId = selected.getId();
        }

        PackContentType packContentType = PackContentType_Impl.getNextFor(selected);
        if (packContentType != null) {
            loadNextCategory(id, packContentType);
        }

        checkIfComplete();

        root.fullScroll(NestedScrollView.FOCUS_DOWN);
    }

    /**
     * Complete only with a non-empty title and non-negative term and definition language ids. Each
     * call shows or hides the button to match and reports the result to the listener.
     */
    private void checkIfComplete() {
        boolean isComplete = true;
        if (currentTitle == null || currentTitle.isEmpty()) {
            isComplete = false;
        }
        if (termLanguageId < 0) {
            isComplete = false;
        }

        if (definitionLanguageId < 0) {
            isComplete = false;
        }

        if (isComplete) {
            listener.onPackDetailsComplete(true);
            enterItemsBtn.setVisibility(View.VISIBLE);
        } else {
            enterItemsBtn.setVisibility(View.GONE);
            listener.onPackDetailsComplete(false);
        }
    }


    /**
     * A new term language clears every selection row and starts over with a single
     * definition-language row whose id is 0.
     */
    @Override
    public void onLanguageSelection(String language, int languageId) {
        listener.onNewLanguage(languageId);

        termLanguageId = languageId;
        packLanguageView.setCategoryName(language);

        selectionViewGroup.removeAllViews();
        addNewSelectionToViewGroup(PackContentType_Impl.Languages);

        // The divider appears once there is at least one selection row below the header.
        selectionHeaderDivider.setVisibility(View.VISIBLE);
        checkIfComplete();
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    @Override
    public ActivityIdentifier getTrackingIdentifier() {
        return ActivityIdentifier.DEBUG_MARKER;
    }

    /**
     * Returns the untrimmed text and throws IllegalStateException when it is empty, so
     * getPackDetailsData needs a title to be entered first.
     */
    @NonNull
    private String collectTitle() {
        Editable text = packTitleEditView.getText();
        if (text != null && !text.toString().isEmpty()) {
            return text.toString();
        } else {
            throw new IllegalStateException("EditText is null or empty: '" + text + "'");
        }
    }

    @NonNull
    private String collectDescription() {
        Editable text = packDescriptionEditView.getText();

        if (text != null) {
            return text.toString();
        } else {
            return "";
        }
    }

    /**
     * The content kind is always Language. The constructor takes the definition language id before
     * the term language id.
     */
    public PackDetailsCreatorData getPackDetailsData() {
        ContentKind contentKind = ContentKind.Language;
        String title = collectTitle();
        String description = collectDescription();

        return new PackDetailsCreatorData(title, description, definitionLanguageId, termLanguageId, contentKind);
    }

    /**
     * Only stores the id; the language view shows it on the next onCreateView.
     */
    public void setTargetLanguage(int termLangId) {
        this.termLanguageId = termLangId;
    }

    /**
     * Reflects the trimmed title last seen by handlePackTitle, or the value passed to attach.
     */
    public boolean isTitleValid() {
        return !currentTitle.isEmpty();
    }
}
