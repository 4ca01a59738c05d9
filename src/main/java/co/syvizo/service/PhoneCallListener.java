/*
 * Callback that LockScreenService invokes each time calling is set true.
 */
package co.syvizo.service;

public interface PhoneCallListener {

    public void onPhoneCall();

}
