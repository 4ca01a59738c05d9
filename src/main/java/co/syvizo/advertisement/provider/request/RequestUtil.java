/*
 * Static helpers that collect device and network details for ad requests and format them. They
 * append query parameters, pick a local IP address, build a browser-style user agent, read device
 * identifiers, and produce uppercase hex MD5 digests. The only shared state is the constant
 * hex-digit table used by bytesToHex.
 */
package co.syvizo.advertisement.provider.request;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import co.syvizo.UYBApplication;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import org.apache.http.conn.util.InetAddressUtils;

public final class RequestUtil {

    /**
     * Indexed by a 4-bit value from 0 to 15 to get its hex digit.
     */
    protected final static char[] hexArray = "0123456789ABCDEF".toCharArray();

    private RequestUtil() {
    }

    /**
     * Each entry is appended as "&key=value" without encoding, so URL must already contain a query
     * part. For example, "x?a=1" with {b=2} gives "x?a=1&b=2". An empty map returns URL unchanged.
     */
    public static String buildRequestWithProperties(String URL, Map<String, String> properties) {
        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append(URL);


        for (Map.Entry<String, String> entry : properties.entrySet()) {
            uriBuilder.append("&");
            uriBuilder.append(entry.getKey());
            uriBuilder.append("=");
            uriBuilder.append(entry.getValue());
        }
        return uriBuilder.toString();
    }

    public static String getIpAddress() {
        try {
            // Returns the first non-loopback address in interface order. If that address is IPv6,
            // it is returned without looking further for an IPv4 one. If there are no such
            // addresses, the result is "".
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String s = inetAddress.getHostAddress().toUpperCase();
                        boolean isI4 = InetAddressUtils.isIPv4Address(s);
                        if (isI4) {
                            return s;
                        }
                        // For example, "fe80::1%wlan0" is uppercased to "FE80::1%WLAN0" and then
                        // cut to "FE80::1".
                        return dropIP6PortSuffix(s);
                    }
                }
            }
        } catch (SocketException ex) {
            ExceptionHandler.logAndSendException(ex);
        }
        return "";
    }

    /**
     * Ip6 address could be 'fe80::1%wlan0', thus we have to
     * drop the '%wlan0'.
     *
     * @param addr example : fe80::1%wlan0
     * @return the address without the '%' suffix
     */
    private static String dropIP6PortSuffix(String addr) {
        int delim = addr.indexOf('%');
        // A string without '%' comes back unchanged.
        return delim >= 0 ? addr.substring(0, delim) : addr;
    }

    public static String getUserAgent() {
        String androidVersion = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        String androidBuild = Build.ID;
        String language;

        Locale l = Locale.getDefault();
        language = l.getLanguage();

        if (language != null) {
            language = language.toLowerCase();

            String country = l.getCountry();

            if (country != null) {
                String lowerCountry = country.toLowerCase();
                language = language + "-" + lowerCountry;
            }
        } else {
            language = "en";
        }

        // The four positional values fill the Android version, the language tag, the model and the
        // build id, in that order.
        String userAgent = String.format("Mozilla/5.0 (Linux; U; Android %1$s; %2$s; %3$s Build/%4$s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1",
                new Object[]{androidVersion, language, model, androidBuild});

        // The result is URL-encoded so it can be placed into a query parameter.
        return Uri.encode(userAgent);
    }

    public static String getAndroidID(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }

    public static String getDeviceIMEI(Context context) {
        TelephonyManager mngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Reading the device id needs the phone-state permission on Android.
        return mngr.getDeviceId();
    }

    public static String getMD5HashOf(String encTarget) {
        MessageDigest mdEnc;
        try {
            mdEnc = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            ExceptionHandler.logAndSendException(e);
            // If MD5 is unavailable, an empty string comes back instead of a digest.
            return "";
        }
        // getBytes uses the platform's default charset, so digests of non-ASCII text depend on
        // that charset.
        byte[] targetBytes = encTarget.getBytes();
        mdEnc.update(targetBytes, 0, targetBytes.length);

        return bytesToHex(mdEnc.digest());
    }

    public static String getIMSI() {
        TelephonyManager telemamanger = (TelephonyManager) UYBApplication.get().getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telemamanger.getSimSerialNumber();
        if (imsi == null) {
            // Maps a missing SIM serial number to an empty string so callers never get null.
            imsi = "";
        }
        return imsi;
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF stops sign extension. Without it, byte -1 would give a negative
            // index, while here it becomes 255 and produces "FF", high nibble first.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }


}
