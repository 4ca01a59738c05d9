/*
 * Shared values for option gradients: an overflow fraction and the left and right colour
 * resources.
 */
package co.syvizo.m.alg.options.view;

import co.syvizo.R;

public class ConstantsOptions {

    public final static float GRADIENT_OVERFLOW = 0.1f;

    public static final int GRADIENT_LEFT_COLOR_RES = R.color.teal_v4;
    public static final int GRADIENT_RIGHT_COLOR_RES = R.color.yellow_v4;
}
