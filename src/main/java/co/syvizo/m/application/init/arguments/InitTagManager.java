package co.syvizo.m.application.init.arguments;

/**
 * Two-valued flag choosing whether the tag manager is initialized during application init.
 */
public enum  InitTagManager {
    YES, NO
}
