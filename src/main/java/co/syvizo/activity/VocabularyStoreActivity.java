/*
 * Shows a store screen where the user picks one buyable item from a horizontal gallery and starts
 * its purchase. Each time the activity resumes, updateStoreScreen either loads the item list once
 * on a background task or just dismisses the loading screen, then switches the views between the
 * buy menu and the already-bought section. A loaded list fills ChooseStoreItemAdapter, and the
 * gallery selects the list's preferred position. Selection changes shrink every visible item and
 * enlarge the chosen one, while remembering it in currentItem for the continue button. A
 * successful purchase result refreshes purchases and runs updateStoreScreen again.
 */
package co.syvizo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuffColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.analytics.Analytics;
import co.syvizo.analytics.tests.ShoutbarUpsellingABTest;
import co.syvizo.controller.PurchaseController;
import co.syvizo.database.BuyableItem;
import co.syvizo.database.BuyableList;
import co.syvizo.database.Special;
import co.syvizo.database.dao.StoreDao;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.util.StartActionCallback;
import co.syvizo.util.Tracker;
import co.syvizo.view.ResourceHelper;
import co.syvizo.view.SlidingPanel;
import co.syvizo.view.UYBLoadingScreen;

import java.io.IOException;
import java.io.SyncFailedException;
import co.syvizo.m.application.log.LLogImpl;

public class VocabularyStoreActivity extends AbstractActivity {

    /**
     * Static so the nested static adapter can log through it too.
     */
    private static final LLog LOG = LLogImpl.getLogger(VocabularyStoreActivity.class);

    private Gallery galleryChooseStoreItem;
    private SlidingPanel slidingPanelStoreItems;
    private SlidingPanel slidingPanelItemFeatrues;
    private SlidingPanel slidingPanelHeadBox;
    private SlidingPanel slidingPanelBottom;
    private ImageView imageViewContinue;
    private ImageView imageViewBack;
    private TextView textViewStoreNoteTitle;
    private TextView textViewStoreNoteText;
    private ChooseStoreItemAdapter chooseStoreItemAdapter;
    private UYBLoadingScreen loadingScreen;
    private TextView textViewServiceMail;
    private View linearLayoutSpecialNote;
    private View linearLayoutHasBoughtSomething;
    private View linearLayoutBuyMenu;

    /**
     * Set after the background load finishes, even when the result was null, so later onResume
     * calls never fetch the list again.
     */
    private boolean storeListWasLoaded;
    private LayoutInflater inflater;
    /**
     * Built by initColorFilter and applied in initView, so it must exist before initView runs.
     */
    private PorterDuffColorFilter porterColorFilterBackground;

    /**
     * The selected gallery item is drawn at full size and all others at 80% of width and height.
     */
    private static final float SELECTED_SCALING = 1.0f;
    private static final float UNSELECTED_SCALING = 0.8f;

    private PurchaseController purchaseController;
    /**
     * Stays null until the gallery reports a selection, and the continue button reads it directly.
     */
    private BuyableItem currentItem;

