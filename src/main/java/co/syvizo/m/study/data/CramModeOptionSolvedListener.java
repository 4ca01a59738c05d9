/*
 * Single-method callback that receives the option reported as solved.
 */
package co.syvizo.m.study.data;

public interface CramModeOptionSolvedListener
{
    void onSolve(StudyModeUiOption solvedOption);
}
