/*
 * Exposes a static logToMint hook taking a level, tag and message.
 */
package co.syvizo.modules.ccc.mint;

public class MintLogger {

    public static void logToMint(int logLevel, String tag, String message) {
    }
}
