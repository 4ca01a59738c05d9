/*
 * Converts between boolean and int, mapping true to 1 and false to 0. intToBoolean accepts only 0
 * and 1 and throws IllegalArgumentException for anything else, such as 2 or -1.
 */
package co.syvizo.util;

public final class CastUtils {

    private CastUtils() {
    }

    public static int booleanToInt(boolean b) {
        return (b ? 1 : 0);
    }

    public static boolean intToBoolean(int i) throws IllegalArgumentException {
        boolean b;
        switch (i) {
            case 0 : {
                b = false;
                break;
            }

            case 1 : {
                b = true;
                break;
            }

            default : {
                throw new IllegalArgumentException();
            }
        }
        return b;
    }


}
