/*
 * Three user roles: teacher, student, and any other user.
 */
package co.syvizo.m.boarding.bubbles.utils;

public enum UserRole {

    TEACHER, STUDENT, OTHER;

}
