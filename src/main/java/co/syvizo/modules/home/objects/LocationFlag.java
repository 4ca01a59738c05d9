/*
 * Three location categories: at work, at home, and anywhere else.
 */
package co.syvizo.modules.home.objects;

public enum  LocationFlag
{
    AT_WORK,
    AT_HOME,
    ELSEWHERE
}
