/*
 * Immutable pair of an options collection and a title, passed along when a study mode starts. The
 * static create method is the only way to build one.
 */
package co.syvizo.m.study.data;

public class StudyModeStartArgs
{
    public final CramModeOptionsCollection cramModeUiOptions;
    public final String title;

    public static StudyModeStartArgs create(CramModeOptionsCollection cramModeUiOptions, String title)
    {
        return new StudyModeStartArgs(cramModeUiOptions, title);
    }

    private StudyModeStartArgs(CramModeOptionsCollection cramModeUiOptions, String title)
    {
        this.cramModeUiOptions = cramModeUiOptions;
        this.title = title;
    }
}
