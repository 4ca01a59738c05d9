/*
 * Downloads the purchasable items for the device locale and replaces the local purchase table with
 * them. startUpdate stores the Handler through the base class, then starts a ThreadCallbackTask
 * whose GET request feeds a response handler. A parsed, non-null array is copied into a field, and
 * a runnable posted on that Handler clears the table and inserts every entry. The task's Boolean
 * then reaches the callback, which records it and hands this controller to the Handler as
 * finished.
 */
package co.syvizo.controller;

import android.content.Context;
import android.os.Handler;

import co.syvizo.UYBApplication;
import co.syvizo.database.dao.AvailablePurchaseDao;
import co.syvizo.database.model.AvailablePurchase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.network.AbstractResponseHandler;
import co.syvizo.network.RestClient;
import co.syvizo.util.InputStreamUtils;

import com.j256.ormlite.table.TableUtils;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.Locale;

/**
 * controller for available purchases
 */
public class AvailablePurchaseUpdateImpl extends DataUpdateController {

	private static final String METHOD = "getAvailablePurchases";
	private static final String PARAMETER = "locale";
	private static final boolean HTTPS = true;
	/**
	 * Shared between the response handler and replacePurchasesThread; the runnable reads whatever
	 * array is stored when it runs, not when it was posted.
	 */
	private AvailablePurchase[] availablePurchases;
	
	/**
	 * Runs on the Handler's thread. If clearing the table throws, the error is only logged and the
	 * inserts still run; an empty array leaves the table empty.
	 */
	private Runnable replacePurchasesThread = new Runnable() {

		@Override
		public void run() {
			try {
				TableUtils.clearTable(UYBApplication.get()
						.getDatabaseHelper().getConnectionSource(), AvailablePurchase.class);
			} catch (SQLException e) {
				ExceptionHandler.logAndSendException(e);
			}
			for (AvailablePurchase availablePurchase : availablePurchases) {
				AvailablePurchaseDao.create(availablePurchase);
			}
			
		}
	};

	public AvailablePurchaseUpdateImpl(Context context) {
		super(context);
	}


	/**
	 * replaces available purchases in database
	 */
	private void replaceAvailablePurchases(AvailablePurchase[] availablePurchases) {
		// The clone keeps later changes to the parsed array out of the rows written.
		this.availablePurchases = availablePurchases.clone();
		// Drops a replacement that is still queued, so two quick responses rebuild the table once,
		// from the newer array.
		removeCallbacks(replacePurchasesThread);
		post(replacePurchasesThread);
	}

	/**
	 * requests available purchases from server
	 */
	private void requestAvailablePurchases(ThreadCallback<Boolean> callback) {
		ThreadCallbackTask<Boolean> threadTask = createAvailablePurchaseThreadCallbackTask(callback);
		threadTask.start();
	}

	private ThreadCallbackTask<Boolean> createAvailablePurchaseThreadCallbackTask(ThreadCallback<Boolean> callback) {
		return new ThreadCallbackTask<Boolean>(callback) {

			@Override
			protected Boolean startThreadTask() {
				RestClient restClient = getRestClientForUrl(StoreController.getUrl(METHOD), HTTPS);
				// Locale.toString joins language and country with an underscore, for example
				// en_US.
				restClient.addParameter(PARAMETER, Locale.getDefault().toString());
				AbstractResponseHandler<Boolean> responseHandler = createAvailablePurchaseResponseHandler();
				restClient.execute(RestClient.REQUEST_METHOD.GET, responseHandler);
				return responseHandler.getResult();
			}

		};
	}
	
	private AbstractResponseHandler<Boolean> createAvailablePurchaseResponseHandler() {
		// false is the default and is what handleError returns, so only a parsed response can
		// report success.
		return new AbstractResponseHandler<Boolean>(false) {

			@Override
			public Boolean handleResponse(InputStream inputStream) {
				return handleAvailablePurchaseResponse(inputStream);
			}
			
			@Override
			protected Boolean handleError(int responseCode,
					InputStream errorStream, RestClient restClient, RestClient.REQUEST_METHOD method) {
				handleHttpResponseError(responseCode, errorStream, restClient, method);
				InputStreamUtils.closeStream(errorStream);
				return getDefaultResult();
			}

		};
	}

	/**
	 * handles response from server
	 */
	private Boolean handleAvailablePurchaseResponse(InputStream inputStream) {
		AvailablePurchase[] availablePurchases = InputStreamUtils.convertResponseToObject(inputStream, AvailablePurchase[].class);
		InputStreamUtils.closeStream(inputStream);
		Boolean result = false;
		// A null parse result means failure and leaves the table untouched; otherwise the
		// replacement is posted before this Boolean is returned.
		if (availablePurchases != null) {
			result = true;
			replaceAvailablePurchases(availablePurchases);
		}
		return result;
	}
	
	// ################ //
	// # UpdateImpl # //
	// ################ //

	@Override
	public void startUpdate(Handler threadHandler) {
		// The base call rejects a null Handler and resets success, so it must run before the
		// request, which needs the Handler to post the replacement.
		super.startUpdate(threadHandler);
		requestAvailablePurchasesFromServer();
	}

	private void requestAvailablePurchasesFromServer() {
		requestAvailablePurchases(createReceivedAvailablePurchasesThreadCallback());
	}

	private ThreadCallback<Boolean> createReceivedAvailablePurchasesThreadCallback() {
		return new ThreadCallback<Boolean>() {

			@Override
			public void onThreadTaskFinished(Boolean result) {
				handleAvailablePurchases(result);
			}

		};
	}
	
	private void handleAvailablePurchases(Boolean result) {
		setSuccess(result);
		setResult(result);
		updateFinished();
	}

}
