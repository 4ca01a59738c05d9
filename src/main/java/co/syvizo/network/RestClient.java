/*
 * Builds one HTTP or HTTPS request with HttpURLConnection and reports its outcome to a
 * ResponseHandler. Callers add parameters and headers to ordered lists, then call execute. That
 * builds a URL-encoded body for POST and PUT, or a query string for GET, and appends Content-MD5
 * and X-URL headers. It then opens the connection, copies the headers, signs their values with
 * RSA-SHA256 when a key and key id were supplied, writes the body and reads the response. The
 * status, message and response stream are stored in fields that the getters read after execute
 * returns.
 */
package co.syvizo.network;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.billing.v3.Base64;
import co.syvizo.billing.v3.Base64DecoderException;
import co.syvizo.database.UYBPreference;
import co.syvizo.exceptions.ConnectionPreparationException;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.exceptions.NoPrivateKeyException;
import co.syvizo.exceptions.PrivateKeyGenerationException;
import co.syvizo.exceptions.RestClientConnectionException;
import co.syvizo.preferences.APP_PREFERENCE;
import co.syvizo.util.InputStreamUtils;
import co.syvizo.util.LLog;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * HTTP request of GET, POST or PUT type. It also adds parameters to the request if needed.
 */
public final class RestClient {
    private static final LLog LOG = LLog.getLogger(RestClient.class);

    /**
     * Sentinel passed to onError when the connection could not be prepared or read; it is
     * negative, so it cannot collide with an HTTP status.
     */
    public static final int DEFAULT_RESPONSE_CODE_ERROR = -1;

    public static final int RESPONSE_CODE_OK = 200;
    public static final int RESPONSE_CODE_INVALID_ARGUMENT = 1;
    public static final int RESPONSE_CODE_INVALID_CONTENT = 2;
    public static final int RESPONSE_CODE_INVALID_HEADER = 3;
    public static final int RESPONSE_CODE_INVALID_VERSION = 4;
    public static final int RESPONSE_CODE_MISSING_PARAMETER = 5;
    public static final int RESPONSE_CODE_REQUEST_EXPIRED = 6;
    /**
     * Sent by executeRequest as the onError code, with a null stream, when no network is
     * available.
     */
    public static final int RESPONSE_NO_INTERNET_CONNECTION = 7;
    public static final int RESPONSE_CODE_BAD_DIGEST = 0;

    public static final int RESPONSE_CODE_INVALID_CREDENTIALS = 459;
    public static final int RESPONSE_CODE_RESOURCE_NOT_FOUND= 404;
    public static final int RESPONSE_CODE_BAD_METHOD = 405;
    public static final int RESPONSE_CODE_NOT_AUTHORIZED= 403;
    public static final int RESPONSE_CODE_CLIENT_ID_REJECTED = 455;
    public static final int RESPONSE_CODE_ANONYM_ID_REJECTED = 456;
    public static final int RESPONSE_CODE_SOFTWARE_VERSION_REJECTED = 457;
    public static final int RESPONSE_CODE_WRONG_ACCEPT = 406;
    public static final int RESPONSE_CODE_PRECONDITION_FAILED = 412;
    public static final int RESPONSE_CODE_INTERNAL = 500;
    public static final int RESPONSE_CODE_REQUEST_THROTTLED = 429;

    /**
     * Uses a fixed US locale and the GMT zone, so day and month names and the zone text of the
     * Date header do not depend on device settings.
     */
    private SimpleDateFormat dateFormat;
    private String message;
    /**
     * Body of the last response: the normal stream, or the error stream for failing statuses. It
     * can be read only once, by the listener or by getStringResponse.
     */
    private InputStream streamResponse;
    private List<NameValuePair> params;
    /**
     * Kept in insertion order and duplicates are allowed; that order decides both the signed
     * content and the names in the Authorization header.
     */
    private List<NameValuePair> headers;
    private String url;
    private PROTOCOL protocol;
    /**
     * Stays 0 until a response is read, then holds the HTTP status of the last execute.
     */
    private int responseCode;
    /**
     * Fixed at construction: setKeyId later changes the key id in the header but never turns
     * signing on or off.
     */
    private boolean sign;
    private String keyId;
    private PrivateKey privateKey;

