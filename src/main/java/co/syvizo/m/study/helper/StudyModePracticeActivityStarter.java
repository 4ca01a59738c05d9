/*
 * Single-method strategy for opening a practice screen from a given context.
 */
package co.syvizo.m.study.helper;

import android.content.Context;

public interface StudyModePracticeActivityStarter {
    void startActivity(Context activity);
}
