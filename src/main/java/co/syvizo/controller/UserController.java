/*
 * Wraps the app's account operations against the server: each network operation builds a
 * RestClient for an auth or store endpoint, runs it in a ThreadCallbackTask, and passes the
 * handler's result to the caller's ThreadCallback. Login and register share one path. A response
 * with certificateId stores the key id, the key and, except for anonymous registration, the
 * logged-in flag in UYBPreference. It then updates the single stored User with account type, names
 * and UTM data, refreshes purchases and crash-handler metadata, and yields 200, which starts the
 * first synchronization. UTM referrer data travels through the UTM_URL preference into the user
 * row, and a uyb_code entry also triggers promo-code redemption. It also requests Facebook publish
 * permission and posts to the user's feed.
 */
package co.syvizo.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import co.syvizo.UYBApplication;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.database.model.ACCOUNT_TYPE;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.network.AbstractResponseHandler;
import co.syvizo.network.RestClient;
import co.syvizo.network.RestClient.REQUEST_METHOD;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.util.InputStreamUtils;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.util.UtmHelper;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import co.syvizo.m.application.log.LLogImpl;

public class UserController extends AbstractController {

  private static final LLog LOG = LLogImpl.getLogger(UserController.class);

  /**
   * Keys compared with the keys parsed from the stored referrer string in setUtmFromPreference;
   * any parsed key not in this group is reported through ExceptionHandler.
   */
  private static final String KEY_UTM_CAMPAIGN = "utm_campaign";
  private static final String KEY_UTM_SOURCE = "utm_source";
  private static final String KEY_UTM_MEDIUM = "utm_medium";
  private static final String KEY_UTM_TERM = "utm_term";
  private static final String KEY_UTM_CONTENT = "utm_content";
  private static final String KEY_UYB_CODE = "uyb_code";

  /**
   * Keys of the login response map; setUserDataFromResponse matches KEY_FIRST_NAME and
   * KEY_LAST_NAME, while the handlers read the certificate and key entries by literal strings of
   * the same text.
   */
  private static final String KEY_PRIVATE_KEY = "pkcs8Key";
  private static final String KEY_FIRST_NAME = "firstName";
  private static final String KEY_LAST_NAME = "lastName";
  private static final String KEY_CERTIFICATE_ID = "certificateId";

  /**
   * The context given here is the inherited field that publishGraph uses for its toasts and
   * startFirstSync passes to the synchronization service.
   */
  public UserController(Context context){
    super(context);
  }

  public boolean checkFacebookLogin(User user) {
    boolean isInvalidated = true;
    return isInvalidated;
  }
   
  /**
   * @return True if the user is registered via Facebook and the Facebook login check fails,
   * otherwise false.
   */
  public boolean isFacebookLoginInvalid() {
    // Stays false unless the stored user is Facebook-registered and checkFacebookLogin returns
    // false for it.
    boolean loginInvalid = false;
    User user = UserDao.tryLoadUser();
    if (user.isFacebookRegistered()) {
      if (!checkFacebookLogin(user)) {
        loginInvalid = true;
      }
    }
    return loginInvalid;
  }

  /**
   * Asks the server whether an email address is already in use; the callback receives the boolean,
   * and checkMail itself returns nothing.
   */
  public void checkMail(final String email, ThreadCallback<Boolean> callback) {
    LOG.d("CheckMail: " + email);
    ThreadCallbackTask<Boolean> task = new ThreadCallbackTask<Boolean>(callback) {
      @Override
      protected Boolean startThreadTask() {
        RestClient client = getRestClient("checkMail");
        client.addParameter("email", email);

        // The false passed here is the handler's default result, which handleError hands back
        // through getDefaultResult, so a failed request reads as "not used".
        AbstractResponseHandler<Boolean> responseHandler = new AbstractResponseHandler<Boolean>(false) {
          @Override
          public Boolean handleResponse(InputStream stream) {
            // The stream is closed right after parsing, and only the map is used afterwards.
            Map<String, String> mappedResponse = InputStreamUtils.convertResponseToMap(stream);
            InputStreamUtils.closeStream(stream);
            // Boolean.parseBoolean gives true only for the text "true" in any case, so a missing
            // "used" entry (null) or any other value yields false.
            return Boolean.parseBoolean(mappedResponse.get("used"));
          }

          @Override
          protected Boolean handleError(int errorCode, InputStream response, RestClient client, REQUEST_METHOD method) {
            handleHttpResponseError(errorCode, response, client, method);
            InputStreamUtils.closeStream(response);
            return getDefaultResult();
          }
        };

        client.execute(REQUEST_METHOD.GET, responseHandler);

        // getResult is read right after execute, so the callback receives whatever handleResponse
        // or handleError produced during that call.
        return responseHandler.getResult();
      }
    };
    task.start();
  }

