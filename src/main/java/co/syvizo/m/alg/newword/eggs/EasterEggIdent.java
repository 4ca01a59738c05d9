/*
 * Maps sixteen ordered constants to drawable resource ids and looks one up by ordinal, falling
 * back to a uniformly random constant for any id outside 0..15; getById(3) gives D, while
 * getById(16) or getById(-1) gives a random one.
 */
package co.syvizo.m.alg.newword.eggs;

import co.syvizo.R;

import java.util.Random;

public enum EasterEggIdent {

    A(R.drawable.etraeaster_02),
    B(R.drawable.etraeaster_03),
    C(R.drawable.etraeaster_04),
    D(R.drawable.etraeaster_05),
    E(R.drawable.etraeaster_06),
    F(R.drawable.etraeaster_07),
    G(R.drawable.etraeaster_08),
    H(R.drawable.etraeaster_09),
    I(R.drawable.etraeaster_10),
    J(R.drawable.etraeaster_11),
    K(R.drawable.etraeaster_12),
    L(R.drawable.etraeaster_13),
    M(R.drawable.etraeaster_14),
    N(R.drawable.etraeaster_15),
    O(R.drawable.etraeaster_16),
    P(R.drawable.etraeaster_17);

    public final int resId;

    private EasterEggIdent(int resId) {
        this.resId = resId;
    }

    private static final Random RANDOM = new Random();

    public static EasterEggIdent getRandom() {
        // values() returns a fresh array on each call, so this builds two copies; nextInt picks
        // 0..length-1 with equal chance.
        return values()[RANDOM.nextInt(values().length)];
    }

    public static EasterEggIdent getById(int id) {

        if (0 <= id && id < values().length) {
            return values()[id];
        } else {
            return getRandom();
        }
    }

}
