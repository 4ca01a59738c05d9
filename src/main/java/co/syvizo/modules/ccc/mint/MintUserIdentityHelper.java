package co.syvizo.modules.ccc.mint;

import android.content.Context;

import co.syvizo.m.application.device.DeviceController;

import java.util.HashMap;
import java.util.Locale;

/**
 * Maps known device Android IDs to short tags that are put in front of reported IDs.
 */
public class MintUserIdentityHelper {

	private static final String CHRIS = "CR";
	/**
	 * Keys must be lower case, because the lookups below lowercase the incoming ID first.
	 */
	private static final HashMap<String, String> prefixMap = new HashMap<String, String>();

	static {

		prefixMap.put("7ba79e1833e16646", "AP");

		prefixMap.put("88af4e3dd9f2ba27", "FB");

		prefixMap.put("ee1d7988745d6e2b", "AG");

		prefixMap.put("91d5c3e13b64cadf", "BK");

		prefixMap.put("3481b27ae958bb22", CHRIS);

		prefixMap.put("fbe84e38d4dc5b1a", "FN");

		prefixMap.put("66c9c791d32936ab", "JS");

		prefixMap.put("c30b06d8c26d4212", "TG");

		prefixMap.put("fb1538e38d053a46", "SB");

		prefixMap.put("d3bb6c80a4a6ae32", "SS");

		prefixMap.put("f3628eac0b35bc46", "KS");

		prefixMap.put("516b05e98db1d34a", "TB");

		// test devices
		prefixMap.put("ce5dedd3a531d67e", "TD001");

		prefixMap.put("205d76e2e8ce2f1", "TD002");

		prefixMap.put("d69d79c2e0d8477b", "TD003");

		prefixMap.put("bda84b7d748e18ba", "TD004");

		prefixMap.put("2b9d41938262412", "TD005");

		prefixMap.put("f9f5bdfa34ef9e18", "TD006");

		prefixMap.put("9849aff8375b3464", "TD007");

		prefixMap.put("efc09efde79d2cbe", "TD008");

		prefixMap.put("b75a7a0929f18ab", "TD009");

		prefixMap.put("9b1fc377add5276e", "TD010");

		prefixMap.put("eacc4bb77f7b5a0f", "TD011");

		prefixMap.put("b38cce6862d9655", "TD012");

		prefixMap.put("57511966c3c39f10", "TD013");

	}

	/**
	 * Null gives "AndroidID_NULL"; an unknown ID is returned as is; a known one becomes tag + "_"
	 * + the ID in its original casing.
	 */
	public static String prefixWithUser(String androidId) {

		String localization = (androidId == null ? "AndroidID_NULL" : androidId);

		if (androidId != null) {
			String lowerCase = androidId.toLowerCase(Locale.US);

			if (prefixMap.containsKey(lowerCase)) {
				localization = prefixMap.get(lowerCase) + "_" + androidId;
			}
		}

		return localization;
	}

	/**
	 * Check if device Android ID is in Office Development
	 * (if unsure use {@link #isDevelopmentDevice(android.content.Context)}
     * @return {@link Boolean} true if it's DevAndroidId, false if not, false if not initialized
	 */
	public static boolean isDevelopmentDevice() {
        // The ID may not be available yet; that case counts as not a development device.
        String androidId = DeviceController.tryGetAndroidId();
		return (androidId == null) ? false : evalAndroidId(androidId);
    }

	/**
	 * Check if device Android ID is in Office Development
     * @return {@link Boolean} true if it's DevAndroidId, false if not
	 */
	public static boolean isDevelopmentDevice(Context context) {
		// Unlike the no-argument form, this reads the ID from the given context.
		String androidId = DeviceController.getAndroidId(context);
		return (androidId == null) ? false : evalAndroidId(androidId);
	}

	/**
	 * The result is true for any listed ID, including the tagged test devices.
	 */
	private static boolean evalAndroidId(String androidId) {
		String lowerCase = androidId.toLowerCase(Locale.ENGLISH);
		return prefixMap.containsKey(lowerCase);
	}

	/**
	 * Get Name of ID from HashMap
	 * @param mapKey Android ID used as map key
	 * @return the mapped short name, or null if the key is unknown
	 */
	public static String tryGetDeviceMapName(String mapKey) {
		// Looks up the key as given, without lowercasing, so an upper-case ID returns null.
		return prefixMap.get(mapKey);
	}


}