  /**
   * Login and register handlers call methods on the loaded user without a null check, so a user
   * row must exist before they run; this creates an empty one when none is stored and leaves an
   * existing row untouched.
   */
  public void createInitialUser() {
    User user = UserDao.tryLoadUser();
    if (user == null) {
      final User newUser = new User();
      UserDao.create(newUser);
    }
  }

  /**
   * Requests a password reset mail; the callback gets true for any successful response, since the
   * body is ignored, and false after an HTTP error.
   */
  public void forgotPassword(final String email, ThreadCallback<Boolean> callback) {
    ThreadCallbackTask<Boolean> task = new ThreadCallbackTask<Boolean>(callback) {
      @Override
      protected Boolean startThreadTask() {
        RestClient client = getRestClient("requestPassword");
        client.addParameter("email", email);
        // The client UUID goes with the request, as it does in every login and register call.
        client.addParameter("clientId", UYBApplication.getClientUUID());

        AbstractResponseHandler<Boolean> responseHandler = new AbstractResponseHandler<Boolean>(false) {
          @Override
          public Boolean handleResponse(InputStream stream) {
            return true;
          }
          @Override
          protected Boolean handleError(int errorCode, InputStream response, RestClient client, REQUEST_METHOD method) {
            handleHttpResponseError(errorCode, response, client, method);
            InputStreamUtils.closeStream(response);
            return getDefaultResult();
          }
        };
        client.execute(REQUEST_METHOD.POST, responseHandler);
        return responseHandler.getResult();
      }
    };
    task.start();
  }

  /**
   * Builds a client for an endpoint under the auth path, for example "loginCustom" becomes
   * api/auth/loginCustom.
   */
  private RestClient getRestClient(String server) {
    String url = this.getUrl(server);
    return getRestClientForUrl(url, true);
  }

  /**
   * Places the name directly under the api path, so "store/redeemCode" ends up at
   * api/store/redeemCode, outside the auth segment that getUrl adds.
   */
  private RestClient getPromoCodeRestClient(String server) {
    String url = "api-host.example/api/" + server;
    return getRestClientForUrl(url, true);
  }

  private String getUrl(String server) {
    return "api-host.example/api/auth/" + server;
  }

