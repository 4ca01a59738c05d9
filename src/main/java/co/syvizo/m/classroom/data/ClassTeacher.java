/*
 * Contract for a class's teacher: email, raw name, a display name that needs a Context, and which
 * one of three states applies (no teacher, confirmed, not confirmed).
 */
package co.syvizo.m.classroom.data;

import android.content.Context;

public interface ClassTeacher {

    enum Type {
        NO_TEACHER,
        CONFIRMED,
        NOT_CONFIRMED
    }

    String getEmail();

    String getName();

    String getUiName(Context context);

    boolean isConfirmed();

    boolean isNoTeacher();

    boolean isNotConfirmed();
}