    /**
     * Constructor that takes at least one parameter which is the url of the request
     */
    public RestClient(PROTOCOL protocol, final String url) {
        // Passes no key, so requests from this constructor are never signed.
        this(protocol, url, null, null);
    }

    private RestClient(PROTOCOL protocol, final String url, final PrivateKey privateKey, final String keyId) {
        this.protocol = protocol;
        this.url = url;

        this.privateKey = privateKey;
        this.keyId = keyId;
        // Signing needs both values; a stored key without a stored id gives an unsigned client.
        this.sign = (privateKey != null) && (keyId != null);

        // list to keep request parameters
        this.params = new ArrayList<NameValuePair>();
        // list to keep request headers
        this.headers = new ArrayList<NameValuePair>();

        dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        // The Date header is taken here, so it records construction time, not the time execute
        // sends the request.
        addDefaultHeaders();
    }
    
    public RestClient(String restUrl) {
    	this(PROTOCOL.HTTP, restUrl, null, null);
    }

    /**
     * May throw the unchecked PrivateKeyGenerationException from getPrivateKey when a stored key
     * cannot be parsed. With no stored key it falls back to an unsigned client instead of failing.
     */
    public static RestClient getRestClientForUrl(String urlString, boolean useHTTPS) {
        PrivateKey privateKey = getPrivateKey();
        String privateKeyId = getPrivateKeyId();
        PROTOCOL protocol = useHTTPS ? PROTOCOL.HTTPS : PROTOCOL.HTTP;
        
        if(privateKey == null) {
        	return new RestClient(protocol, urlString);
        } else {
        	return new RestClient(protocol, urlString, privateKey, privateKeyId);
        }
    }
    
    /**
     * The stored key is parsed twice, once for the check and once for the client. If no key id is
     * stored the client is still unsigned.
     */
    public static RestClient getRestClientWithPrivateKeys(PROTOCOL protocol, String urlString) throws NoPrivateKeyException {
    	if(getPrivateKey() == null) {
    		throw new NoPrivateKeyException();
    	}
    	
        return new RestClient(protocol, urlString, getPrivateKey(), getPrivateKeyId());
    }

    private void addDefaultHeaders() {
        // These four headers come first in the list, so they lead the signed content.
        addHeader("Accept-Version", "1.0.0");
        addHeader("Software-Version", Integer.toString(UYBApplication.getInstance().getVersionCode()));

        Locale locale = Locale.getDefault();
        // Joins the language and country, e.g. "en" and "US" give "en_US"; an empty country leaves
        // a trailing underscore.
        addHeader("Locale", locale.getLanguage() + "_" + locale.getCountry());
        addHeader("Date", dateFormat.format(new Date()));
    }

    /**
     * Add a header to the request
     */
    public void addHeader(String name, String value) {
        // Appends without replacing. When the connection is prepared, setRequestProperty keeps
        // only the last value for a name, but the signature still covers every entry.
        headers.add(new BasicNameValuePair(name, value));
    }

    /**
     * Add a parameter to the request
     */
    public void addParameter(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
    }

    /**
     * Adds the signature header if needed.
     */
    private void addSignatureHeader(HttpURLConnection connection, String names, String content) {
        // If signing throws, the error is logged and no Authorization header is added, so the
        // request still goes out unsigned.
        String signature = null;
        try {
            signature = createSignature(content);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return;
        }

        StringBuilder value = new StringBuilder();
        // Produces Signature keyId="<id>",algorithm="rsa-sha256",headers="<space-separated names>"
        // followed by a space and the Base64 signature outside the quotes.
        value.append("Signature keyId=\"").append(keyId).append("\",algorithm=\"rsa-sha256\",headers=\"" + names + "\" ").append(signature);
        connection.addRequestProperty("Authorization", value.toString());

    }

