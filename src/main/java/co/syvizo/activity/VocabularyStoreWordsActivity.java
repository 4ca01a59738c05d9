/*
 * Shows a store of word bundles that can be bought in-app. On the first resume it asks the
 * purchase controller for Google Play SKU details for the bundle product ids, then adds one
 * clickable row for each bundle that has a price. Clicking a row starts a purchase-and-consume
 * flow. When it succeeds, the code updates payment-wall data, resets the word-bundle notification
 * preferences, starts a synchronization service and waits for a single sync success or failure
 * event. A success reloads the list and a failure shows a dialog. The helper returned by the
 * purchase call is kept so that onActivityResult can pass the billing result back to the purchase
 * controller.
 */
package co.syvizo.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.m.payment.google.util.IabHelper;
import co.syvizo.m.payment.google.util.IabResult;
import co.syvizo.billing.v3.SkuDetails;
import co.syvizo.controller.PurchaseController;
import co.syvizo.controller.WordBundleObserverImpl;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.database.dao.WordBundleDao;
import co.syvizo.database.model.WordBundle;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.util.Eventing;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.util.Tracker;
import co.syvizo.view.ResourceHelper;
import co.syvizo.view.SlidingPanel;
import co.syvizo.view.UYBLoadingScreen;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import co.syvizo.m.application.log.LLogImpl;

