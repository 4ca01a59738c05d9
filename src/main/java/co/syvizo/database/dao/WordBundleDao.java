/*
 * Defines the four fixed word bundles sold in the store and turns the user's recorded purchases of
 * them into a word allowance. The static bundleList and bundleSizes are filled lazily by
 * initBundleList. updatePaymentWall builds a grouped count query over purchase_histories,
 * multiplies each bundle's distinct order count by its word size, and stores the sum as the
 * WORD_BUNDLE_PAYMENT_WALL preference, which getMaximumWordAmount later reads.
 * writeGiftIntoDatabase records a free first-bundle purchase, so the next updatePaymentWall counts
 * it like a bought one.
 */
package co.syvizo.database.dao;

import android.database.Cursor;

import co.syvizo.R;
import co.syvizo.billing.v2.PURCHASE_STATE;
import co.syvizo.m.application.database.QueryExecutor;
import co.syvizo.database.UYBPreference;
import co.syvizo.database.model.PurchaseHistory;
import co.syvizo.database.model.WordBundle;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.application.log.loggers.LLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import co.syvizo.m.application.log.LLogImpl;

public class WordBundleDao {

    private static final LLog LOG = LLogImpl.getLogger(WordBundleDao.class);


    // ____________________________________________________________________________________________
    // Words in 1. package Bundle
    private static final String FIRST_BUNDLE_PRODUCT_ID = "uyb_item_vocab_wordpack_100_words.full_1";
    private static final String FIRST_BUNDLE_NAME = "head start";
    private static final int FIRST_BUNDLE_PRICE_EUR = 951;
    private static final int FIRST_BUNDLE_PRICE_US = 1000;
    /**
     * Same value as FIRST_BUNDLE_AMOUNT; the gift built by createGiftBundle carries the first
     * bundle's product id, so it is counted as that many words.
     */
    public static final int AMOUNT_OF_GIFT_PACKAGE_WORDS = 100;
    private static final int FIRST_BUNDLE_AMOUNT = 100;
    private static final String FIRST_BUNDLE_BACKGROUND_COLOR = "#958174";
    private static final int FIRST_BUNDLE_DISCRIPTION_RES_ID = R.string.word_store_bundle_description_first;
    // ____________________________________________________________________________________________
    // Words in 2. package Bundle
    private static final String SECOND_BUNDLE_PRODUCT_ID = "uyb_item_vocab_wordpack_1000_words.full_1";
    private static final String SECOND_BUNDLE_NAME = "perfect pupil";
    private static final int SECOND_BUNDLE_PRICE_EUR = 4759;
    private static final int SECOND_BUNDLE_PRICE_US = 4500;
    private static final int SECOND_BUNDLE_AMOUNT = 1000;
    private static final String SECOND_BUNDLE_BACKGROUND_COLOR = "#b67a6d";
    private static final int SECOND_BUNDLE_DISCRIPTION_RES_ID = R.string.word_store_bundle_description_second;
    // ____________________________________________________________________________________________
    // Words in 3. package Bundle
    private static final String THIRD_BUNDLE_PRODUCT_ID = "uyb_item_vocab_wordpack_4000_words.full_1";
    private static final String THIRD_BUNDLE_NAME = "complete language ";
    private static final int THIRD_BUNDLE_PRICE_EUR = 5949;
    private static final int THIRD_BUNDLE_PRICE_US = 5000;
    private static final int THIRD_BUNDLE_AMOUNT = 4000;
    private static final String THIRD_BUNDLE_BACKGROUND_COLOR = "#7f9ea8";
    private static final int THIRD_BUNDLE_DISCRIPTION_RES_ID = R.string.word_store_bundle_description_third;
    // ____________________________________________________________________________________________
    // Words in 4. package Bundle
    private static final String FOURTH_BUNDLE_PRODUCT_ID = "uyb_item_vocab_wordpack_40000_words.full_1";
    private static final String FOURTH_BUNDLE_NAME = "lifetime learner";
    private static final int FOURTH_BUNDLE_PRICE_EUR = 19900;
    private static final int FOURTH_BUNDLE_PRICE_US = 25000;
    private static final int FOURTH_BUNDLE_AMOUNT = 40000;
    private static final String FOURTH_BUNDLE_BACKGROUND_COLOR = "#887366";
    private static final int FOURTH_BUNDLE_DISCRIPTION_RES_ID = R.string.word_store_bundle_description_fourth;
    // ____________________________________________________________________________________________
    private static final int NON_WORDSTORE_USER_AMOUNT = 10000000;
    /**
     * Free base allowance added on top of the purchased words for word store users, so a user with
     * no purchases, or whose count query failed, may still keep 50 words active.
     */
    public static final int MIN_AMOUNT_OF_ACTIVE_WORDS = 50;
    // ____________________________________________________________________________________________
    private static final String DB_PREFIX_PH_DOT = "ph.";
    private static final String DB_PREFIX_PH = "ph";


