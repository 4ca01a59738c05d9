/*
 * Base for REST response handlers that keep a typed result. onResponse and onError store what the
 * subclass's handleResponse or handleError returns, and getResult reads it, falling back to the
 * constructor's default if neither callback ran. handleHttpResponseError is a separate public
 * entry point. It maps HTTP status codes to reporting the error, logging in again or forcing an
 * app update.
 */
package co.syvizo.network;

import co.syvizo.UYBApplication;
import co.syvizo.controller.UserController;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.util.InputStreamUtils;
import co.syvizo.m.application.log.loggers.LLog;

import java.io.InputStream;
import co.syvizo.m.application.log.LLogImpl;

public abstract class AbstractResponseHandler<T> implements RestClient.ResponseHandler {
    private static final LLog LOG = LLogImpl.getLogger(UserController.class);
    private T result;
    private T defaultResult;

    public AbstractResponseHandler(T defaultResult) {
        this.result = defaultResult;
        this.defaultResult = defaultResult;
    }

    public T getResult() {
        return this.result;
    }

    protected void setResult(T newResult) {
        this.result = newResult;
    }

    public T getDefaultResult() {
        return defaultResult;
    }

    /**
     * Changing the default afterwards does not touch the result already held.
     */
    public void setDefaultResult(T defaultResult) {
        this.defaultResult = defaultResult;
    }

    private void forceUpdate(InputStream content) {

        // Reads minSoftwareVersion from the error body, parsed as a map. A non-numeric or null
        // value makes parseInt throw NumberFormatException, which is caught and reported, and then
        // no update is forced.
        String minSoftwareVersionString = (String) InputStreamUtils.convertResponseToMap(content).get("minSoftwareVersion");

        try {
            final int minSoftwareVersion = Integer.parseInt(minSoftwareVersionString);
            UYBApplication.get().forceUpdate(minSoftwareVersion);
        } catch (NumberFormatException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }


    @Override
    public void onError(int responseCode, InputStream content, RestClient restClient, RestClient.REQUEST_METHOD method) {
        // The subclass's handleError alone decides the failure result. Status-code mapping through
        // handleHttpResponseError happens only if the subclass calls it.
        this.result = handleError(responseCode, content, restClient, method);
    }

    protected abstract T handleError(int responseCode, InputStream content, RestClient restClient, RestClient.REQUEST_METHOD method);

    public void handleHttpResponseError(int responseCode, InputStream errorStream, RestClient restClient, RestClient.REQUEST_METHOD method) {
        // Codes 0 to 6, 404, 405, 406, 412, 500, 429 and 459 all fall through to one branch that
        // sends a CommunicationException with the code and error body. 403 logs in again with the
        // same client id, 455 and 456 generate a new client id first, 457 forces an update, and
        // any other code is ignored.
        switch(responseCode) {
            case 0:
                // something went wrong, Internet seems to be off
                // TODO:Exception Handling Seems Internet is Off
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 404:
                // something went wrong, URL is wrong
                // TODO:Exception Handling Url is Wrong
            case 405:
            case 406:
            case 412:
                // something went wrong, parameters are wrong
                // TODO:Exception Handling Parameter wrong

            case 500:
                // Server has bug...
            case 429:
                // something went wrong, there are too many requests sent
                // TODO:Exception Handling Many Requests

            case 459:
                RestClient.CommunicationException exception = new RestClient.CommunicationException("responseCode " + responseCode + " " +   InputStreamUtils.convertToString(errorStream), "", restClient, method);
                ExceptionHandler.sendException(exception);
                break;

            case 403:
                // log in again and do not change clientId
                refreshLogin(false);
                break;
            case 455:
                refreshLogin(true);
                break;
            case 456:
                refreshLogin(true);
                break;
            case 457:
                // server cannot handle the current software version
                forceUpdate(errorStream);
                break;

            default:
                // Do nothing
                break;
        }

    }

    @Override
    public void onResponse(InputStream content) {
        this.result = handleResponse(content);
    }

    protected abstract T handleResponse(InputStream content);

    /**
     * Logs in again based on how the stored user registered: first Facebook, then email and
     * password, then anonymous. A user with none of these is also registered anonymously. Any new
     * UUID is generated before the user is loaded and before getClientUUID is read.
     */
    private void refreshLogin(boolean generateNewClientId) {
        UserController userController = new UserController(
                UYBApplication.get());
        if (generateNewClientId) {
            UYBApplication.generateUUID(true);
        }

        User user = UserDao.tryLoadUser();
        if (user.isFacebookRegistered()) {
            LOG.d("User is Facebook registered");
            userController.loginFacebook(user.getFacebookId(), user.getFirstName(), user.getLastName(), user.getFacebookAccessToken(), null);
        } else if (user.isUYBRegistered()) {
            LOG.d("User is UYB registered");
            userController.loginCustom(user.getEmail(), user.getPassword(), null);
        } else if (user.isAnonymRegistered()) {
            LOG.d("User is anonymously registered");
            userController.registerAnonym(UYBApplication.getClientUUID(), null);
        } else {
            LOG.d("User is NOT registered");
            userController.registerAnonym(UYBApplication.getClientUUID(), null);
        }

    }
}
