package co.syvizo.m.application.bugtracking.exceptions;

/**
 * Occures when devSettings are active in production, that shouldnt be allowed
 */
public class IllegalDevSwitchSettingInProd extends Exception {
}