    /**
     * Shared static cache holding the WordBundle objects in store order, filled by initBundleList
     * and handed out directly by getBundleList.
     */
    private static List<WordBundle> bundleList = new ArrayList<WordBundle>();
    /**
     * Fixed order of product ids; createBundleWhereStatement builds its OR filter from this array,
     * so a bundle left out here is never counted.
     */
    private static String[] bundleProductIds = new String[]{FIRST_BUNDLE_PRODUCT_ID,
                                                    SECOND_BUNDLE_PRODUCT_ID,
                                                    THIRD_BUNDLE_PRODUCT_ID,
                                                    FOURTH_BUNDLE_PRODUCT_ID};

    /**
     * Maps each product id to its word count for executeCountStatement; it is filled only by
     * initBundleList and never cleared, so repeated init calls overwrite the same four keys.
     */
    private static Map<String, Integer> bundleSizes = new HashMap<String, Integer>();

    /**
     * Appends all four bundles without checking for existing entries, so callers guard it with an
     * isEmpty check or clear the list first, as refreshBundleListCache does.
     */
    public static void initBundleList(){
        // 1. bundle:
        WordBundle firstBundle = new WordBundle(FIRST_BUNDLE_PRODUCT_ID,
                FIRST_BUNDLE_NAME, FIRST_BUNDLE_AMOUNT, FIRST_BUNDLE_PRICE_EUR,
                FIRST_BUNDLE_PRICE_US, FIRST_BUNDLE_BACKGROUND_COLOR, FIRST_BUNDLE_DISCRIPTION_RES_ID);
        bundleList.add(firstBundle);
        bundleSizes.put(FIRST_BUNDLE_PRODUCT_ID, FIRST_BUNDLE_AMOUNT);

        // 2. bundle:
        WordBundle secondBundle = new WordBundle(SECOND_BUNDLE_PRODUCT_ID,
                SECOND_BUNDLE_NAME, SECOND_BUNDLE_AMOUNT, SECOND_BUNDLE_PRICE_EUR,
                SECOND_BUNDLE_PRICE_US, SECOND_BUNDLE_BACKGROUND_COLOR, SECOND_BUNDLE_DISCRIPTION_RES_ID);
        bundleList.add(secondBundle);
        bundleSizes.put(SECOND_BUNDLE_PRODUCT_ID, SECOND_BUNDLE_AMOUNT);

        // 3. bundle:
        WordBundle thirdBundle = new WordBundle(THIRD_BUNDLE_PRODUCT_ID,
                THIRD_BUNDLE_NAME, THIRD_BUNDLE_AMOUNT, THIRD_BUNDLE_PRICE_EUR,
                THIRD_BUNDLE_PRICE_US, THIRD_BUNDLE_BACKGROUND_COLOR, THIRD_BUNDLE_DISCRIPTION_RES_ID);
        bundleList.add(thirdBundle);
        bundleSizes.put(THIRD_BUNDLE_PRODUCT_ID, THIRD_BUNDLE_AMOUNT);

        // 4. bundle:
        WordBundle fourthBundle = new WordBundle(FOURTH_BUNDLE_PRODUCT_ID,
                FOURTH_BUNDLE_NAME, FOURTH_BUNDLE_AMOUNT, FOURTH_BUNDLE_PRICE_EUR,
                FOURTH_BUNDLE_PRICE_US, FOURTH_BUNDLE_BACKGROUND_COLOR, FOURTH_BUNDLE_DISCRIPTION_RES_ID);
        bundleList.add(fourthBundle);
        bundleSizes.put(FOURTH_BUNDLE_PRODUCT_ID, FOURTH_BUNDLE_AMOUNT);
    }

