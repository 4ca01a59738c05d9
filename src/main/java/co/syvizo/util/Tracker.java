/*
 * Wraps the EasyTracker analytics client in a singleton created on first use. start and stop
 * forward activity lifecycle calls. trackBuy, trackEvent and trackView each set the context on
 * EasyTracker before fetching its tracker, and that order must be kept. checkId reports whether
 * the ga_trackingId string resource equals the literal it compares against.
 */
package co.syvizo.util;

import android.app.Activity;
import android.content.Context;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Item;
import com.google.analytics.tracking.android.Transaction;

public final class Tracker {
	
	private EasyTracker easyTracker;
	private static Tracker instance;

    private Tracker() {
        easyTracker = EasyTracker.getInstance();
    }
    
    public static Tracker getInstance() {
    	// The instance is created on the first call and reused afterwards.
    	if (instance == null) {
    		instance = new Tracker();
    	}
    	return instance;
    }

    public static boolean checkId() {
        UYBApplication application = UYBApplication.get();
        String googleTrackingId = application.getResources().getString(R.string.ga_trackingId);
        if (googleTrackingId.equals("UA-XXXXXXXX-X")) {
            return true;
        } else {
            return false;
        }
    }

    private void setContext(Context context) {
    	easyTracker.setContext(context);
    }
    
    public void start(Activity activity) {
    	easyTracker.activityStart(activity);
    }
    
    public void stop(Activity activity) {
    	easyTracker.activityStop(activity);
    }
    
    public void trackBuy(String transactionId, String productId, float productPrice, int quantity, Context context) {
    	// Revenue is in micros: the price times one million, truncated by the long cast, so 1.99f
    	// gives about 1,990,000.
    	Transaction myTrans = new Transaction.Builder(transactionId, (long) (productPrice * 1E6F))      // (String transId, long revenue in micros)
    			   .setAffiliation("In-App Store")
    			   .setShippingCostInMicros(0)
    			   .build();
    	// The product id serves as both item code and item name, and the unit price uses the same
    	// micros conversion.
    	myTrans.addItem(new Item.Builder( 
    			productId,                                    // (String itemCode)
    			productId,    // (String itemName)
    			(long) (productPrice * 1E6F),                          // (long unitPrice in micros)
    			quantity)	                                         // (long quantity)
    			.build());
    					
    	setContext(context);
    	com.google.analytics.tracking.android.Tracker tracker = EasyTracker.getTracker();
    	// When no tracker is available, the transaction is dropped and the problem is reported
    	// through ExceptionHandler instead of being thrown.
    	if (tracker != null) {
    		tracker.trackTransaction(myTrans);
    	} else {
    		ExceptionHandler.logAndSendException(new Exception("INFO (caught exception): Could not allocate tracker"));
    	}
    }
    
    public void trackEvent(String category, String action, String label, Context context) {
    	setContext(context);
    	// The event value is always 0.
    	EasyTracker.getTracker().trackEvent(category, action, label, 0L);
    }
    
    public void trackView(String view, Context context) {
    	setContext(context);
    	EasyTracker.getTracker().trackView(view);
    }
    
}