    private String createSignature(String content) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, UnsupportedEncodingException {
        // Signs the UTF-8 bytes of the newline-joined header values with the client's PKCS#8 RSA
        // key and returns them Base64-encoded.
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(privateKey);
        signature.update(content.getBytes("UTF-8"));
        final byte[] signatureBytes = signature.sign();
        return Base64.encode(signatureBytes);
    }

    /**
     * Executes the request.
     */
    public void execute(REQUEST_METHOD method, ResponseHandler responseListener) {
        // Failures are logged and not rethrown, and the listener gets onError for them.
        try {
            // Preparation already writes the body for POST and PUT, so it happens even when
            // executeRequest then finds no network.
            HttpURLConnection preparedConnection = prepareRequest(method);
            executeRequest(method, preparedConnection, responseListener, false);
        } catch (ConnectionPreparationException e) {
            ExceptionHandler.logAndSendException(e);
            if (responseListener != null) {
                responseListener.onError(DEFAULT_RESPONSE_CODE_ERROR, null, RestClient.this, method);
            }
        } catch (RestClientConnectionException e) {
            ExceptionHandler.logAndSendException(e);
            LOG.w("RestClientConnectionException ... " + e.getMessage());
            if (responseListener != null) {
                responseListener.onError(DEFAULT_RESPONSE_CODE_ERROR, null, RestClient.this, method);
            }
        }
    }

    /**
     * The flag is false on the first call and true on the single retry made from
     * getResponseFromServer.
     */
    private void executeRequest(REQUEST_METHOD method, HttpURLConnection preparedConnection, ResponseHandler responseListener, boolean isRetryOfExecuteRequest) throws RestClientConnectionException {
        // With no network, the listener gets code 7 and a null stream, and the server is never
        // contacted.
        if (!NetworkConnectionChecker.isAnyNetworkAvailable()) {
            if (responseListener != null) {
                responseListener.onError(RESPONSE_NO_INTERNET_CONNECTION, null, RestClient.this, method);
            }
            return;
        }
    	
        getResponseFromServer(method, preparedConnection, responseListener, isRetryOfExecuteRequest);
    }

	private void getResponseFromServer(REQUEST_METHOD method, HttpURLConnection preparedConnection, ResponseHandler responseListener, boolean isRetryOfExecuteRequest) throws RestClientConnectionException {
        try {
            // Asking for the response code is what makes HttpURLConnection send the request and
            // read the status line; an IOException here becomes a RestClientConnectionException,
            // reported as -1.
            responseCode = getResponseCodeFromConnection(preparedConnection);
            message = getResponseMessageFromConnection(preparedConnection);
            // Wraps whichever stream getInputStreamFromConnection returns, normal or error.
            streamResponse = new BufferedInputStream(getInputStreamFromConnection(preparedConnection));

            handleResponse(method, responseListener);
        } catch (IllegalStateException e) {
            // One retry is allowed only for an IllegalStateException with the exact message
            // checked in shouldRetryExecuteRequest, and it reuses the same connection. Any other
            // IllegalStateException, or a second one, ends as -1 through execute.
            if(!shouldRetryExecuteRequest(isRetryOfExecuteRequest, e)) {
                throw new RestClientConnectionException(e);
            } else {
                executeRequest(method, preparedConnection, responseListener, true);
            }
        }
	}

    private void handleResponse(REQUEST_METHOD method, ResponseHandler responseListener) {
        if (null != responseListener) {
            handleResponseWithListener(method, responseListener);
        }
    }

	private void handleResponseWithListener(REQUEST_METHOD method, ResponseHandler responseListener) {
        // Only exactly 200 counts as success; any other status, including other 2xx codes, goes to
        // onError together with the response stream.
        if (responseCode == RESPONSE_CODE_OK) {
            responseListener.onResponse(streamResponse);
        } else {
            responseListener.onError(responseCode, streamResponse, RestClient.this, method);
        }
    }

