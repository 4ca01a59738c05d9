/*
 * Single-method factory that produces a Fragment and may throw IllegalAccessException or
 * InstantiationException.
 */
package co.syvizo.m.misc;

import android.support.v4.app.Fragment;

/**
 * Simplified Fragment factory
 */
public interface FragmentCreator {

    Fragment getFragment() throws IllegalAccessException, InstantiationException;
}
