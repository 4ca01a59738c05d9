/*
 * Lets a host activity decide whether its fragments send view-tracking events; hosts that do not
 * implement it get tracking.
 */
package co.syvizo.m.home.fragments;

public interface FragmentTrackingController
{
    boolean doFragmentTracking();
}