	/**
	 * Returns the response code from connection or throws {@link RestClientConnectionException}.
     */
    private int getResponseCodeFromConnection(HttpURLConnection preparedConnection)
            throws RestClientConnectionException {
        int result;
        try {
            result = preparedConnection.getResponseCode();
        } catch (IOException e) {
            throw new RestClientConnectionException(e);
        }
        return result;
    }

    /**
     * Returns the message from the request or throws {@link RestClientConnectionException}.
	 */
	private String getResponseMessageFromConnection(HttpURLConnection preparedConnection)
			throws RestClientConnectionException {
        String result;
		try {
            result = preparedConnection.getResponseMessage();
		} catch (IOException e) {
            throw new RestClientConnectionException(e);
		}
        return result;
	}

    /**
     * Returns the InputStream from the request. It is either error or correct.
     */
    private InputStream getInputStreamFromConnection(HttpURLConnection preparedConnection) {
        InputStream responseStream;
        try {
            // HttpURLConnection throws from getInputStream for error statuses; the error stream is
            // used then, and it may be null when the server sent no body.
            responseStream = preparedConnection.getInputStream();
        } catch (IOException e) {
            responseStream = preparedConnection.getErrorStream();
        }
        return responseStream;
    }

    /**
     * Returns true if it should retry the {@link #executeRequest(co.syvizo.network.RestClient.REQUEST_METHOD, java.net.HttpURLConnection, co.syvizo.network.RestClient.ResponseHandler, boolean)} method.
     */
    private boolean shouldRetryExecuteRequest(boolean isRetry, Exception e) {
        // True only on the first attempt and only when the message equals this text exactly.
        return !isRetry && e.getMessage().equals("Scheme 'http' not registered.");
    }

    /**
     * Writes the request body to the connection if necessary.
     */
    private HttpURLConnection fillConnectionOutputStream(HttpURLConnection connection, REQUEST_METHOD method, String data) {
        // A null connection is passed through unchanged.
        if (connection == null) {
            return null;
        } else {
            switch (method) {
                case POST:
                case PUT:
                    // The body is written only when parameters exist, so a POST or PUT without
                    // parameters sends no body even though output is enabled. A write failure is
                    // only logged, and the response is still read.
                    if (!params.isEmpty()) {
                        try {
                            DataOutputStream osw = new DataOutputStream(connection.getOutputStream());
                            // writeBytes writes the low byte of each char; the body holds only
                            // URL-encoded ASCII, so nothing is lost.
                            osw.writeBytes(data);
                            osw.flush();
                            osw.close();
                        } catch (IOException e) {
                            String exceptionMessage = ExceptionHandler.retrieveStackTrace(e);
                            LOG.w(exceptionMessage);
                        }
                    }
                    break;
                default:
                    break;
            }
            return connection;
        }
    }

