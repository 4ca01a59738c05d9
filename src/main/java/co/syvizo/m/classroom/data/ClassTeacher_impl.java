/*
 * Implements the teacher contract through three static factories; the private constructor only
 * stores name and email, and each factory then sets the state. The three is-methods each compare
 * that single state, so exactly one of them is true for any instance. The display name switches to
 * a localized string resource only in the no-teacher state, and otherwise returns the stored name.
 */
package co.syvizo.m.classroom.data;

import android.content.Context;

import co.syvizo.R;

public class ClassTeacher_impl implements ClassTeacher {

    private final String name;
    private final String email;
    /**
     * Default state. forNoTeacher sets nothing else, so it relies on this value and leaves both
     * name and email null.
     */
    private ClassTeacher.Type type = ClassTeacher.Type.NO_TEACHER;

    private ClassTeacher_impl(final String name, final String email) {
        this.name = name;
        this.email = email;
    }

    public static ClassTeacher forConfirmedTeacher(String name, String email) {
        ClassTeacher_impl classTeacher = new ClassTeacher_impl(name, email);
        classTeacher.type = ClassTeacher.Type.CONFIRMED;
        return classTeacher;
    }

    public static ClassTeacher forNoTeacher() {
        ClassTeacher_impl classTeacher = new ClassTeacher_impl(null, null);
        return classTeacher;
    }

    public static ClassTeacher forUnconfirmedTeacher(String name, String email) {
        ClassTeacher_impl classTeacher = new ClassTeacher_impl(name, email);
        classTeacher.type = ClassTeacher.Type.NOT_CONFIRMED;
        return classTeacher;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUiName(Context context) {
        // Without this branch a no-teacher instance would show its null name.
        if (isNoTeacher()) {
            return context.getString(R.string.class_no_teacher_name);
        }

        return name;
    }

    @Override
    public boolean isConfirmed() {
        return type == ClassTeacher.Type.CONFIRMED;
    }

    @Override
    public boolean isNoTeacher() {
        return type == ClassTeacher.Type.NO_TEACHER;
    }

    @Override
    public boolean isNotConfirmed() {
        return type == ClassTeacher.Type.NOT_CONFIRMED;
    }
}