    /**
     * The ids come from the static array whether or not init has run; the init call only makes
     * sure the list and the size map are filled for later use.
     */
    public static List<String> getAllProductIds(){
        if(bundleList.isEmpty()){
            initBundleList();
        }

        return Arrays.asList(bundleProductIds);
    }


    /**
     * Counts up the amount of words the user is allowed to have active. If words are used up, he has to buy a package.
     */
    public static void updatePaymentWall(){
        // bundleSizes must be filled before counting; otherwise every row would be skipped with a
        // warning and the wall would drop to zero.
        if(bundleList.isEmpty()){
            initBundleList();
        }

        String bundleWhereStatement = createBundleWhereStatement();
        String countStatement = createCountStatement(bundleWhereStatement);
        int wordsActiveSize = executeCountStatement(countStatement);
        // The stored value excludes the free base allowance; getMaximumWordAmount adds
        // MIN_AMOUNT_OF_ACTIVE_WORDS when reading it.
        UYBPreference.setPreferenceInt(APP_PREFERENCE.WORD_BUNDLE_PAYMENT_WALL, wordsActiveSize);
    }


    /**
     * Sums word amount times distinct orders over the rows of the grouped query. Example: two
     * orders of the first bundle and one of the second give 2 * 100 + 1 * 1000 = 1200. An empty
     * result yields 0.
     */
    private static int executeCountStatement(String countStatement){
        Cursor bundleCursor = null;
        try {
            bundleCursor = QueryExecutor.executeReadingStatement(countStatement);

            int wordsActiveSize = 0;
            if(bundleCursor.moveToFirst()){
                do {
                    String productId = bundleCursor.getString(0);
                    // Product ids missing from bundleSizes give null and are skipped with a
                    // warning instead of adding to the sum.
                    Integer wordAmount = bundleSizes.get(productId);
                    Integer bundlesConsumed = bundleCursor.getInt(1);
                    if(wordAmount != null && bundlesConsumed != null){
                        wordsActiveSize += wordAmount * bundlesConsumed;
                    }
                    else{
                        LOG.w("NULL VALUE IN COUTING!");
                    }
                } while(bundleCursor.moveToNext());
            }

            return wordsActiveSize;
        } catch (SQLException e) {
            // A failed query is reported and treated as no purchases, so the payment wall is set
            // to 0.
            ExceptionHandler.logAndSendException(e);

            return 0;
        } finally {
            // The cursor is closed on every path, including after the exception branch has
            // returned.
            if(bundleCursor != null){
                bundleCursor.close();
            }
        }
    }


    /**
     * Creates a statement which counts the number of bundles by their product id
     */
    private static String createCountStatement(String bundleWhereStatement){

        // Produces SELECT ph.productId, COUNT(DISTINCT(ph.orderId)) FROM purchase_histories AS ph
        // WHERE <filter> GROUP BY ph.productId. Counting distinct order ids means several history
        // rows that share one order count as a single bundle.
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT ");
        sb.append(DB_PREFIX_PH_DOT + "productId");
        sb.append(", ");
        sb.append("COUNT(DISTINCT(" + DB_PREFIX_PH_DOT + "orderId" + ")) ");
        sb.append("FROM ");
        sb.append("purchase_histories" + " AS " +  DB_PREFIX_PH);
        sb.append(" ");
        sb.append("WHERE ");
        sb.append(bundleWhereStatement);
        sb.append(" ");
        sb.append("GROUP BY ");
        sb.append(DB_PREFIX_PH_DOT + "productId");

        return sb.toString();
    }

