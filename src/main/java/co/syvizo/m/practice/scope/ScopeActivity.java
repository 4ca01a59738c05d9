/*
 * Plain constants naming practice activity kinds, with no fields or behaviour.
 */
package co.syvizo.m.practice.scope;

public enum ScopeActivity {
    Study,
    Quiz,
    Keyboard,
    Listen
}