    /**
     * Only the bottom panel receives the end-animation callback, so the action runs when that
     * panel's close finishes.
     */
    @Override
    protected void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction) {
        slidingPanelItemFeatrues.close();
        slidingPanelStoreItems.close();
        slidingPanelHeadBox.close();
        slidingPanelBottom.close(endAnimationAction);
    }

    private void initView() {
        loadingScreen = (UYBLoadingScreen) findViewById(R.id.loadingScreen);
        galleryChooseStoreItem = (Gallery) findViewById(R.id.galleryStoreItems);
        slidingPanelItemFeatrues = (SlidingPanel) findViewById(R.id.slidingPanelItemFeatrues);
        slidingPanelStoreItems = (SlidingPanel) findViewById(R.id.slidingPanelStoreItems);
        // Tints the panel's background drawable with the color filter, which must already be set.
        slidingPanelStoreItems.getBackground().setColorFilter(porterColorFilterBackground);
        slidingPanelHeadBox = (SlidingPanel) findViewById(R.id.slidingPanelHeadBox);
        slidingPanelBottom = (SlidingPanel) findViewById(R.id.slidingPanelBottom);
        imageViewContinue = (ImageView) findViewById(R.id.imageViewContinue);
        imageViewBack = (ImageView) findViewById(R.id.imageViewGoBack);
        textViewStoreNoteTitle = (TextView) findViewById(R.id.textViewStoreNoteTitle);
        textViewStoreNoteText = (TextView) findViewById(R.id.textViewStoreNoteText);
        textViewServiceMail = (TextView) findViewById(R.id.textViewServiceMail);
        linearLayoutHasBoughtSomething = findViewById(R.id.linearLayoutHasBoughtSomething);
        linearLayoutSpecialNote = findViewById(R.id.linearLayoutSpecialNote);
        linearLayoutBuyMenu = findViewById(R.id.linearLayoutBuyMenu);
    }

    private void initColorFilter() {
        porterColorFilterBackground =
                ResourceHelper.getColorFilter(getResources().getColor(R.color.brown_alpha_3f));
    }

    /**
     * Order matters: the color filter must exist before initView uses it, and the views must be
     * found before the listeners and adapter are attached to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabulary_store);
        inflater = LayoutInflater.from(this);
        purchaseController = new PurchaseController(this);

        initColorFilter();
        initView();
        initOnClickListener();
        initAdapter();
    }

    private void initOnClickListener() {
        imageViewContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stays disabled until onActivityResult re-enables it, so a second tap cannot
                // start another purchase flow while one is open.
                imageViewContinue.setEnabled(false);
                purchaseController.purchase(currentItem.getProductId(), VocabularyStoreActivity.this);
                // The A/B test variation is recorded with the sale event and submitted right away.
                String variation = String.valueOf(new ShoutbarUpsellingABTest().getVariation());
                Analytics.getInstance().recordEvent("soldPremiumPackage",
                        "UpsellingShoutbar", variation);
                Analytics.getInstance().submitEverything();

                Tracker.getInstance().trackEvent(currentItem.getName(), currentItem.getTag(),
                        currentItem.getName(), VocabularyStoreActivity.this);
            }
        });

        imageViewBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textViewServiceMail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendSupportMail();
            }
        });
    }

    public void sendSupportMail() {
        sendFeedbackMail(getString(R.string.support_mail_title_vocabulary_store));
    }

    /**
     * Runs on the AsyncTask's background thread. SyncFailedException is a subclass of IOException,
     * so it must be caught first. Either failure leaves the result null, which handleResult
     * answers with a toast and finish.
     */
    private BuyableList receiveStoreItems() {
        BuyableList storeItems = null;
        try {
            storeItems = StoreDao.getBuyableList();
            fillSpecialBox(storeItems.getSpecial());
        } catch (SyncFailedException e) {
            // ignored, a missing list is handled as a null result
        } catch (IOException e) {
            LOG.e(e.getMessage());
            showNetworkConnectionFailed();
        }

        return storeItems;
    }

    private void showNetworkConnectionFailed() {
        UYBApplication.createMissingConnectionDialog(this);
    }

    /**
     * Posts to a view so the text views are set on the UI thread, since the caller runs in
     * doInBackground.
     */
    private void fillSpecialBox(final Special special) {
        slidingPanelHeadBox.post(new Runnable() {

            @Override
            public void run() {
                textViewStoreNoteTitle.setText(special.getTitle());
                textViewStoreNoteText.setText(special.getDescription());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LOG.i("ON ACTIVITY RESULT - " + requestCode);
        imageViewContinue.setEnabled(true);
        if (resultCode == RESULT_OK) {
            loadingScreen.show();
            UYBApplication.get().updatePurchases(new StartActionCallback<Object>() {

                @Override
                public void startAction(Object object) {
                    updateStoreScreen();
                }
            });
        }
    }

    /**
     * The loading screen is shown on the UI thread before the fetch. It is dismissed only through
     * the runnable passed to handleResult, after fillAdapter has selected and highlighted an item.
     */
    private class ReceiveStoreItemsAsync extends AsyncTask<Void, Void, BuyableList> {

        @Override
        protected void onPreExecute() {
            loadingScreen.show();
            super.onPreExecute();
        }

        @Override
        protected BuyableList doInBackground(Void... params) {
            return receiveStoreItems();
        }

        @Override
        protected void onPostExecute(BuyableList result) {
            // Marked loaded before the result is checked, so a failed load is not retried on
            // resume.
            storeListWasLoaded = true;
            handleResult(result, new Runnable() {

                @Override
                public void run() {
                    loadingScreen.dismiss();
                }
            });
            super.onPostExecute(result);
        }
    }

    private void initAdapter() {
        chooseStoreItemAdapter = new ChooseStoreItemAdapter(inflater);
        galleryChooseStoreItem.setAdapter(chooseStoreItemAdapter);

        // getView stores the view holder in each row's tag, and the holder links the row back to
        // its BuyableItem.
        galleryChooseStoreItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
                // The gallery can report a null view, and then the selection is ignored.
                if (view != null) {
                    ChooseStoreItemAdapter.ViewHolderStoreItem viewHolder =
                            (ChooseStoreItemAdapter.ViewHolderStoreItem) view.getTag();
                    currentItem = viewHolder.item;

                    LOG.d("SELECTED ITEM : " + currentItem.getName());
                    resetHighlight(adapterView);
                    highlightItem(view);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                LOG.d("NOTHING SELECTED");
            }
        });
    }

    /**
     * Covers only the children the gallery currently has, the visible ones. resetHighlightedItem
     * and highlightItem both post to the gallery and run in posting order, so the selected view is
     * shrunk first and then enlarged to full size.
     */
    private void resetHighlight(AdapterView<?> adapterView) {
        for (int i = 0; i < adapterView.getChildCount(); i++) {
            View childView = adapterView.getChildAt(i);
            resetHighlightedItem(childView);
        }
    }

    /**
     * A null result means the load failed, so the screen closes instead of showing an empty store.
     */
    private void handleResult(BuyableList result, Runnable runnable) {
        if (result != null) {
            fillAdapter(result, runnable);
        } else {
            Toast.makeText(this, R.string.error_occurred_dialog_message, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * The adapter is filled right away. Selection is posted so the gallery can lay out its new
     * children before getSelectedView is read. The caller's runnable runs after the highlight.
     */
    private void fillAdapter(final BuyableList result, final Runnable runnable) {
        chooseStoreItemAdapter.setStoreItems(result);
        chooseStoreItemAdapter.notifyDataSetChanged();
        if (result.size() > 0) {
                // For example, a location of 2 selects the third item and scales it to 1.0.
                final int selectedItem = result.getSelectedItemLocation();
                galleryChooseStoreItem.post(new Runnable() {

                    @Override
                    public void run() {
                        LOG.d("SELECT ITEM");
                        galleryChooseStoreItem.setSelection(selectedItem);
                        View view = galleryChooseStoreItem.getSelectedView();
                        highlightItem(view);
                        runnable.run();
                    }
                });

        }
    }

    private void highlightItem(final View view) {
        galleryChooseStoreItem.post(new Runnable() {

            @Override
            public void run() {
                scaleView(view, SELECTED_SCALING);
            }
        });
    }

    private void resetHighlightedItem(final View view) {
        galleryChooseStoreItem.post(new Runnable() {

            @Override
            public void run() {
                scaleView(view, UNSELECTED_SCALING);
            }
        });
    }

    /**
     * Null is tolerated because getSelectedView and gallery callbacks may return no view.
     */
    private static void scaleView(View view, float scale) {
        if (view != null) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    /**
     * Runs before super.onResume, so the load or view switch starts on every return to the screen,
     * including after a purchase.
     */
    @Override
    protected void onResume() {
        updateStoreScreen();
        super.onResume();
    }

    /**
     * Fetches only when the list was never loaded and nothing has been bought. Otherwise the
     * loading screen is dismissed through a post. Visibilities are updated in both cases.
     */
    private void updateStoreScreen() {
        boolean userHasBought = PurchaseController.userHasAlreadyPurchasedItems();
        if (!storeListWasLoaded && !userHasBought) {
            new ReceiveStoreItemsAsync().execute();
        } else {
            galleryChooseStoreItem.post(new Runnable() {
                @Override
                public void run() {
                    loadingScreen.dismiss();
                }
            });
        }

        handleViewVisibilities(userHasBought);
    }

    /**
     * For example, when userHasBought is true the gallery, special note and buy menu become GONE
     * and the has-bought section becomes VISIBLE; when it is false the reverse applies.
     */
    private void handleViewVisibilities(boolean userHasBought) {
        int visibilityBuy = userHasBought ? View.GONE : View.VISIBLE;
        int visibilityHasBought = userHasBought ? View.VISIBLE : View.GONE;

        setPostVisibility(galleryChooseStoreItem, visibilityBuy);
        setPostVisibility(linearLayoutSpecialNote, visibilityBuy);
        setPostVisibility(linearLayoutHasBoughtSomething, visibilityHasBought);
        setPostVisibility(linearLayoutBuyMenu, visibilityBuy);
    }

    /**
     * Posts the change to the view's queue, so it applies on the UI thread after pending work on
     * that view. A null view is skipped.
     */
    private void setPostVisibility(final View view, final int visibility) {
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(visibility);
                }
            });
        }
    }

    @Override
    protected void openSliders() {
        slidingPanelItemFeatrues.open();
        slidingPanelStoreItems.open();
        slidingPanelHeadBox.open();
        slidingPanelBottom.open();
    }

    /**
     * Starts with an empty BuyableList, so getCount is 0 until setStoreItems supplies loaded data.
     * Item ids are simply positions.
     */
    static class ChooseStoreItemAdapter extends BaseAdapter {

        private BuyableList storeItems;
        private LayoutInflater layoutInflater;

        public ChooseStoreItemAdapter(LayoutInflater inflater) {
            this.storeItems = new BuyableList();
            this.layoutInflater = inflater;
        }

        public void setStoreItems(BuyableList storeItems) {
            this.storeItems = storeItems;
        }

        @Override
        public int getCount() {
            return storeItems.size();
        }

        @Override
        public Object getItem(int position) {
            return storeItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled views keep their holder in the tag and are rebound. Every bound row is reset to
         * the unselected scale, so new rows stay small until the selection listener or fillAdapter
         * enlarges one.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BuyableItem item = (BuyableItem) getItem(position);
            if (convertView == null) {
                LOG.d("VIEW WAS NULL!");
                convertView = layoutInflater.inflate(R.layout.item_store, null);
            }

            ViewHolderStoreItem viewHolder = getOrCreateViewHolder(convertView);
            fillView(item, viewHolder);
            scaleView(convertView, UNSELECTED_SCALING);
            convertView.setTag(viewHolder);

            return convertView;
        }

        private void fillView(BuyableItem item, ViewHolderStoreItem viewHolder) {
            handleTitle(viewHolder, item);
            handleAdditionalInformation(viewHolder, item);

            // The per-month label is hidden for the LIFETIME tag or a billing duration below 1
            // month.
            if (item.getTag().equals("LIFETIME") || item.getBillingDuration() < 1) {
                viewHolder.textViewPerMonth.setVisibility(View.INVISIBLE);
            }

            viewHolder.textViewPrice.setText(item.getPriceWithCurrency());
            viewHolder.textViewOldPrice.setText(item.getOldPriceWithCurrency());
            // The discount value gets a percent sign, so 20 becomes "20%".
            viewHolder.textViewRabate.setText(item.getRabatePercent() + "%");
            viewHolder.priceSign.setBackgroundResource(item.getBackgroundResource());

            viewHolder.item = item;
        }

        private void handleTitle(ViewHolderStoreItem viewHolder,
                BuyableItem item) {
            // The title is shown only for default items with a positive billing duration.
            // Otherwise it is made invisible but keeps its space.
            if (item.getBillingDuration() > 0 && item.isDefaultItem()) {
                viewHolder.textViewTitle.setText(item.getName());
            } else {
                viewHolder.textViewTitle.setVisibility(View.INVISIBLE);
            }
        }

        private void handleAdditionalInformation(ViewHolderStoreItem viewHolder,
                BuyableItem item) {
            // For example, a duration of 3 shows "3 " followed by the plural months string Android
            // picks for quantity 3. Items without a duration lose the label and its space
            // entirely.
            if (item.getBillingDuration() > 0) {
                Context ctx = viewHolder.textViewBillingDuration.getContext();
                final String monthPlural = ctx.getResources().getQuantityString(R.plurals.months_plurals, item.getBillingDuration());
                String durationMonth = item.getBillingDuration() + " " + monthPlural;
                viewHolder.textViewBillingDuration.setText(durationMonth);

            } else {
                viewHolder.textViewBillingDuration.setVisibility(View.GONE);
            }
        }

        /**
         * The instanceof check also covers a null tag, so freshly inflated views get a new holder.
         */
        private ViewHolderStoreItem getOrCreateViewHolder(View convertView) {
            if (!(convertView.getTag() instanceof ViewHolderStoreItem)) {
                return createViewHolder(convertView);
            } else {
                return (ViewHolderStoreItem) convertView.getTag();
            }
        }

        private ViewHolderStoreItem createViewHolder(View convertView) {
            ViewHolderStoreItem viewHolder = new ViewHolderStoreItem();
            viewHolder.textViewTitle =
                    (TextView) convertView.findViewById(R.id.textViewItemTitle);
            viewHolder.textViewPerMonth = (TextView) convertView.findViewById(R.id.textViewPerMonth);
            viewHolder.textViewPrice = (TextView) convertView.findViewById(R.id.textViewPrice);
            viewHolder.textViewOldPrice = (TextView) convertView.findViewById(R.id.textViewOldPrice);
            viewHolder.textViewBillingDuration =
                    (TextView) convertView.findViewById(R.id.textViewBillingDuration);
            viewHolder.textViewRabate =
                    (TextView) convertView.findViewById(R.id.textViewRabatePercent);
            viewHolder.priceSign =
                    convertView.findViewById(R.id.layoutPriceSign);
            return viewHolder;
        }

        /**
         * Caches the row's child views so rebinding skips findViewById. The item field tells the
         * selection listener which BuyableItem a row shows.
         */
        public class ViewHolderStoreItem {
            TextView textViewTitle;
            TextView textViewPerMonth;
            TextView textViewPrice;
            TextView textViewOldPrice;
            TextView textViewBillingDuration;
            TextView textViewRabate;
            View priceSign;
            BuyableItem item;
        }
    }
}