    /**
     * Generates the hex encoded MD5 hash of the body for the Content-MD5 header.
     */
    private String generateMD5Hash(String body) {
        // Stays empty if MD5 is unavailable, and the Content-MD5 header is then sent empty.
        String strDigest = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Hashes the body with the platform default charset; since the body is URL-encoded
            // ASCII, this matches the bytes written.
            byte[] array = md5.digest(body.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // Setting bit 0x100 forces three hex digits and substring keeps the last two. For
                // example, byte 0x0A gives 0x10A, then "10a", then "0a", so each byte yields
                // exactly two lowercase digits.
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            strDigest = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return strDigest;
    }

    private String generateRequestBody(REQUEST_METHOD method) {
        // GET, and POST or PUT without parameters, return "", so Content-MD5 then holds the MD5 of
        // an empty string.
        String contentString = "";

        switch (method) {
            case POST:
            case PUT:
                if (!params.isEmpty()) {
                    try {
                        StringBuilder stringBuilder = new StringBuilder();
                        boolean first = true;
                        for (NameValuePair nvp : params) {
                            if (first) {
                                first = false;
                            } else {
                                stringBuilder.append("&");
                            }

                            String value;
                            // A null value is sent as empty, e.g. name "a" with null gives "a=".
                            if (nvp.getValue() == null) {
                                value = "";
                            } else {
                                value = nvp.getValue();
                            }

                            // Only the value is URL-encoded; the name is used as given. For
                            // example, ("q", "a b&c") gives "q=a+b%26c".
                            String encodedValue = URLEncoder.encode(value, "UTF-8");

                            stringBuilder.append(nvp.getName() + "=" + encodedValue);
                        }
                        contentString = stringBuilder.toString();
                    } catch (IOException e) {
                        ExceptionHandler.logAndSendException(e);
                    }
                }
                break;
        }

        return contentString;
    }

    /**
     * Builds the X-URL header value from the request method and the url.
     */
    private String generateXUrlHeaderValue(REQUEST_METHOD method) {
        // Uses the url field without the protocol prefix and without GET query parameters, e.g.
        // "POST" plus a space plus the stored url.
        return method.name() + " " + url;
    }

    public String getErrorMessage() {
        return message;
    }

    public String getKeyId() {
        return this.keyId;
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    public PROTOCOL getProtocol() {
        return protocol;
    }

    /**
     * Reads the response stream through to a string, so it works once and leaves nothing for later
     * readers.
     */
    public String getStringResponse() {
        return InputStreamUtils.convertToString(streamResponse);
    }

    public InputStream getStreamResponse() {
        return streamResponse;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getUrl() {
        return url;
    }

    /**
     * It prepares the http URL connection.
     *
     * @throws co.syvizo.exceptions.ConnectionPreparationException
     */
    private HttpURLConnection prepareAndOpenConnection(REQUEST_METHOD method)
            throws ConnectionPreparationException {
        HttpURLConnection urlConnection;
        // The url field holds everything after the scheme; the prefix comes from protocol.
        String finalUrl = protocolPrefix() + url;

        boolean shouldOutputBeEnabled = shouldOutputBeEnabled(method);
        // GET puts the parameters in the query and disables output; POST and PUT carry them in the
        // body instead.
        if (shouldParametersBeAdded(method)) {
            finalUrl = addParametersIfAnyToUrlString(finalUrl);
        }


        try {
            URL urlObject = new URL(finalUrl);
            urlConnection = getConnection(urlObject);
            urlConnection.setDoOutput(shouldOutputBeEnabled);
            urlConnection.setDoInput(true);

            // add headers
            for (NameValuePair h : headers) {
                urlConnection.setRequestProperty(h.getName(), h.getValue());
            }

            // Runs after all headers are set, so the signature covers the whole list, including
            // Content-MD5 and X-URL added in prepareRequest.
            if (sign) {
                signRequest(urlConnection);
            }

            urlConnection.setRequestMethod(method.name());

            // timeouts keep failing network requests from hanging indefinitely.
            urlConnection.setConnectTimeout(60000);
            urlConnection.setReadTimeout(100000);
        } catch (ProtocolException e) {
            ExceptionHandler.logAndSendException(e);
            throw new ConnectionPreparationException(e);
        } catch (MalformedURLException e) {
            ExceptionHandler.logAndSendException(e);
            throw new ConnectionPreparationException(e);
        } catch (IOException e) {
            ExceptionHandler.logAndSendException(e);
            throw new ConnectionPreparationException(e);
        }
        return urlConnection;
    }

    private boolean shouldOutputBeEnabled(REQUEST_METHOD method) {
        return !(method == REQUEST_METHOD.GET);
    }

    private boolean shouldParametersBeAdded(REQUEST_METHOD method) {
        return (method == REQUEST_METHOD.GET);
    }

    private String addParametersIfAnyToUrlString(String finalUrl) {
        StringBuilder resultUrlString = new StringBuilder();

        resultUrlString.append(finalUrl);

        // add parameters
        if (!params.isEmpty()) {
            // The '?' is added only when parameters exist, so a GET without parameters leaves the
            // URL unchanged. The url must not already contain a query, since a second '?' would be
            // added.
            resultUrlString.append(addParameters());
        }

        return resultUrlString.toString();
    }

    private String addParameters() {
        StringBuilder parameters = new StringBuilder();
        // After the '?', the length check puts '&' before every parameter except the first, e.g.
        // a=1 and b="x y" give "?a=1&b=x+y".
        parameters.append("?");
        for (NameValuePair p : params) {
            StringBuilder paramString = new StringBuilder();
            try {
                String value = p.getValue() == null ? "" : p.getValue();
                paramString.append(p.getName()).append("=").append(URLEncoder.encode(value, "UTF-8"));
                if (parameters.length() > 1) {
                    parameters.append("&");
                }
                parameters.append(paramString);
            } catch (UnsupportedEncodingException e) {
                String stackTrace = ExceptionHandler.retrieveStackTrace(e);
                LOG.e(stackTrace);
                // Wraps the checked encoding error in the unchecked CommunicationException, which
                // leaves execute through neither of its catch blocks.
                throw new CommunicationException(e.getMessage(), this, REQUEST_METHOD.GET, e);
            }
        }
        return parameters.toString();
    }

    private HttpURLConnection getConnection(URL urlObject) throws IOException {
        // The scheme in the URL decides which connection class openConnection returns;
        // protocolPrefix reads the same field, so HTTPS here always meets an https URL.
        return protocol == PROTOCOL.HTTP ? (HttpURLConnection) urlObject.openConnection() : (HttpsURLConnection) urlObject.openConnection();
    }

    private HttpURLConnection prepareRequest(REQUEST_METHOD method)
            throws ConnectionPreparationException {
        // The body is built first so that its MD5 matches the bytes written later. The headers
        // must be added before the connection opens so they are sent and signed. The pair from an
        // earlier call on this client is removed first, so each is listed once.
        for (Iterator<NameValuePair> it = headers.iterator(); it.hasNext(); ) {
            String name = it.next().getName();
            if (name.equals("Content-MD5") || name.equals("X-URL")) it.remove();
        }
        // A GET yields an empty body, since its parameters go into the URL later.
        String body = generateRequestBody(method);

        String contentHeader = generateMD5Hash(body);
        // Both headers are appended last, so their values end the signed content and their names
        // end the header list.
        addHeader("Content-MD5", contentHeader);

        String xUrlHeader = generateXUrlHeaderValue(method);
        addHeader("X-URL", xUrlHeader);

        HttpURLConnection preparedConnection = prepareAndOpenConnection(method);

        // The body written is the same string that was hashed, so Content-MD5 matches what is
        // sent.
        return fillConnectionOutputStream(preparedConnection, method, body);
    }

    private String protocolPrefix() {
        String protocolPrfix = null;
        // protocol must not be null, or the switch throws a NullPointerException.
        switch (protocol) {
            case HTTP:
                protocolPrfix = "http://";
                break;
            case HTTPS:
                protocolPrfix = "https://";
                break;
        }

        return protocolPrfix;
    }

    /**
     * Changes only the id named in the Authorization header; the key used to sign and the sign
     * flag stay as they are.
     */
    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setProtocol(PROTOCOL protocol) {
        this.protocol = protocol;
    }

    /**
     * Affects the next execute: the target URL and the X-URL header both use this value.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Signs the request.
     */
    private void signRequest(HttpURLConnection connection) {
        if (connection != null) {
            // Names are joined by spaces and values by newlines in list order, e.g. Date: D and
            // X-URL: U give names "Date X-URL" and content "D\nU". Duplicate names appear once per
            // entry.
            StringBuilder names = new StringBuilder();
            StringBuilder content = new StringBuilder();

            boolean first = true;
            for (NameValuePair nvp : headers) {
                if (first) {
                    first = false;
                } else {
                    names.append(" ");
                    content.append("\n");
                }

                names.append(nvp.getName());
                content.append(nvp.getValue());
            }

            addSignatureHeader(connection, names.toString(), content.toString());
        }
    }

    protected static PrivateKey getPrivateKey() {
        PrivateKey key;

        // A null preference means no key, and callers then build an unsigned client.
        String privateKey = UYBPreference.getPreferenceString(APP_PREFERENCE.PRIVATE_KEY);
        if (privateKey == null) {
            key = null;
        } else {
            int firstIndex = privateKey.indexOf('\n');
            int lastIndex = privateKey.lastIndexOf('\n');

            // Keeps only the text between the first and the last newline and removes the inner
            // newlines, e.g. "head\nAAA\nBBB\nfoot" becomes "AAABBB", which is then Base64-decoded
            // as PKCS#8.
            privateKey = privateKey.substring(firstIndex + 1, lastIndex).replaceAll("\n", "");

            try {
                byte[] decoded = Base64.decode(privateKey);

                PKCS8EncodedKeySpec spec =
                        new PKCS8EncodedKeySpec(decoded);
                KeyFactory kf = null;
                try {
                    // If the default providers offer no RSA key factory, the "BC" provider is
                    // asked instead.
                    kf = KeyFactory.getInstance("RSA");
                } catch (NoSuchAlgorithmException e) {
                    kf = KeyFactory.getInstance("RSA", "BC");
                }
                key = kf.generatePrivate(spec);
            } catch (Base64DecoderException e) {
                // Each parse failure is logged and rethrown as PrivateKeyGenerationException,
                // which must be unchecked because this method declares nothing.
                ExceptionHandler.logAndSendException(e);
                throw new PrivateKeyGenerationException(e);
            } catch (InvalidKeySpecException e) {
                ExceptionHandler.logAndSendException(e);
                throw new PrivateKeyGenerationException(e);
            } catch (NoSuchAlgorithmException e) {
                ExceptionHandler.logAndSendException(e);
                throw new PrivateKeyGenerationException(e);
            } catch (NoSuchProviderException e) {
                ExceptionHandler.logAndSendException(e);
                throw new PrivateKeyGenerationException(e);
            }
        }

        return key;
    }

    protected static String getPrivateKeyId() {
        return UYBPreference.getPreferenceString(APP_PREFERENCE.PRIVATE_KEY_ID);
    }

    /**
     * The message is built from client state, so it reports the status, body, method, URL and key
     * id of the failing request.
     */
    public static class CommunicationException extends RuntimeException {

        public CommunicationException(String message, RestClient client, REQUEST_METHOD method, Throwable cause) {
            super(getMessage(message, "", client, method), cause);
        }

        public CommunicationException(String message, String appendToTitle, RestClient client, REQUEST_METHOD method) {
            super(getMessage(message, appendToTitle, client, method));
        }

        private static String getMessage(String message, String appendToTitle, RestClient client, REQUEST_METHOD method) {
            // Calling getStringResponse here consumes the response stream.
            String infoMessage = UYBApplication.getInstance().getString(R.string.communication_error, message, client.getResponseCode(),
                    client.getStringResponse(), client.getErrorMessage(), appendToTitle, client.getProtocol(),
                    method.name(), client.getUrl(), client.getKeyId());
            return infoMessage;
        }
    }

    /**
     * onResponse gets only the stream of a 200 response; onError gets the stream for other
     * statuses and null for codes -1 and 7.
     */
    public interface ResponseHandler {
        void onResponse(InputStream response);

        void onError(int responseCode, InputStream errorStream, RestClient requester, REQUEST_METHOD method);
    }

    public enum REQUEST_METHOD {GET, POST, PUT}

    ;

    public enum PROTOCOL {HTTP, HTTPS}
    ;
}