    /**
     * Joins one equality test per product id with OR, each id wrapped in double quotes; the four
     * ids give four tests and three ORs.
     */
    private static String createBundleWhereStatement() {
        StringBuffer bundleWhereStatement = new StringBuffer();
        for(int i = 0; i < bundleProductIds.length; i++){
            bundleWhereStatement.append(DB_PREFIX_PH_DOT + "productId" + " = " + "\"" + bundleProductIds[i] + "\"");
            if(i < bundleProductIds.length - 1){
                bundleWhereStatement.append(" OR ");
            }
        }
        return bundleWhereStatement.toString();
    }


    /**
     * Empties only bundleList; bundleSizes keeps its entries, which initBundleList later writes
     * again under the same keys.
     */
    public static void clearBundleList(){
        bundleList.clear();
    }

    public static void refreshBundleListCache(){
        clearBundleList();
        initBundleList();
    }

    /**
     * Returns the shared list itself, so a change made by one caller is seen by every later
     * caller.
     */
    public static List<WordBundle> getBundleList(){
        if(bundleList.isEmpty()){
            initBundleList();
        }
        return bundleList;
    }


    /**
     *
     * @param isWordStoreUser true if the user is a word store user
     * @return the amount of words the user is allowed to have active
     */
    public static int getMaximumWordAmount(boolean isWordStoreUser){
        // Passes 0 as the fallback for when no wall value has been stored yet.
        int paymentWallAmount = UYBPreference.getPreferenceInteger(APP_PREFERENCE.WORD_BUNDLE_PAYMENT_WALL, Integer.valueOf(0));
        int maxAmount;

        // Example: with a stored wall of 1200, a word store user gets 50 + 1200 = 1250; any other
        // user gets the fixed 10000000.
        if(isWordStoreUser){
            maxAmount = MIN_AMOUNT_OF_ACTIVE_WORDS + paymentWallAmount;
        }
        else{
            maxAmount = NON_WORDSTORE_USER_AMOUNT;
        }
        return maxAmount;
    }


    /**
     * Write errors are reported and swallowed, so the caller gets no sign that the gift was not
     * stored.
     */
    public static void writeGiftIntoDatabase(long purchasedTime){
        try {
            PurchaseHistory giftBundle = createGiftBundle(purchasedTime);
            PurchaseHistoryDao.create(giftBundle);

        }
        catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

    }

    /**
     * The order id and purchase token both end with the count PurchaseHistoryDao returns for the
     * gift payload, so with a count of 0 they are "<uuid>-gift-0" and "UYB-GIFT-0". A distinct
     * order id per gift lets the DISTINCT count in createCountStatement add each gift as one more
     * first bundle.
     */
    private static PurchaseHistory createGiftBundle(long purchasedTime) throws SQLException {

        String UUID = UYBPreference.getPreferenceString(APP_PREFERENCE.UUID);
        String storeUser = UUID + "-" + "gift";
        String giftDeveloperPayload = "UYB-GIFT";

        long currentDeveloperPayloadNumber = PurchaseHistoryDao.countCurrentPackagesByDeveloperPayload(giftDeveloperPayload);

        PurchaseHistory purchaseHistory = new PurchaseHistory();

        purchaseHistory.setDeveloperPayload(giftDeveloperPayload);
        purchaseHistory.setOrderId(storeUser+"-"+currentDeveloperPayloadNumber);
        String name;
        name = FIRST_BUNDLE_NAME;
        purchaseHistory.setPackageName(name);
        purchaseHistory.setProductId(FIRST_BUNDLE_PRODUCT_ID);
        purchaseHistory.setPurchaseTime(purchasedTime);
        purchaseHistory.setPurchaseToken(giftDeveloperPayload+"-"+currentDeveloperPayloadNumber);
        // The count query does not look at the state, only at the product id and order id.
        purchaseHistory.setState(PURCHASE_STATE.PURCHASED);
        return purchaseHistory;
    }

}