public class VocabularyStoreWordsActivity extends AbstractActivity implements
        Eventing.EventListener {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyStoreWordsActivity.class);

    private WordBundleObserverImpl bundleController;
    private PurchaseController purchaseController;
    /**
     * Set on each buy click from purchaseAndConsume and read in onActivityResult; it stays null
     * until the first click.
     */
    private IabHelper iabHelper;
    /**
     * Rows keyed by product id, so a refresh reuses each existing row instead of inflating it
     * again; entries are only ever added.
     */
    private Map<String, View> viewCache = new HashMap<String, View>();
    private List<SkuDetails> skuDetails;
    /**
     * Read once in onCreate; its order fixes the order of rows in the list.
     */
    private List<WordBundle> wordBundles;
    private UYBLoadingScreen loadingScreen;

    private TextView textViewPremiumFeatures;
    private TextView textViewPremiumPacks;
    private ScrollView scrollViewContent;
    private WordBundle currentItem;
    private ViewGroup wordAmountList;
    private SlidingPanel slidingPanelItemFeatrues;
    private SlidingPanel slidingPanelStoreItems;
    private SlidingPanel slidingPanelBottom;
    private SlidingPanel slidingPanelHeadBox;

    /**
     * Guards onResume so the SKU load runs only on the first resume; later refreshes come from a
     * sync success event.
     */
    private boolean updated;

    /**
     * Built once in init and applied to the background view of every row.
     */
    private PorterDuffColorFilter porterColorFilterBackground;

    @Override
    protected void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction) {
        slidingPanelItemFeatrues.close();
        slidingPanelStoreItems.close();
        slidingPanelHeadBox.close();
        // Only the bottom panel receives the end action, so it runs when that panel's close
        // animation ends.
        slidingPanelBottom.close(endAnimationAction);
    }

    private void initView() {
        loadingScreen = (UYBLoadingScreen) findViewById(R.id.loadingScreen);

        slidingPanelItemFeatrues = (SlidingPanel) findViewById(R.id.slidingPanelItemFeatrues);
        slidingPanelStoreItems = (SlidingPanel) findViewById(R.id.slidingPanelStoreItems);
        slidingPanelHeadBox = (SlidingPanel) findViewById(R.id.slidingPanelHeadBox);
        slidingPanelBottom = (SlidingPanel) findViewById(R.id.slidingPanelBottom);

        scrollViewContent = (ScrollView) findViewById(R.id.scrollViewContent);
        wordAmountList = (ViewGroup) findViewById(R.id.wordAmountList);

        textViewPremiumFeatures = (TextView) findViewById(R.id.textViewPremiumFeatures);
        textViewPremiumPacks = (TextView) findViewById(R.id.textViewPremiumPacks);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabulary_words_store);

        bundleController = new WordBundleObserverImpl();
        purchaseController = new PurchaseController(this);

        // Taken before init so the bundle list exists when onResume builds the rows.
        wordBundles = bundleController.getBundleList();

        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        bundleController.stopNotification(this);
    }

    private void checkDatabases() {
        // Runs on every resume and hands the purchase_histories table name to
        // DaoManager.printTableContent.
        DaoManager.printTableContent("purchase_histories");
    }

    private void init() {
        initView();
        initOnClickListener();
        initColorFilter();
    }

    private View createView(WordBundle wordBundle, String price) {
        View wordView = LayoutInflater.from(this).inflate(R.layout.item_store_wordbundle, null);
        ((TextView) wordView.findViewById(R.id.textViewBundleName)).setText(wordBundle.getName());
        ((TextView) wordView.findViewById(R.id.textViewBundleDescription)).setText(wordBundle.getFormatedDescription(this, price));
        ((TextView) wordView.findViewById(R.id.textViewPricePerWord)).setText(wordBundle.getPricePerWordsWithCurrency());

        wordView.findViewById(R.id.viewBackground).getBackground().setColorFilter(porterColorFilterBackground);

        // Color.parseColor throws IllegalArgumentException if the bundle's color string is not a
        // format it accepts, such as "#RRGGBB".
        int barBackgroundColor = Color.parseColor(wordBundle.getBackgroundColor());
        PorterDuffColorFilter porter = new PorterDuffColorFilter(barBackgroundColor, PorterDuff.Mode.MULTIPLY);

        Drawable background = this.getResources().getDrawable(R.drawable.vocab_store_section_alpha);
        // mutate gives this drawable its own state, so tinting one row's price bar does not affect
        // other drawables loaded from the same resource.
        background.mutate().setColorFilter(porter);
        wordView.findViewById(R.id.linearLayoutPricePerWords).setBackgroundDrawable(background);
        // The whole row acts as the buy button, with its product id captured for the purchase
        // call.
        wordView.setOnClickListener(createBuyOnClick(wordBundle.getProductId()));
        return wordView;
    }

    private View.OnClickListener createBuyOnClick(final String productId) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadingScreen.setTitleAndSubtitle(getString(R.string.word_bundle_purchase_loading_title), getString(R.string.word_bundle_purchase_loading_message));
                loadingScreen.show();
                // The returned helper is stored so that onActivityResult can forward the billing
                // result to it.
                iabHelper = purchaseController.purchaseAndConsume(productId, VocabularyStoreWordsActivity.this, new PurchaseController.OnPurchaseConsumedListener() {

                    @Override
                    public void onConsumed(IabResult result, String productId) {
                        if (result.isSuccess()) {
                            // Listening starts only after a consumed purchase, and onEvent removes
                            // both listeners on the first sync event, so each purchase is handled
                            // once.
                            Eventing.add(Eventing.Event.SYNCHRONIZATION_SUCCESS, VocabularyStoreWordsActivity.this);
                            Eventing.add(Eventing.Event.SYNCHRONIZATION_FAIL, VocabularyStoreWordsActivity.this);
                            LOG.i(productId + " Item was consumed!");
                            WordBundleDao.updatePaymentWall();

                            // Reset all notification-related vars and reset the left words notification check interval
                            UYBPreference.setPreferenceLong(APP_PREFERENCE.WORD_BUNDLE_TIME_UNTIL_NEXT_NOTIFICATION, 0);
                            UYBPreference.setPreferenceLong(APP_PREFERENCE.WORD_BUNDLE_TIME_FOR_NEXT_NOTIFICATION, 0);
                            UYBPreference.setPreferenceBoolean(APP_PREFERENCE.WORD_BUNDLE_LEFT_WORDS_NOTE_SEEN, false);

                            loadingScreen.setTitleAndSubtitle(getString(R.string.word_bundle_update_loading_title),
                                    getString(R.string.word_bundle_update_loading_message));
                            // The loading screen stays up with the update text; on a sync success,
                            // the list reload started from onEvent dismisses it.
                            UYBApplication.startSynchronizationService(VocabularyStoreWordsActivity.this, true, false);
                        } else {
                            // Any failure response other than -1005 shows the failed-purchase
                            // dialog; -1005 only dismisses the loading screen.
                            if (result.getResponse() != -1005) {
                                showDialog(R.string.word_bundle_purchase_dialog_title_failed, R.string.word_bundle_purchase_dialog_failed);
                                loadingScreen.postDismiss();
                            } else {
                                loadingScreen.postDismiss();
                            }
                        }
                    }

                });

            }
        };
    }

    private void initColorFilter() {
        porterColorFilterBackground = ResourceHelper.getColorFilter(getResources().getColor(R.color.brown_alpha_3f));
    }

    private void initOnClickListener() {
        View.OnClickListener switchListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Identity check: a click on the features label selects it, and any other view
                // (here the packs label) selects packs.
                if (textViewPremiumFeatures == v) {
                    textViewPremiumFeatures.setSelected(true);
                    textViewPremiumPacks.setSelected(false);
                    jumpToFeatures();

                } else {
                    jumpToPacks();
                    textViewPremiumFeatures.setSelected(false);
                    textViewPremiumPacks.setSelected(true);
                }
            }
        };

        textViewPremiumFeatures.setOnClickListener(switchListener);
        textViewPremiumPacks.setOnClickListener(switchListener);
    }

    private void jumpToFeatures() {
        // Scrolls so that the bottom edge of the features panel sits at the top of the viewport.
        scrollViewContent.scrollTo(0, slidingPanelItemFeatrues.getBottom());
        // The tracked view name is the fully qualified class name plus a section suffix.
        Tracker.getInstance().trackView(getName() + "/PremiumFeatures", this);
    }

    private void jumpToPacks() {
        // Subtracting the padding scrolls to the panel's outer edge. For example, with top 400 and
        // paddingTop 24, the scroll y is 376.
        scrollViewContent.scrollTo(0, slidingPanelStoreItems.getTop() - slidingPanelStoreItems.getPaddingTop());
        Tracker.getInstance().trackView(getName() + "/PremiumPacks", this);
    }

    private String getName() {
        return getClass().getName();
    }

    public void sendSupportMail() {
        sendFeedbackMail(getString(R.string.support_mail_title_vocabulary_store));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LOG.d("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // handleActivityResult receives the helper from the last buy click; when it reports that
        // it did not handle the result, the result goes to super.
        if (!(purchaseController.handleActivityResult(iabHelper, requestCode, resultCode, data))) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            LOG.d("onActivityResult handled by IABUtil.");
        }
    }

    @SuppressWarnings("unused")
    private void highlightItem(View view) {
    }

    @SuppressWarnings("unused")
    private void resetHighlightedItem(View view) {
    }

    private static void scaleView(View view, float scale) {
        // Null views are ignored; otherwise both axes get the same factor.
        if (view != null) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkDatabases();
        if (!updated) {
            updateBundleScreen();
            updated = true;
        }
    }

    private void updateBundleScreen() {
        // Product ids come from the bundle controller. The callback dismisses the loading screen
        // whether or not loading succeeded, and builds rows only on success.
        purchaseController.loadSkuDetailsFromGooglePlayAsync(bundleController.getProductIds(), new PurchaseController.OnInventoryLoadFinished() {

            @Override
            public void onSkuLoadFinished(IabResult result, Map<String, SkuDetails> skuDetails) {
                if (!result.isSuccess()) {
                    loadingScreen.postDismiss();
                } else {
                    logSkuDetails(skuDetails);
                    createList(skuDetails);
                    loadingScreen.postDismiss();
                }
            }

        });
    }

    private void createList(Map<String, SkuDetails> skuDetails) {
        // Iterates in bundle-list order rather than SKU-map order, so the row order follows the
        // bundle list.
        for (WordBundle wordBundle : wordBundles) {
            String key = wordBundle.getProductId();
            if (skuDetails.containsKey(key)) {
                View wordView = viewCache.get(key);
                String price = skuDetails.get(key).getPrice();

                if (wordView == null) {
                    wordView = createView(wordBundle, price);
                    viewCache.put(key, wordView);
                } else {
                    // A cached row may still be in wordAmountList from an earlier build, and
                    // addView throws IllegalStateException for a child that already has a parent,
                    // so it is detached first.
                    if (wordView.getParent() != null) {
                        ((ViewGroup) wordView.getParent()).removeView(wordView);
                    }
                }
                // Rows are appended at the end, so re-adding every cached row in bundle order
                // keeps the order. For example, rows A and B are both detached and re-added as A,
                // B.
                wordAmountList.addView(wordView);

            } else {
                // A bundle whose product id has no SKU in the result gets no row and is only
                // logged.
                LOG.w("NO SKU FOUND FOR KEY : " + key);
            }
        }
    }

    private void logSkuDetails(Map<String, SkuDetails> skuDetailList) {
        for (Map.Entry<String, SkuDetails> entry : skuDetailList.entrySet()) {
            SkuDetails details = entry.getValue();
            LOG.i("INVENTORY ITEM: " + details.getTitle());
            LOG.i("price: " + details.getPrice());
            convert(details.getPrice());
            LOG.i("SKU: " + details.getSku());
            LOG.i("Type: " + details.getType());
            LOG.i("Description: " + details.getDescription());
        }
    }

    // Collects the digits of the price by position; the result is not used further
    private void convert(String s) {
        int size = s.length();
        SparseArray<Character> digitsByPosition = new SparseArray<Character>();
        // Records each digit with its index. For "€1,99" the array ends up holding 1→'1', 3→'9'
        // and 4→'9'.
        for (int i = 0; i < size; i++) {
            char c = s.charAt(i);
            if (isDigit(c)) {
                digitsByPosition.put(i, c);
            }
        }
    }

    private boolean isDigit(char c) {
        // 48 to 57 are the ASCII codes of '0' to '9', so other Unicode digits return false.
        return c >= 48 && c <= 57;
    }

    @Override
    protected void openSliders() {
        slidingPanelItemFeatrues.open();
        slidingPanelStoreItems.open();
        slidingPanelHeadBox.open();
        slidingPanelBottom.open();
    }

    private void showDialog(int titleRessourceId, int messageRessourceId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(titleRessourceId));
        builder.setMessage(getString(messageRessourceId));

        // A null listener means that OK just closes the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setCancelable(true);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onEvent(Eventing.Event event) {
        // Other events are ignored, and both sync listeners are removed before handling so the
        // outcome is acted on only once.
        if (event.equals(Eventing.Event.SYNCHRONIZATION_SUCCESS) || event.equals(Eventing.Event.SYNCHRONIZATION_FAIL)) {
            Eventing.remove(Eventing.Event.SYNCHRONIZATION_SUCCESS, this);
            Eventing.remove(Eventing.Event.SYNCHRONIZATION_FAIL, this);
            LOG.d("ON EVENT");
            if (event.equals(Eventing.Event.SYNCHRONIZATION_FAIL)) {
                LOG.e("ERROR: SYNCHRONIZATION_FAIL");
                // The loading screen is not dismissed on this path by the code shown here.
                showDialog(R.string.word_bundle_purchase_dialog_title_sync_failed, R.string.word_bundle_purchase_dialog_sync_failed);
            } else {
                showDialog(R.string.word_bundle_purchase_dialog_title_success, R.string.word_bundle_purchase_dialog_sucess);
                // Reloads SKU details and rebuilds the list; the view cache lets existing rows be
                // reused instead of inflated again.
                updateBundleScreen();
            }
        }
    }
}
