/*
 * Lets the user edit all vocabulary items of the packs named in the launching intent, and add new
 * ones to the first of those packs. onCreate loads the items, wraps each in an ItemEditData and
 * shows them in a searchable list. A header row at the top of the list creates new items.
 * Confirmed edits go through VocabularyItemEdit into the database right away. Pressing back checks
 * the list for unsaved changes and offers to save them or to discard them. The item list and one
 * ItemEditStats object are shared between the activity, the list adapter and the header row.
 */
package co.syvizo.m.editor;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.editor.data.ItemEditData;
import co.syvizo.m.editor.data.ItemEditStats;
import co.syvizo.m.editor.data.ItemEditWish;
import co.syvizo.m.editor.data.VocabularyItemEdit;
import co.syvizo.m.editor.exceptions.NoItemsToEditException;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.data.core.ContentKind;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.sync.spice.requests.BatchSyncRequest;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ItemEditorActivity extends UybAppCompatActivity implements SearchView.OnQueryTextListener {

    private static final LLog LOG = LLogImpl.getLogger(ItemEditorActivity.class, true);

    /**
     * Filled in onCreate and handed to the adapter; onBackPressed scans the same list for unsaved
     * changes.
     */
    private List<ItemEditData> itemList;
    /**
     * Order matters: new items always go into the pack at index 0, and the items of earlier packs
     * come first in the list.
     */
    private List<Pack> packList = new ArrayList<Pack>();
    private ItemEditorListAdapter itemEditorListAdapter;
    /**
     * Header row for typing a new item; it gets a blank ItemEditData built from the first listed
     * item's languages.
     */
    private ItemEditorItemView newItemView;
    /**
     * One stats object for the whole activity, shared by the header row and the adapter, and
     * handed the activity in onStop.
     */
    private final ItemEditStats itemEditStats = ItemEditStats.create();

    public ItemEditorActivity() {
        super(ItemEditorActivity.class.getSimpleName(), ActivityIdentifier.ItemEditor);
    }

    /**
     * Only changed items count. With two changed items, one of them invalid, userMadeChanges and
     * noFaultyData end up true and false, so the discard dialog is shown instead of the save
     * dialog. An invalid item the user never touched is ignored.
     */
    @Override
    public void onBackPressed() {
        boolean userMadeChanges = false;
        boolean noFaultyData = true;
        for (ItemEditData item : itemList) {
            if (item.userMadeChanges()) {
                userMadeChanges = true;

                if (!item.isEditValid()) {
                    noFaultyData = false;
                }
            }
        }

        if (userMadeChanges) {
            Dialog dialog;
            if (noFaultyData) {
                LOG.i("user has uncommited changes");
                // Save writes every changed item through editExistingItem, which checks each
                // item's validity again, and then leaves the screen.
                dialog = new SaveChangesDialog(this,new SaveChangesDialog.OnClickListener() {
                    @Override
                    public void onDiscardClicked() {
                        LOG.i("user clicked discard");
                        // Calls the inherited back handling directly. Calling this.onBackPressed
                        // would find the same changes and show the dialog again.
                        ItemEditorActivity.super.onBackPressed();
                    }

                    @Override
                    public void onSaveClicked() {
                        LOG.i("user clicked save");
                        for (ItemEditData item : itemList) {
                            if (item.userMadeChanges()) {
                                editExistingItem(item);
                            }
                        }

                        ItemEditorActivity.super.onBackPressed();
                    }
                });
            } else {
                // Some changed item is invalid, so saving is not offered: Yes leaves the screen
                // and drops all changes, while No only closes the dialog and keeps the user on the
                // screen.
                dialog = new DiscardChangesDialog(this,new DiscardChangesDialog.OnClickListener() {
                    @Override
                    public void onYesClicked(DiscardChangesDialog dialog) {
                        LOG.i("user clicked discard");
                        ItemEditorActivity.super.onBackPressed();
                    }

                    @Override
                    public void onNoClicked(DiscardChangesDialog dialog) {
                        dialog.dismiss();
                    }
                });
            }

            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_editor_activity);

        TextView titleTextView = ViewGetterUtils.findView(this, R.id.activity_editor_title, TextView.class);
        ListView listView = ViewGetterUtils.findView(this, R.id.activity_editor_listView, ListView.class);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_editor_actionBar, R.string.item_editor_action_bar_title);

        ItemEditWish intentWish = ItemEditWish.extractFrom(this.getIntent());

        titleTextView.setText(intentWish.getTitle());


        // If any pack's items fail to load, the error is reported and the activity finishes before
        // any adapter or header is set up.
        try {
            this.packList.addAll(intentWish.getPacks());
            this.itemList = getVocabularyItemsEditsFromPacks(packList);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            finish();
            return;
        }

        // Add header
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated against the list so it gets the list's layout parameters, but not attached,
        // because addHeaderView attaches it. It is added before setAdapter, which older ListView
        // versions require.
        View header = layoutInflater.inflate(R.layout.item_editor_new_word, listView, false);

        newItemView = ViewGetterUtils.findView(header, R.id.activity_editor_new_item, ItemEditorItemView.class);

        newItemView.attachStats(itemEditStats);

        listView.addHeaderView(header);

        this.itemEditorListAdapter = new ItemEditorListAdapter(this, this.itemList, new ExistingItemEditListener(), itemEditStats);

        // Set adapter
        listView.setAdapter(itemEditorListAdapter);

        newItemView.setItemEditedListener(new NewItemListener());


        // New items are created with the languages and content kind of the first listed item. With
        // an empty list nothing can be edited, so the missing items are reported and the activity
        // finishes.
        if (itemList.size() > 0) {
            // Create dummy ItemEditData to get hints and language info, etc.
            VocabularyItem dummyEditData = itemList.get(0).getItem();

            int answerLanguageId = dummyEditData.getAnswerLanguageId();
            int questionLanguageId = dummyEditData.getQuestionLanguageId();
            ContentKind contentKind = dummyEditData.getContentKind();

            ItemEditData shadowDummy = new ItemEditData(this, contentKind, answerLanguageId, questionLanguageId);
            newItemView.setLowerHint(shadowDummy.getLowerHint());
            newItemView.setUpperHint(shadowDummy.getUpperHint());
            newItemView.attachItem(shadowDummy);
        } else {
            ExceptionHandler.logAndSendException(new NoItemsToEditException(intentWish));
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The search icon is tinted with MULTIPLY, and the search view sends its query events to
        // this activity.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.a05_menu, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.activity_wordlist_menu_search_item);

        searchMenuItem.getIcon().setColorFilter(getResources().getColor(R.color.grey_medium_v4), PorterDuff.Mode.MULTIPLY);

        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button goes through onBackPressed, so the unsaved-changes check
        // applies there too.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Schedules a batch sync when the activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        UybSpiceManager.scheduleIfRegistered(new BatchSyncRequest());
    }

    @Override
    public boolean onQueryTextChange(String s) {
        this.itemEditorListAdapter.getFilter().filter(s);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.itemEditStats.onStop(this);
    }

    /**
     * Invalid edits are only logged and never reach the database.
     */
    private void editExistingItem(ItemEditData editedItemData) {
        LOG.d("item was edited");
        if (editedItemData.isEditValid()) {
            editExistingItemInDatabase(editedItemData);
        } else {
            LOG.i("Item not valid, do not store.");
        }
    }

    /**
     * Used by existing list rows: it stores the edit and then redraws the list, so the saved text
     * shows.
     */
    private class ExistingItemEditListener implements ItemEditedListener {
        @Override
        public void itemEdited(ItemEditData editedItemData) {
            editExistingItem(editedItemData);

            itemEditorListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Used by the header row: it creates a new item in the first pack from the typed text, with
     * the lower field as the answer and the upper field as the question.
     */
    private class NewItemListener implements ItemEditedListener {
        /**
         * The user confirmed an item edit, for example created a new item and clicked confirm.
         */
        @Override
        public void itemEdited(ItemEditData editedItemData) {
            String userLowerText = editedItemData.getUserAnswer();
            String userUpperText = editedItemData.getUserQuestion();
            LOG.v("itemEdited");

            Pack targetPack = packList.get(0);

            VocabularyItemEdit vocabularyItemEdit = new VocabularyItemEdit(targetPack);
            vocabularyItemEdit.setNewQuestion(userUpperText);
            vocabularyItemEdit.setNewAnswer(userLowerText);

            VocabularyItemEdit.EditResult apply = vocabularyItemEdit.apply();
            // A duplicate keeps the typed input and shows an inline error. On success the error is
            // hidden, the input is cleared and the new item is inserted at position 0 of the list,
            // then the creation is logged in the stats.
            switch (apply) {
                case ALREADY_EXISTS:
                    LOG.i("item already in db " + userLowerText + " " + userUpperText);
                    newItemView.setErrorText(R.string.item_editor_same_item);
                    newItemView.setErrorTextVisibility(View.VISIBLE);
                    break;
                case SUCCESS_DONE:
                    newItemView.setErrorTextVisibility(View.GONE);
                    newItemView.clearInput();
                    ItemEditData newItem = new ItemEditData(ItemEditorActivity.this, vocabularyItemEdit.getItem(), vocabularyItemEdit.getItem().getContentKind());
                    itemEditorListAdapter.addItem(0, newItem);

                    itemEditorListAdapter.notifyDataSetChanged();
                    itemEditStats.logCreation(vocabularyItemEdit);

                    break;
                case DB_ERROR:
                    ToastCreator.showSomethingWentWrong(ItemEditorActivity.this);
                    break;
                default:
                    ExceptionHandler.logAndSendException(new MissedCaseException("No case found for: " + apply));
                    break;
            }

        }

    }

    /**
     * Item order is pack order, then teaching order within each pack. Packs A with 3 items and B
     * with 2 give 5 entries, A's first. One failing query aborts the whole load.
     */
    private List<ItemEditData> getVocabularyItemsEditsFromPacks(List<Pack> packList) throws SQLException {
        List<VocabularyItem> vocabularyItems = new ArrayList<VocabularyItem>();

        for (Pack pack : packList) {
            List<VocabularyItem> packVocabularyItems = VocabularyItemDao.findItemsInPackOrderedByTeachingOrder(pack.getId());
            vocabularyItems.addAll(packVocabularyItems);
        }


        List<ItemEditData> vocabularyItemEdits = new ArrayList<ItemEditData>(vocabularyItems.size());

        for (VocabularyItem vocabularyItem : vocabularyItems) {
            ContentKind contentKind = vocabularyItem.getContentKind();
            vocabularyItemEdits.add(new ItemEditData(this, vocabularyItem, contentKind));
        }

        return vocabularyItemEdits;
    }

    /**
     * Items whose pack cannot be found are skipped without any message.
     */
    private void editExistingItemInDatabase(ItemEditData item) {
        VocabularyItem vocabularyItem = item.getItem();
        Pack pack = vocabularyItem.tryGetPack();

        if (pack == null) {
            return;
        }


        // When the user left a side unedited (null), the item's current text, including its prefix
        // and postfix, is written back unchanged.
        String answer = item.getUserAnswer() != null ? item.getUserAnswer() : item.getItem().getAnswerWithPreAndPostfix();
        String question = item.getUserQuestion() != null ? item.getUserQuestion() : item.getItem().getQuestionWithPreAndPostfix();


        VocabularyItemEdit vocabularyItemEdit = new VocabularyItemEdit(vocabularyItem, pack);
        vocabularyItemEdit.setNewAnswer(answer);
        vocabularyItemEdit.setNewQuestion(question);

        VocabularyItemEdit.EditResult apply = vocabularyItemEdit.apply();

        // Only a successful edit is counted in the stats. A duplicate or a database error is
        // shown to the user in a toast, as the new-item row reports them.
        switch (apply) {
            case SUCCESS_DONE:
                // Fine
                itemEditStats.logEdit(vocabularyItemEdit);
                break;
            case ALREADY_EXISTS:
                ToastCreator.showLongToast(this, R.string.item_editor_same_item);
                break;
            case DB_ERROR:
                ToastCreator.showSomethingWentWrong(this);
                break;
            default:
                // Any other result is only logged by name.
                LOG.v(apply.name());
                break;
        }

    }
}