  /**
   * Returns true when every element of subset is found in superset via contains; an empty subset
   * gives true, and duplicates in either collection make no difference.
   */
  private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
    for (String string : subset) {
      if (!superset.contains(string)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Logs in with email and password; the callback receives 200 on success, -1 when the response
   * lacks certificateId, or the HTTP error code from handleError.
   */
  public void loginCustom(final String email, final String password, ThreadCallback<Integer> callback) {
    ThreadCallbackTask<Integer> task = new ThreadCallbackTask<Integer>(callback) {
      @Override
      protected Integer startThreadTask() {
        RestClient client = getRestClient("loginCustom");
        client.addParameter("email", email);
        client.addParameter("password", password);
        client.addParameter("clientId", UYBApplication.getClientUUID());
        client.addParameter("gcmId", UYBApplication.get().getGcmRegistrationId());
        // Only parameter names are logged, so the email and password values stay out of the log.
        List<NameValuePair> ps = client.getParams();
        for (NameValuePair p : ps) {
          LOG.d("Added param with name = " + p.getName());
        }

        // The -1 default separates a success response without a certificate from real HTTP error
        // codes, which are always positive.
        AbstractResponseHandler<Integer> responseHandler = new AbstractResponseHandler<Integer>(-1) {
          @Override
          public Integer handleResponse(InputStream response) {
            LOG.d("handle response");
            Map<String, String> result = InputStreamUtils.convertResponseToMap(response);
            InputStreamUtils.closeStream(response);
            Integer code;
            // The presence of certificateId marks a successful login; a non-numeric value makes
            // parseInt throw NumberFormatException inside the handler.
            if (result.get("certificateId") != null) {
              int privateKeyId = Integer.parseInt(result.get("certificateId"));
              String privateKey = result.get("pkcs8Key");
              LOG.d("Received private key id=" + privateKeyId);
              // Key id, key and LOGGED_IN are written before the user row is touched, so they are
              // stored even if the later user update fails.
              UYBPreference.setPreferenceInt(APP_PREFERENCE.PRIVATE_KEY_ID, privateKeyId);
              UYBPreference.setPreferenceString(APP_PREFERENCE.PRIVATE_KEY, privateKey);
              UYBPreference.setPreferenceBoolean(APP_PREFERENCE.LOGGED_IN, true);

              User user = UserDao.tryLoadUser();
              user.setAccountType(ACCOUNT_TYPE.UYB);
              // Copies firstName and lastName from the response when present, then sets the email
              // from the argument rather than from the response.
              setUserDataFromResponse(user, result);
              user.setEmail(email);
              // May send a promo code to the server as a side request if the stored UTM data holds
              // a uyb_code entry.
              setUtmFromPreference(user);
              // The UTM fields set by setUtmFromPreference are saved only by this update.
              UserDao.update(user);

              // Purchases and crash metadata are refreshed after the user row is saved, so both
              // see the new account.
              UYBApplication.get().updatePurchases();
              UYBApplication.updateMetadataForCrashHandlers();

              code = 200;
            } else {
              // The missing certificate is reported, not thrown, and the caller gets -1, which
              // startFirstSync ignores.
              final Exception exception = new Exception(getClass().getSimpleName()
                  + " loginCustom method: certificateId in the HTTP Response was null - this should not happen!");
              ExceptionHandler.logAndSendException(exception);
              code = getDefaultResult();
            }
            return code;
          }

          @Override
          protected Integer handleError(int errorCode, InputStream response, RestClient client, REQUEST_METHOD method) {
            LOG.d("handle error");
            // Clears LOGGED_IN, so a failed login leaves the app marked logged out even if an
            // earlier session had set it.
            UYBPreference.setPreferenceBoolean(APP_PREFERENCE.LOGGED_IN, false);
            handleHttpResponseError(errorCode, response, client, method);
            InputStreamUtils.closeStream(response);
            // The raw HTTP status is passed on, so a 401 from the server reaches the callback as
            // 401.
            return errorCode;
          }
        };

        
        client.execute(REQUEST_METHOD.POST, responseHandler);

        return responseHandler.getResult();
      }
      @Override
      protected void onThreadTaskFinished(Integer input) {
        super.onThreadTaskFinished(input);
        // Runs after super's handling and only acts on 200; -1 or an error code starts no
        // synchronization.
        startFirstSync(input);
      }
    };
    task.start();
  }

  public void loginFacebook(GraphUser user, String token, ThreadCallback<Integer> callback) {
    // Takes the id and both names from the GraphUser and delegates to the string overload.
    loginFacebook(user.getId(), user.getFirstName(), user.getLastName(), token, callback);
  }

  /**
   * Facebook login: only the Facebook id and token are sent; the names from the arguments are
   * stored locally and never sent to the server.
   */
  public void loginFacebook(final String facebookId, final String firstName, final String lastName, final String token, ThreadCallback<Integer> callback) {
    LOG.d("logging in to facebook...");
    ThreadCallbackTask<Integer> task = new ThreadCallbackTask<Integer>(callback) {
      @Override
      protected Integer startThreadTask() {
        RestClient client = getRestClient("loginFacebook");
        client.addParameter("facebookId", facebookId);
        client.addParameter("facebookToken", token);
        client.addParameter("clientId", UYBApplication.getClientUUID());
        client.addParameter("gcmId", UYBApplication.get().getGcmRegistrationId());
        List<NameValuePair> ps = client.getParams();
        for (NameValuePair p : ps) {
          LOG.d("Added param with name = " + p.getName());
        }

        AbstractResponseHandler<Integer> responseHandler = new AbstractResponseHandler<Integer>(-1) {
          @Override
          public Integer handleResponse(InputStream response) {
            Map<String, String> result = InputStreamUtils.convertResponseToMap(response);
            InputStreamUtils.closeStream(response);
            // Concatenating the stream logs its object text, not the response body.
            LOG.d("RESPONSE IS : " + response);
            Integer code;
            if (result.get("certificateId") != null) {
              int privateKeyId = Integer.parseInt(result.get("certificateId"));
              String privateKey = result.get("pkcs8Key");
              LOG.d("Received private key id=" + privateKeyId);
              UYBPreference.setPreferenceInt(APP_PREFERENCE.PRIVATE_KEY_ID, privateKeyId);
              UYBPreference.setPreferenceString(APP_PREFERENCE.PRIVATE_KEY, privateKey);
              UYBPreference.setPreferenceBoolean(APP_PREFERENCE.LOGGED_IN, true);

              User user = UserDao.tryLoadUser();
              // Unlike the custom login, the names come from the caller, not from the response
              // map.
              user.setAccountType(ACCOUNT_TYPE.FACEBOOK);
              user.setFacebookAccessToken(token);
              user.setFacebookId(facebookId);
              user.setFirstName(firstName);
              user.setLastName(lastName);
              setUtmFromPreference(user);
              UserDao.update(user);

              UYBApplication.get().updatePurchases();
              UYBApplication.updateMetadataForCrashHandlers();

              code = 200;
            } else {
              final Exception exception = new Exception(getClass().getSimpleName()
                  + " loginFacebook method: certificateId in the HTTP Response was null - this should not happen!");
              ExceptionHandler.logAndSendException(exception);
              code = getDefaultResult();
            }
            return code;
          }

          @Override
          protected Integer handleError(int errorCode, InputStream response, RestClient client, REQUEST_METHOD method) {
            UYBPreference.setPreferenceBoolean(APP_PREFERENCE.LOGGED_IN, false);
            handleHttpResponseError(errorCode, response, client, method);
            InputStreamUtils.closeStream(response);
            LOG.d("error in facebook login!");
            return errorCode;
          }
        };
        client.execute(REQUEST_METHOD.POST, responseHandler);
        return responseHandler.getResult();
      }
      @Override
      protected void onThreadTaskFinished(Integer input) {
        super.onThreadTaskFinished(input);
        startFirstSync(input);
      }
    };
    task.start();
  }

  /**
   * Google login: the server gets only the Google id and token, while the account name and email
   * are written into the local user row.
   */
  public void loginGoogle(final String googleId, final String googleAccountName, final String email, final String token, ThreadCallback<Integer> callback) {
    ThreadCallbackTask<Integer> task = new ThreadCallbackTask<Integer>(callback) {
      @Override
      protected Integer startThreadTask() {
        RestClient client = getRestClient("loginGoogle");
        client.addParameter("googleId", googleId);
        client.addParameter("googleToken", token);
        client.addParameter("clientId", UYBApplication.getClientUUID());
        client.addParameter("gcmId", UYBApplication.get().getGcmRegistrationId());
        List<NameValuePair> ps = client.getParams();
        for (NameValuePair p : ps) {
          LOG.d("Added param with name = " + p.getName());
        }

        AbstractResponseHandler<Integer> responseHandler = new AbstractResponseHandler<Integer>(-1) {
          @Override
          public Integer handleResponse(InputStream response) {
            Map<String, String> result = InputStreamUtils.convertResponseToMap(response);
            InputStreamUtils.closeStream(response);
            LOG.d("RESPONSE IS : " + response);
            Integer code;
            if (result.get("certificateId") != null) {
              int privateKeyId = Integer.parseInt(result.get("certificateId"));
              String privateKey = result.get("pkcs8Key");
              LOG.d("Received private key id=" + privateKeyId);
              UYBPreference.setPreferenceInt(APP_PREFERENCE.PRIVATE_KEY_ID, privateKeyId);
              UYBPreference.setPreferenceString(APP_PREFERENCE.PRIVATE_KEY, privateKey);
              UYBPreference.setPreferenceBoolean(APP_PREFERENCE.LOGGED_IN, true);

              User user = UserDao.tryLoadUser();
              user.setAccountType(ACCOUNT_TYPE.GOOGLE);
              user.setGoogleId(googleId);
              user.setGoogleAccountName(googleAccountName);
              user.setGoogleEmail(email);
              setUtmFromPreference(user);
              // Logs the Google id, account name and email at debug level.
              LOG.d(String.format("GoogleID: %s Name: %s Email: %s", googleId, googleAccountName, email));
              UserDao.update(user);

              UYBApplication.get().updatePurchases();
              UYBApplication.updateMetadataForCrashHandlers();

              code = 200;
            } else {
              final Exception exception = new Exception(getClass().getSimpleName()
                  + " loginGoogle method: certificateId in the HTTP Response was null - this should not happen!");
              ExceptionHandler.logAndSendException(exception);
              code = getDefaultResult();
            }
            return code;
          }

          @Override
          protected Integer handleError(int errorCode, InputStream response, RestClient client, REQUEST_METHOD method) {
            // As in the other logins, an HTTP error clears LOGGED_IN before the error is reported.
            UYBPreference.setPreferenceBoolean(APP_PREFERENCE.LOGGED_IN, false);
            handleHttpResponseError(errorCode, response, client, method);
            InputStreamUtils.closeStream(response);
            LOG.d("error in Google login! responseCode: " + errorCode);
            return errorCode;
          }
        };
        client.execute(REQUEST_METHOD.POST, responseHandler);
        return responseHandler.getResult();
      }
      @Override
      protected void onThreadTaskFinished(Integer input) {
        super.onThreadTaskFinished(input);
        startFirstSync(input);
      }
    };
    task.start();
  }

  /**
   * Returns false when it has just requested publish permission, so the caller can try again once
   * it is granted; returns true otherwise, including when there is no active session and nothing
   * is posted.
   */
  public boolean publishGraph(final Activity activity) {
    List<String> permissions = Arrays.asList("publish_actions");

    Session session = Session.getActiveSession();
    if (session != null) {
      // Check for publish permissions
      List<String> grantedPermissions = session.getPermissions();
      // Missing publish_actions triggers a permission request through the activity instead of a
      // post.
      if (!isSubsetOf(permissions, grantedPermissions)) {
        Session.NewPermissionsRequest newPermissionsRequest = new Session
            .NewPermissionsRequest(activity, permissions);
        session.requestNewPublishPermissions(newPermissionsRequest);
        return false;
      } else {
        // The post's name, caption, description, link and picture are fixed texts, not user
        // content.
        Bundle postParams = new Bundle();
        postParams.putString("name", "Facebook SDK for Android");
        postParams.putString("caption", "Build great social apps and get more installs.");
        postParams.putString("description",
            "The Facebook SDK for Android makes it easier and faster to develop Facebook integrated Android apps.");
        postParams.putString("link", "https://developers.facebook.com/android");
        postParams.putString("picture", "https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png");

        Request.Callback callback= new Request.Callback() {
          @Override
          public void onCompleted(Response response) {
            JSONObject graphResponse = response
                .getGraphObject()
                .getInnerJSONObject();
            // postId stays null if the response has no "id", and the success toast then shows no
            // post id.
            String postId = null;
            try {
              postId = graphResponse.getString("id");
            } catch (JSONException e) {
              LOG.i("JSON error " + e.getMessage());
            }
            FacebookRequestError error = response.getError();
            // An error from the request shows its message briefly; otherwise the post id is shown
            // in a long toast.
            if (error != null) {
              Toast.makeText(context
                  .getApplicationContext(),
                      error.getErrorMessage(),
                      Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(context
                  .getApplicationContext(),
                      postId,
                      Toast.LENGTH_LONG).show();
            }
          }
        };

        // The request posts the bundle to the me/feed graph path and runs asynchronously, so the
        // result only surfaces in the callback's toast.
        Request request = new Request(session, "me/feed", postParams , HttpMethod.POST, callback);

        RequestAsyncTask task = new RequestAsyncTask(request);
        task.execute();
      }
    }

    return true;
  }

  /**
   * Registers an anonymous account; unlike the other login flows it never sets or clears LOGGED_IN
   * and stores no names or email.
   */
  public void registerAnonym(final String anonymId, ThreadCallback<Integer> callback) {
    ThreadCallbackTask<Integer> task = new ThreadCallbackTask<Integer>(callback) {
      @Override
      protected Integer startThreadTask() {
        RestClient client = getRestClient("registerAnonym");
        client.addParameter("anonymId", anonymId);
        client.addParameter("clientId", UYBApplication.getClientUUID());
        client.addParameter("gcmId", UYBApplication.get().getGcmRegistrationId());               
        List<NameValuePair> ps = client.getParams();
        for (NameValuePair p : ps) {
          LOG.d("Added param with name = " + p.getName());
        }


        AbstractResponseHandler<Integer> responseHandler = new AbstractResponseHandler<Integer>(-1) {
          @Override
          public Integer handleResponse(InputStream response) {
            Map<String, String> result = InputStreamUtils.convertResponseToMap(response);
            InputStreamUtils.closeStream(response);
            Integer code;
            if (result.get("certificateId") != null) {
              int privateKeyId = Integer.parseInt(result.get("certificateId"));
              String privateKey = result.get("pkcs8Key");
              LOG.d("Received private key id=" + privateKeyId);
              // Here the key must be present too; a certificateId without pkcs8Key yields -1 with
              // no exception report and stores nothing.
              if (privateKey != null) {
                UYBPreference.setPreferenceInt(APP_PREFERENCE.PRIVATE_KEY_ID, privateKeyId);
                UYBPreference.setPreferenceString(APP_PREFERENCE.PRIVATE_KEY, privateKey);

                User user = UserDao.tryLoadUser();
                user.setAccountType(ACCOUNT_TYPE.UYB);
                setUtmFromPreference(user);
                UserDao.update(user);

                UYBApplication.get().updatePurchases();
                UYBApplication.updateMetadataForCrashHandlers();

                code = 200;
              } else {
                code = getDefaultResult();
              }                
            } else {
              final Exception exception = new Exception(getClass().getSimpleName()
                  + " registerAnonym method: certificateId in the HTTP Response was null - this should not happen!");
              ExceptionHandler.logAndSendException(exception);
              code = getDefaultResult();
            }
            return code;
          }

          @Override
          protected Integer handleError(int errorCode, InputStream response, RestClient client, REQUEST_METHOD method) {
            handleHttpResponseError(errorCode, response, client, method);
            InputStreamUtils.closeStream(response);
            // The HTTP status goes straight to the callback, and startFirstSync skips it because
            // it is not 200.
            return errorCode;
          }
        };

        client.execute(REQUEST_METHOD.POST, responseHandler);

        return responseHandler.getResult();
      }
      @Override
      protected void onThreadTaskFinished(Integer input) {
        super.onThreadTaskFinished(input);
        startFirstSync(input);
      }
    };
    task.start();
  }

  /**
   * Registers an email account with names; the callback gets 200, -1 or the HTTP error code just
   * as for loginCustom.
   */
  public void registerCustom(final String email, final String password, final String firstname, final String lastname, ThreadCallback<Integer> callback) {
    ThreadCallbackTask<Integer> task = new ThreadCallbackTask<Integer>(callback) {
      @Override
      protected Integer startThreadTask() {
        RestClient client = getRestClient("registerCustom");
        client.addParameter("email", email);
        client.addParameter("password", password);
        client.addParameter("firstName", firstname);
        client.addParameter("lastName", lastname);
        client.addParameter("clientId", UYBApplication.getClientUUID());
        client.addParameter("gcmId", UYBApplication.get().getGcmRegistrationId());
        List<NameValuePair> ps = client.getParams();
        for (NameValuePair p : ps) {
          LOG.d("Added param with name = " + p.getName());
        }

        AbstractResponseHandler<Integer> responseHandler = new AbstractResponseHandler<Integer>(-1) {
          @Override
          public Integer handleResponse(InputStream response) {
            Map<String, String> result = InputStreamUtils.convertResponseToMap(response);
            InputStreamUtils.closeStream(response);
            Integer code;
            if (result.get("certificateId") != null) {
              int privateKeyId = Integer.parseInt(result.get("certificateId"));
              String privateKey = result.get("pkcs8Key");
              LOG.d("Received private key id=" + privateKeyId);
              UYBPreference.setPreferenceInt(APP_PREFERENCE.PRIVATE_KEY_ID, privateKeyId);
              UYBPreference.setPreferenceString(APP_PREFERENCE.PRIVATE_KEY, privateKey);
              UYBPreference.setPreferenceBoolean(APP_PREFERENCE.LOGGED_IN, true);

              User user = UserDao.tryLoadUser();
              user.setAccountType(ACCOUNT_TYPE.UYB);
              // Email and names come from the arguments, not from the response map.
              user.setEmail(email);
              user.setFirstName(firstname);
              user.setLastName(lastname);
              setUtmFromPreference(user);
              UserDao.update(user);

              UYBApplication.get().updatePurchases();
              UYBApplication.updateMetadataForCrashHandlers();

              code = 200;
            } else {
              final Exception exception = new Exception(getClass().getSimpleName()
                  + " registerCustom method: certificateId in the HTTP Response was null - this should not happen!");
              ExceptionHandler.logAndSendException(exception);
              code = getDefaultResult();
            }
            return code;
          }

          @Override
          protected Integer handleError(int errorCode, InputStream response, RestClient client, REQUEST_METHOD method) {
            // Unlike the login flows, a failed registration leaves LOGGED_IN as it was.
            handleHttpResponseError(errorCode, response, client, method);
            InputStreamUtils.closeStream(response);
            return errorCode;
          }
        };

        client.execute(REQUEST_METHOD.POST, responseHandler);

        return responseHandler.getResult();
      }
      @Override
      protected void onThreadTaskFinished(Integer input) {
        super.onThreadTaskFinished(input);
        startFirstSync(input);
      }
    };
    task.start();
  }

  /**
   * Redeems a promotional code; any successful response counts as 200 whatever its body, and an
   * HTTP error passes its status code on. No synchronization follows.
   */
  public void sendPromotionalCode(final String code, ThreadCallback<Integer> callback) {
    ThreadCallbackTask<Integer> task = new ThreadCallbackTask<Integer>(callback) {
      @Override
      protected Integer startThreadTask() {
        // Uses the promo client, so the request goes to the store path instead of the auth path.
        RestClient client = getPromoCodeRestClient("store/redeemCode");

        client.addParameter("code", code);

        AbstractResponseHandler<Integer> responseHandler = new AbstractResponseHandler<Integer>(-1) {
          @Override
          public Integer handleResponse(InputStream response) {
            return 200;
          }

          @Override
          protected Integer handleError(int errorCode, InputStream response, RestClient client, REQUEST_METHOD method) {
            handleHttpResponseError(errorCode, response, client, method);
            InputStreamUtils.closeStream(response);
            return errorCode;
          }
        };

        client.execute(REQUEST_METHOD.POST, responseHandler);

        return responseHandler.getResult();
      }
    };
    task.start();    
  }

  /**
   * Copies UTM values from the stored referrer string into the user object without saving it; the
   * login and register handlers call UserDao.update right after.
   */
  private void setUtmFromPreference(User user) {
    if (user != null) {
      // A null preference means no referrer was stored, and the user fields stay as they were.
      String utmUrlParamsToWriteInDB = UYBPreference.getPreferenceString(APP_PREFERENCE.UTM_URL);
      if (utmUrlParamsToWriteInDB != null){
        // Each parsed key is dispatched below; for example, a map holding utm_source and uyb_code
        // sets the source and also starts a promo redemption.
        HashMap<String, String> utmPrefs = UtmHelper.parseUtmString(utmUrlParamsToWriteInDB);
        Set<Map.Entry<String, String>> utmEntries = utmPrefs.entrySet();

        for (Map.Entry<String, String> utmEntry : utmEntries) {
          String entryKey = utmEntry.getKey();

          if (entryKey.equals(KEY_UTM_CAMPAIGN)) {
            user.setUtmCampaign(utmPrefs.get(entryKey));

          } else if (entryKey.equals(KEY_UTM_SOURCE)) {
            user.setUtmSource(utmPrefs.get(entryKey));

          } else if (entryKey.equals(KEY_UTM_MEDIUM)) {
            user.setUtmMedium(utmPrefs.get(entryKey));

          } else if (entryKey.equals(KEY_UTM_TERM)) {
            user.setUtmTerm(utmPrefs.get(entryKey));

          } else if (entryKey.equals(KEY_UTM_CONTENT)) {
            user.setUtmContent(utmPrefs.get(entryKey));

          } else if (entryKey.equals(KEY_UYB_CODE)) {
            // The code is stored on the user and also sent to the server right away, so every call
            // that finds a uyb_code entry redeems it again.
            user.setUybCode(utmPrefs.get(entryKey));
            sendPromotionalCode(utmPrefs.get(entryKey), new ThreadCallback<Integer>() {
              @Override
              public void onThreadTaskFinished(Integer input) {
                // A 200 refreshes purchases so the redeemed item appears; any other result only
                // logs a warning.
                if (input == 200) {
                  UYBApplication.get().updatePurchases();
                } else {
                  LOG.w("Error occurred while sending promo code from UTM params to the server- it must now be entered manually by the user!");
                }
              }
            });

          } else {
            // An unknown key is reported as an exception and the loop goes on with the next entry.
            final Exception exception = new Exception("UTM parameter \"" + entryKey + "\" is not part of the Constants.");
            ExceptionHandler.logAndSendException(exception);
          }
        }
      } else {
        LOG.d("UTM URL is null, UTM preferences will not be written into user database.");
      }

    } else {
      LOG.d("User is null, UTM preferences will not be written into user database.");
    }
  }

  /**
   * Only firstName and lastName are taken from the response; other keys are ignored, and a missing
   * key leaves the stored name unchanged.
   */
  private void setUserDataFromResponse(User user, Map<String, String> result) {
    Set<Map.Entry<String, String>> resultEntries = result.entrySet();

    for (Map.Entry<String, String> resultEntry : resultEntries) {
      String entryKey = resultEntry.getKey();          
      if (entryKey.equals(KEY_FIRST_NAME)) {
        user.setFirstName(result.get(entryKey));
      } else if (entryKey.equals(KEY_LAST_NAME)){
        user.setLastName(result.get(entryKey));
      }      
    }
  }

  /**
   * Stores the referrer string first, overwriting any earlier one, so setUtmFromPreference reads
   * it now and later logins read it again.
   */
  public void manageUtmCredentials(String referrerString) {
    UYBPreference.setPreferenceString(APP_PREFERENCE.UTM_URL, referrerString);
    User user = UserDao.tryLoadUser();
    // With no user row yet the string is only stored, and a later login applies it to the user.
    if (user != null) {
      setUtmFromPreference(user);
    }
  }
    

  /**
   * Starts the synchronization service only for a 200 result; every other code, including -1, is
   * ignored.
   */
  private void startFirstSync(int responseCode) {
    if (responseCode == 200) {
      UYBApplication.startSynchronizationService(context, true, true);
    }
  }
}
